// Stand-in for the host program's API type.
package com.obvezo.core.property.descriptor;

import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;

/** Attribute values by index, and by name through the definition. */
public class DefaultStructure implements Structure {

    private final DefaultStructureDefinition definition;
    private final Object[] values;

    public DefaultStructure(DefaultStructureDefinition definition, Object[] values) {
        this.definition = definition;
        this.values = values;
    }

    @Override
    public int getAttributeCount() {
        return values.length;
    }

    @Override
    public Object getAttributeValue(int index) {
        return values[index];
    }

    public Object getAttributeValue(String name) {
        return values[definition.getAttributeIndex(name)];
    }

    protected void setAttributeValue(int index, Object value) {
        values[index] = value;
    }

    /** A copy with the one value changed; this structure stays as it is. */
    @Override
    public Structure changeAttributeValue(int index, Object value) {
        DefaultStructure copy = new DefaultStructure(definition, values.clone());
        copy.setAttributeValue(index, value);
        return copy;
    }

    @Override
    public StructureDefinition getStructureDefinition() {
        return definition;
    }
}
