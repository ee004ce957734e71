/*
 * Opens a k-means builder dialog and checks two things. First, an empty database descriptor on the
 * node is filled from the connection set on the extension. Second, the table name follows the
 * rename flag: it takes the model name while renaming is on and a generated name once renaming is
 * off.
 */
package com.obvezo.zdb2.indb.uipeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvezo.framework.common.core.Structure;
import com.obvezo.zdb2.indb.DBDescriptor;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;
import com.obvezo.zdb2.indb.peer.ZDB2BuilderPeer;
import com.obvezo.zdb2.indb.ui.ManagedAutoModel;

import org.junit.Test;

import standin.host.Dialog;
import standin.host.HostDataModel;
import standin.host.HostObject;

public class BuilderDialogTest {

    private static final String TABLE_NAME = "zdb2kmeansbuilder.tableName";

    @Test
    public void renameWritesTheTableNameAndEmptyDescriptorIsFilledFromTheExtension() {
        // This extension instance is never handed to the node or the dialog, yet the connection
        // set on it is the one the dialog fills in.
        new ZDB2ExtensionPeer().setProperties(false,
                new DBDescriptor().changeAttributeValue(1, "SALES").changeAttributeValue(2, "bob"));
        HostObject node = new HostObject("zdb2_kmeans", new HostDataModel());
        node.setProperty("modelRename", false);
        node.setProperty("modelName", "");
        node.setProperty(TABLE_NAME, "");
        node.setProperty("zdb2kmeansbuilder.DBDescriptor", new DBDescriptor());
        new ZDB2BuilderPeer().initExtensionObject(node, null, null);
        Dialog dialog = new Dialog(node, new ZDB2KMeansBuilderUIPeer(), null);
        dialog.addPanel("kmeans_autoModelControl", new ManagedAutoModel());
        dialog.open();

        assertEquals("bob@SALES",
                new DBDescriptor((Structure) node.getProperty("zdb2kmeansbuilder.DBDescriptor")).getConnectionString());

        // Renaming has to be on before the model name is set for the name to reach the table name
        // property.
        dialog.change("modelRename", true);
        dialog.change("modelName", "MY_MODEL");
        assertEquals("MY_MODEL", node.getProperty(TABLE_NAME));

        // Turning renaming off replaces the typed name with a generated one.
        dialog.change("modelRename", false);
        String generated = (String) node.getProperty(TABLE_NAME);
        assertTrue(generated, generated.matches("KMEANS_\\d{14}UTC_.*"));
    }
}
