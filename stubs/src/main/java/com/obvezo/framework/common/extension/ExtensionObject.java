// Stand-in for the host program's API type.
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.container.Container;

public interface ExtensionObject {

    Object getProperty(String name);

    void setProperty(String name, Object value);

    Container getContainer(String name);

    String getExtensionObjectID();
}
