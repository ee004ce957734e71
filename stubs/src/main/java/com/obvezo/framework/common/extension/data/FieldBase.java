// Stand-in for the host program's API type.
package com.obvezo.framework.common.extension.data;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;

/**
 * A field that keeps its storage, measure and role; subclasses give the name and valid values.
 */
public abstract class FieldBase implements Field {

    private StorageType storage;
    private MeasurementType measure;
    private RoleType role;

    public String getFieldName() {
        return null;
    }

    public void setStorageType(StorageType storage) {
        this.storage = storage;
    }

    public StorageType getFieldStorage() {
        return storage;
    }

    public void setMeasurementType(MeasurementType measure) {
        this.measure = measure;
    }

    public MeasurementType getMeasurementType() {
        return measure;
    }

    public void setRoleType(RoleType role) {
        this.role = role;
    }

    public RoleType getRoleType() {
        return role;
    }

    public boolean isMeasureDiscrete() {
        return measure == MeasurementType.discrete || measure == MeasurementType.nominal;
    }
}
