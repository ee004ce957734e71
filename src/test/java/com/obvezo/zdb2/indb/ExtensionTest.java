/*
 * Checks the extension's stored settings and its database descriptor. The feature flag is kept in
 * a preferences node across a dispose and a fresh start, and setProperties ignores arguments of
 * the wrong type. A descriptor builds its connection string from attribute positions 1, 2 and 4
 * and tracks whether a password is needed. The extension under test works under this class's own
 * preferences path, which is removed after each test.
 */
package com.obvezo.zdb2.indb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.framework.common.core.Structure;

import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

public class ExtensionTest {

    private static final String PATH = "/standin/test/ExtensionTest";

    @After
    public void removePreferences() throws Exception {
        // Without removing the node, a flag saved by one test would be read back at the start of
        // every later one.
        Preferences.userRoot().node(PATH).removeNode();
    }

    private static ZDB2ExtensionPeer start() {
        ZDB2ExtensionPeer extension = new ZDB2ExtensionPeer();
        // The lambda supplies the preferences path that the extension reads and writes; the other
        // arguments are not needed for these checks.
        extension.initExtension(() -> PATH, null, null, null);
        return extension;
    }

    @Test
    public void flagStoredAtDisposeIsReadBackAtNextStart() {
        ZDB2ExtensionPeer first = start();
        assertFalse(first.isFeatureEnabled());
        first.setProperties(true, new DBDescriptor());
        // Disposing is what stores the flag, and the next start reads it back from the same node.
        first.disposeExtension();

        assertTrue(start().isFeatureEnabled());
    }

    @Test
    public void setPropertiesChangesNothingWhenEitherArgumentHasTheWrongType() {
        ZDB2ExtensionPeer extension = start();
        // changeAttributeValue returns a changed copy, so this structure holds "DS" at position 1
        // while the fresh DBDescriptor stays empty.
        Structure descriptor = new DBDescriptor().changeAttributeValue(1, "DS");

        // A string flag and a plain string descriptor are each rejected, so neither the flag nor
        // the connection string changes.
        extension.setProperties("true", descriptor);
        extension.setProperties(true, "DS");

        assertFalse(extension.isFeatureEnabled());
        assertEquals("", ((DBDescriptor) extension.getDBDescriptor()).getConnectionString());
    }

    @Test
    public void connectionStringLeavesOutEmptyPartsWithTheirSeparators() {
        // Position 2 is written before "@", position 1 after it and position 4 after "/". Emptying
        // position 4 drops "/C", and a descriptor with only position 4 set gives "/C".
        Structure full = new DBDescriptor().changeAttributeValue(1, "DS").changeAttributeValue(2, "bob")
                .changeAttributeValue(4, "C");

        assertEquals("bob@DS/C", new DBDescriptor(full).getConnectionString());
        assertEquals("bob@DS", new DBDescriptor(full.changeAttributeValue(4, "")).getConnectionString());
        assertEquals("/C", new DBDescriptor(new DBDescriptor().changeAttributeValue(4, "C")).getConnectionString());
        assertEquals("", new DBDescriptor().getConnectionString());
    }

    @Test
    public void setPasswordClearsThePasswordNeededFlag() {
        // Position 6 holds the password-needed flag, set true here.
        DBDescriptor descriptor = new DBDescriptor(new DBDescriptor().changeAttributeValue(6, true));
        assertTrue(descriptor.isPasswordNeed());

        descriptor.setPassword("secret");

        assertFalse(descriptor.isPasswordNeed());
        assertEquals("secret", descriptor.getPassword());
    }

    @Test
    public void descriptorBuiltFromAnotherStructureCopiesByPosition() {
        // Values are copied by index whatever the definition is, so position 3 becomes the
        // password "pw".
        Structure other = new DefaultStructure(new DefaultStructureDefinition("other"),
                new Object[] { "", "DS", "bob", "pw", "C", "", false, "" });

        DBDescriptor descriptor = new DBDescriptor(other);

        assertEquals("bob@DS/C", descriptor.getConnectionString());
        assertEquals("pw", descriptor.getPassword());
    }
}
