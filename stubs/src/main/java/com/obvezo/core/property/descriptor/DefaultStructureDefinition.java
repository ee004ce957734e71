// Stand-in for the host program's API type.
package com.obvezo.core.property.descriptor;

import com.obvezo.framework.common.core.StructureDefinition;

import java.util.ArrayList;
import java.util.List;

/** The attributes of a structure, in the order they were added. */
public class DefaultStructureDefinition implements StructureDefinition {

    private final String id;
    private final List<PropertyDescriptor> attributes = new ArrayList<PropertyDescriptor>();

    public DefaultStructureDefinition(String id) {
        this.id = id;
    }

    public void addAttribute(PropertyDescriptor attribute) {
        attributes.add(attribute);
    }

    /** The index of the named attribute, or -1. */
    public int getAttributeIndex(String name) {
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
