/*
 * Text box whose edit button asks the host for a connection and shows the returned connection
 * string, colouring it by validity. The control value is the descriptor itself.
 */
package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.common.core.Structure;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.DBDescriptor;

import java.awt.Color;
import java.awt.event.ActionEvent;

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
public class ManagedConnectionTextBox extends ManagedTextBox {

    private static final String editButtonResourceKey = "zdb2_connection_edit_cmd";

    public ManagedConnectionTextBox()
    {
        super(editButtonResourceKey);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null or non-Structure callback result is ignored by setControlValue, so the previous
        // connection stays in place.
        setControlValue(invokeUICallback());
    }

    @Override
    public String getActionCommand() {
        return getClass().getName();
    }

    @Override
    public void setControlValue(Object value) {
        if (value != null && value instanceof Structure) {
            DBDescriptor dbDescriptor = new DBDescriptor((Structure)value);
            // A descriptor with an empty connection string is dropped without notifying, so the
            // shown text and the cached password stay as they were.
            if (!dbDescriptor.getConnectionString().isEmpty()) {
                connectionDescriptor = dbDescriptor;
                // Red marks a descriptor that fails validate, for example one that still needs a
                // password.
                getTextComponent().setForeground(validate() ? Color.black : Color.red);
                getTextComponent().setText(dbDescriptor.getConnectionString());
                // saveToCachedPass stores the password only when none is needed any longer.
                saveToCachedPass(dbDescriptor);
                notifyControlValueChanged();
            }
        }
    }

    @Override
    public Object getControlValue() {
        return connectionDescriptor;
    }

}
