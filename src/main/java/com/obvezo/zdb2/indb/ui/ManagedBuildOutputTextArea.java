package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.zdb2.indb.Copyright;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays a multi-line text area for build output.
 * Used when the model content cannot be shown as PMML.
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
public class ManagedBuildOutputTextArea extends JTextArea implements ManagedUIElement {

    /**
     * The top level JPanel for the text area.
     */
    private JPanel containerPanel = new JPanel(new BorderLayout(1, 1));
    /**
     * The resource provider passed in from the initialize method.
     */
    private SwingResourceProvider resources;

    /**
     * Create a new instance of {@link ManagedBuildOutputTextArea}
     */
    public ManagedBuildOutputTextArea() {
        super();
        // The host lays out containerPanel, which holds this area inside a scroll pane.
        // getComponent returns the area itself.
        JScrollPane scrollPane = new JScrollPane(this);
        // Fixed at 400 by 440 for both the minimum and the preferred size.
        containerPanel.setMinimumSize(new Dimension(400, 440));
        containerPanel.setPreferredSize(new Dimension(400, 440));
        containerPanel.add(scrollPane,BorderLayout.CENTER);
        // Display only: users can select and copy but not edit.
        this.setEditable(false);
        this.setBackground(Color.LIGHT_GRAY);
        // Called after super(), so the default font already exists to take its style and size
        // from.
        applyFontStyle();
    }

    /**
     * @param id the name of the UI element to be created.
     * @param res the global resource provider passed in from the
     * extension object UI.
     */
    @Override
    public void initUIElement(String id, SwingResourceProvider res) {
        this.setName(id);
        this.resources = res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getLayoutComponent() {
        return containerPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<JComponent> getFocusComponents() {
        // Wrapped in a new ArrayList so callers get a mutable list of their own.
        return new ArrayList<JComponent>(Collections.singletonList(this));
    }

    /**
     * Set the text to display.
     *
     * @param data the text; any other type is rejected.
     */
    public void setData(Object data) {
        // Any other value, null included, throws UnsupportedOperationException.
        if (data instanceof String)
            this.setText((String)data);
        else
            throw new UnsupportedOperationException("Unknown data format: ManagedTree.setData()");
    }

    /**
     * Implements method by returning the text area.
     * @return text area component
     */
    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SwingResourceProvider getResources() {
        return resources;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCopy() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasSelection() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canTransfer(List<Object> arg0) {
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

    /**
     * Set the text font style.
     */
    private void applyFontStyle() {
        // Set a fixed-width font.
        Font ftOrigin = getFont();
        // Only the family changes, to the logical Monospaced font, so columns in the model text
        // line up. The style and size stay as before.
        this.setFont(new Font("Monospaced", ftOrigin.getStyle(), ftOrigin.getSize()));
    }
}
