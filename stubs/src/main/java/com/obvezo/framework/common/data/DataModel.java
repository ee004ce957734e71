// Stand-in for the host program's API type.
package com.obvezo.framework.common.data;

public interface DataModel {

    int getFieldCount();

    String getFieldName(int index);

    Field getField(String name);

    boolean containsField(String name);
}
