// Stand-in for the host program's API type.
package com.obvezo.core.property.descriptor;

public class EncryptedStringProperty extends StringProperty {

    public EncryptedStringProperty(String name) {
        super(name);
    }
}
