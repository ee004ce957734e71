// Stand-in for the host program's API type.
package com.obvezo.framework.common.data;

public interface Field {

    String getFieldName();

    StorageType getFieldStorage();

    boolean isMeasureDiscrete();

    ValidValueDescriptor getValidValueDescriptor();
}
