// Stand-in for the host program's API type.
package com.obvezo.framework.ui.common;

public interface UICallbackRequest {

    void setProperty(String name, Object value);
}
