package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.zdb2.indb.Copyright;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * UI component that allows the user to set or automatically generate
 * the model name.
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
public class ManagedAutoModel implements ManagedPanel {

    /** Id of the model name control */
    static final String MODEL_NAME = "modelName";
    /** Id of the model rename check box */
    static final String MODEL_RENAME =     "modelRename";


    /**
     * The ExtensionObjectSwingUI instance provided by the hosting environment.
     */
    private ExtensionObjectSwingUI extensionObjectSwingUI = null;
    /**
     * The ManagedPanelContext instance provided by the hosting environment.
     */
    private ManagedPanelContext managedPanelContext = null;

    /**
     * Initialize the panel with Feature extension object.
     *
     * @param panelId the id of the managed panel
     * @param props the list of properties
     * @param context the {@link ManagedPanelContext} instance
     */
    public void initManagedPanel(final String panelId, final Properties props, final ManagedPanelContext context) {
        managedPanelContext = context;
        // The UI is captured once here; updateModelName needs this call first.
        extensionObjectSwingUI = managedPanelContext.getExtensionObjectUI();
    }

    /**
     * Get the model name with unique and time stamp.
     *
     * @param prefix The prefix to be applied to the model name
     * @return The unique model name with time stamp.
     */
    public String getUniqueModelName(String prefix)
    {
        // 26 + 26 + 10 + 2 = 64 entries, so masking with 63 reaches every index. '_' appears
        // twice, so it is drawn twice as often as any other character.
        char[] validCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789__".toCharArray();
        // The timestamp is in UTC with the zone name appended. The name is then padded to 32
        // characters. With a three-letter zone, a two-character prefix reaches 20 characters,
        // leaving 12 random ones. A result already 32 or longer is returned without truncation.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssz");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = prefix;

        result += formatter.format(new Date(System.currentTimeMillis()));
        result += "_";
        while (result.length() < 32) {
            result += validCharacters[(int)(Math.random() * Integer.MAX_VALUE) & 63];
        }
        return result;
    }

    /**
     * Set the model name property either to the name entered by the user or
     * to a generated unique name.
     *
     * @param controlId the rename checkbox Id
     * @param prefix The prefix to be applied to a generated model name
     * @param parameterName The parameter to which the new name is written
     */
    public void updateModelName(String controlId, String prefix, String parameterName) {
        // The rename control must hold a Boolean; null fails on unboxing.
        boolean isReName = (Boolean) extensionObjectSwingUI.getControlValue(MODEL_RENAME);
        String modelName = "";

        if (isReName)
        {
            modelName = extensionObjectSwingUI.getControlValue(MODEL_NAME).toString();
        }
        else
        {
            modelName = getUniqueModelName(prefix);
        }

        // If the model has been renamed and the specified name is not
        //  the current name, store the new name.
        if (isReName && !(modelName.equals(extensionObjectSwingUI.getControlValue(parameterName))))
        {
            Feature feature = (Feature)extensionObjectSwingUI.getExtensionObject();
            feature.setProperty(parameterName, modelName);
        }
        else if (controlId.equals(MODEL_RENAME) || (extensionObjectSwingUI.getControlValue(parameterName).equals("")))
        {
            Feature feature = (Feature)extensionObjectSwingUI.getExtensionObject();
            feature.setProperty(parameterName, modelName);
        }
    }

    /**
     * @param id The element name.
     * @return always null.
     */
    @Override
    public ManagedUIElement createManagedUIElement(String id) {
        return null; //panel does not host any Swing control
    }

    /**
     * Dispose this managed panel and underlying resources when it is not needed.
     *
     */
    @Override
    public void disposeManagedPanel() {
    }
}
