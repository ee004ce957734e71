// Stand-in for the host program's API type.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import java.util.List;

import javax.swing.JComponent;

public interface ManagedUIElement {

    void initUIElement(String id, SwingResourceProvider resourceProvider);

    JComponent getLayoutComponent();

    List<JComponent> getFocusComponents();

    JComponent getComponent();

    SwingResourceProvider getResources();

    boolean isCopy();

    boolean hasSelection();

    boolean canTransfer(List<Object> data);

    List<Object> getTransferData(String operationId, boolean flag);

    void transferData(List<Object> data);
}
