// Stand-in for the host program's API type.
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

public interface ExtensionObjectSwingUI {

    ExtensionObject getExtensionObject();

    Object getControlValue(String propertyName);

    PropertyControl getPropertyControl(String propertyName);

    ManagedPanel getManagedPanel(String panelId);

    SwingResourceProvider getSwingResourceProvider();

    UICallbackRequest newUICallbackRequest(String action, String parameter);

    UICallbackResponse invokeUICallback(UICallbackRequest request);

    void refreshFromExtensionObject();
}
