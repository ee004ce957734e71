// Stand-in for the host program's API type.
package com.obvezo.framework.common.core;

public interface Structure {

    int getAttributeCount();

    Object getAttributeValue(int index);

    Structure changeAttributeValue(int index, Object value);

    StructureDefinition getStructureDefinition();
}
