package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.SwingUIEvent;

/**
 * Receives the UI events and custom actions that a ZDB2UIPeer passes on. This extension declares
 * no custom action and leaves no event to it, so it keeps the UI it was given and acts on nothing.
 */
public class ActionHandler {

    private final ExtensionObjectSwingUI extensionObjectSwingUI;

    public ActionHandler(ExtensionObjectSwingUI extensionObjectSwingUI) {
        this.extensionObjectSwingUI = extensionObjectSwingUI;
    }

    public void onSwingUIEvent(SwingUIEvent event) {
    }

    public void handleAction(String actionName, String parameter) {
    }
}
