/*
 * Checks the helper page and its connection text box. openAndEdit opens the page through
 * HelpAppProvider and its UI, then presses the box's edit button, which takes the connection
 * supplied by the given ConnectionDialog. apply passes the feature flag and the connection to the
 * running extension. The box shows the connection string, drawn red while a password is still
 * needed.
 */
package com.obvezo.zdb2.indb.uipeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvezo.zdb2.indb.DBDescriptor;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;
import com.obvezo.zdb2.indb.peer.HelpAppProvider;
import com.obvezo.zdb2.indb.ui.ManagedConnectionTextBox;

import java.awt.Color;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.host.ConnectionDialog;
import standin.host.Dialog;
import standin.host.HostDataModel;
import standin.host.HostObject;

public class HelperPageTest {

    private static final String PATH = "/standin/test/HelperPageTest";

    private ZDB2ExtensionPeer extension;
    private ManagedConnectionTextBox box;

    @Before
    public void startExtension() {
        extension = new ZDB2ExtensionPeer();
        // The extension works under this class's own preferences node, which is removed after each
        // test.
        extension.initExtension(() -> PATH, null, null, null);
    }

    @After
    public void removePreferences() throws Exception {
        Preferences.userRoot().node(PATH).removeNode();
    }

    /** Opens the page as the host does and presses the connection box's edit button. */
    private Dialog openAndEdit(ConnectionDialog connections) {
        HostObject page = new HostObject("zdb2_helper", new HostDataModel());
        page.setProperty("DBDescriptor", new DBDescriptor());
        new HelpAppProvider().initExtensionObject(page, null, null);
        // The ConnectionDialog answers the edit button in place of a user, supplying user,
        // password, the part shown after "@" and the part shown after "/", in that order.
        Dialog dialog = new Dialog(page, new HelpAppProviderUI(), connections);
        // Each call makes a new box, so text() reads the box of the latest page.
        box = new ManagedConnectionTextBox();
        dialog.addControl("DBDescriptor", box);
        dialog.open();
        // A press time of zero makes the click fire at once.
        Dialog.find(box.getUIComponent(), JButton.class).doClick(0);
        return dialog;
    }

    private JTextField text() {
        return Dialog.find(box.getUIComponent(), JTextField.class);
    }

    @Test
    public void applyHandsFlagAndConnectionToTheExtension() {
        Dialog dialog = openAndEdit(new ConnectionDialog("bob", "pw", "SALES", "CAT"));

        dialog.change("featureEnabled", true);
        dialog.apply();

        assertTrue(extension.isFeatureEnabled());
        assertEquals("bob@SALES/CAT", ((DBDescriptor) extension.getDBDescriptor()).getConnectionString());
    }

    @Test
    public void editButtonShowsTheChosenConnectionRedWhileThePasswordIsNeeded() {
        openAndEdit(new ConnectionDialog("bob", "pw", "SALES", "CAT"));
        assertEquals("bob@SALES/CAT", text().getText());
        assertEquals(Color.black, text().getForeground());

        openAndEdit(new ConnectionDialog("ann", null, "HR", ""));
        assertEquals("ann@HR", text().getText());
        // With no password the descriptor still needs one, so the text turns red.
        assertEquals(Color.red, text().getForeground());
    }

    @Test
    public void connectionWithAnEmptyConnectionStringLeavesTheControlAsItWas() {
        // Set before the page opens, this connection is what the empty control is filled with.
        extension.setProperties(false, new DBDescriptor().changeAttributeValue(1, "SALES"));

        openAndEdit(new ConnectionDialog("", null, "", ""));

        // An empty connection string from the dialog is ignored, so the shown text and the control
        // value both keep the earlier connection.
        assertEquals("SALES", text().getText());
        assertEquals("SALES", ((DBDescriptor) box.getControlValue()).getConnectionString());
    }
}
