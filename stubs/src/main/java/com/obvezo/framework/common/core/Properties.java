// Stand-in for the host program's API type.
package com.obvezo.framework.common.core;

public interface Properties {

    boolean containsProperty(String name);

    Object getProperty(String name);
}
