package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.zdb2.indb.Copyright;
import com.spss.vis.modelviewer.ModelViewer;
import com.spss.vis.modelviewer.component.ModelViewerUIComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Document;

/**
 * Displays a model viewer.
 * Used for PMML models.
 */
@Copyright(
        "\r\n" +
                "\r\n" +
                "Licensed Materials - Property of Example Vendor\r\n" +
                "\r\n" +
                "Example Vendor Products: Modeler Common\r\n" +
                "\r\n" + "© Copyright Example Vendor Inc. 2014\r\n" + "\r\n" +
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
                "Schedule Contract with Example Vendor Inc.\r\n" +
                "\r\n"
)
public class ManagedBuildOutputModelViewer extends JPanel implements ManagedUIElement {

    private ModelViewer modelViewer;

    private SwingResourceProvider resources;

    /**
     * Create a new instance of {@link ManagedBuildOutputModelViewer}
     */
    public ManagedBuildOutputModelViewer() {
        // One viewer per panel; each setData call replaces the PMML it shows.
        modelViewer = ModelViewer.make();
        ModelViewerUIComponent modelUIComp = modelViewer.getComponent();
        setLayout(new BorderLayout(1, 1));
        add(modelUIComp, BorderLayout.CENTER);
        // Fixed at 900 by 600 for both the minimum and the preferred size.
        setMinimumSize(new Dimension(900, 600));
        setPreferredSize(new Dimension(900, 600));
    }

    /**
     * @param id the name of the UI element to be created.
     * @param resourceProvider the global resource provider passed in from the
     *     extension object UI.
     */
    @Override
    public void initUIElement(String id, SwingResourceProvider resourceProvider) {
        // The component name is the element id passed in by the host.
        this.setName(id);
        resources = resourceProvider;
    }

    /**
     * @return the top level component for the panel.
     */
    @Override
    public JComponent getLayoutComponent() {
        return this;
    }

    /**
     * @return the list of components within the panel that may receive
     * keyboard focus.
     */
    @Override
    public List<JComponent> getFocusComponents() {
        // Wrapped in a new ArrayList so callers get a mutable list of their own.
        return new ArrayList<JComponent>(Collections.singletonList(modelViewer.getComponent()));
    }

    /**
     * Set the data for the object.
     *
     * @param data the Document object that contains the data to set. The data must contain a pmml model.
     */
    public void setData(Document data) {
        modelViewer.setPmml(data);
    }

    /**
     * Implements method by returning this panel.
     * @return this panel
     */
    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * @return the resource provider passed in from the initialize method
     */
    @Override
    public SwingResourceProvider getResources() {
        return resources;
    }

    /**
     * @return true always.
     */
    @Override
    public boolean isCopy() {
        return true;
    }

    /**
     * @return true always.
     */
    @Override
    public boolean hasSelection() {
        return true;
    }

    /**
     * @param data
     * @return true always.
     */
    @Override
    public boolean canTransfer(List<Object> data) {
        return true;
    }

    /**
     * This component does not support any DataTransfer operations.
     * Return null.
     */
    @Override
    public List<Object> getTransferData(String operationId, boolean flag) {
        return null;
    }

    /**
     * This component does not support any DataTransfer operations.
     * Do nothing.
     */
    @Override
    public void transferData(List<Object> data) {
    }
}
