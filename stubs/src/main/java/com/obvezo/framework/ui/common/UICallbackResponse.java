// Stand-in for the host program's API type.
package com.obvezo.framework.ui.common;

public interface UICallbackResponse {

    Object getProperty(String name);
}
