// Stand-in for the host program's API type.
package com.obvezo.core.datamodel;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.extension.data.DataModelOperation;

/** Adds a field under a name to the output data model. */
public class AddFieldImpl implements DataModelOperation {

    private final String name;
    private final Field field;

    public AddFieldImpl(String name, Field field) {
        this.name = name;
        this.field = field;
    }

    public String getFieldName() {
        return name;
    }

    public Field getField() {
        return field;
    }
}
