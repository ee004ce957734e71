// Stand-in for the host program's API type.
package com.obvezo.core.property.descriptor;

public class StringProperty extends PropertyDescriptor {

    public StringProperty(String name) {
        super(name);
    }
}
