// Stand-in for the host program's API type.
package com.obvezo.core.property.descriptor;

/** Describes one attribute of a structure by its name. */
public class PropertyDescriptor {

    private final String name;

    public PropertyDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
