package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.PropertyControlContext;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * A read-only text field with an edit button, whose press subclasses handle as the button's
 * ActionListener.
 */
public abstract class ManagedTextBox extends AbstractDBConnectionControl implements ActionListener {

    private final String buttonResourceKey;

    private final JTextField textField = new JTextField();

    private final JButton editButton = new JButton();

    /**
     * @param buttonResourceKey resource key of the edit button's label, resolved in initControl
     */
    protected ManagedTextBox(String buttonResourceKey) {
        this.buttonResourceKey = buttonResourceKey;
        textField.setEditable(false);
        editButton.addActionListener(this);
        hostPanel.setLayout(new BorderLayout());
        hostPanel.add(textField, BorderLayout.CENTER);
        hostPanel.add(editButton, BorderLayout.EAST);
    }

    protected JTextField getTextComponent() {
        return textField;
    }

    @Override
    public void initControl(String propertyName, Properties properties, PropertyControlContext propertyControlContext) {
        super.initControl(propertyName, properties, propertyControlContext);
        editButton.setText(getResourceProvider().getString(buttonResourceKey));
    }
}
