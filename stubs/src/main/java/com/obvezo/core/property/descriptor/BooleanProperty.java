// Stand-in for the host program's API type.
package com.obvezo.core.property.descriptor;

public class BooleanProperty extends PropertyDescriptor {

    public BooleanProperty(String name) {
        super(name);
    }

    /** Parses a flag: "true" in any case is true, anything else false. */
    public static boolean readBooleanValue(String text) {
        return Boolean.parseBoolean(text.trim());
    }
}
