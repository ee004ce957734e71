// Stand-in for the host program's API type.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ManagedPanelContext;

public interface ManagedPanel {

    void initManagedPanel(String panelId, Properties properties, ManagedPanelContext context);

    ManagedUIElement createManagedUIElement(String id);

    void disposeManagedPanel();
}
