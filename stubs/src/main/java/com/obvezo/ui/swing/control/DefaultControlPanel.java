// Stand-in for the host program's API type.
package com.obvezo.ui.swing.control;

import javax.swing.JPanel;

public class DefaultControlPanel extends JPanel {

    public DefaultControlPanel(String name) {
        setName(name);
    }
}
