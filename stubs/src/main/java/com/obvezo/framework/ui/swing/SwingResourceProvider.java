// Stand-in for the host program's API type.
package com.obvezo.framework.ui.swing;

public interface SwingResourceProvider {

    /** The label for a resource key. */
    String getString(String key);
}
