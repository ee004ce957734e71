package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.interaction.InteractorEvent;
import com.obvezo.framework.common.extension.spi.InteractorListener;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.zdb2.indb.Copyright;
import com.spss.vis.util.XmlSerialization;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;

import javax.swing.JComponent;

import org.w3c.dom.Document;

/**
 * UI panel that allows the user to view the build model.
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
public class ManagedBuildOutputPanel implements ManagedPanel, InteractorListener {

    /** Class constants. */
    public static final String BUILDOUTPUT = "buildOutputDisplay";

    /**
     * Map of components, cleared when the panel is disposed.
     */
    private HashMap<String, JComponent> componentMap = new HashMap<String, JComponent>();
    /**
     * The ManagedPanelContext instance provided by the hosting environment.
     */
    private ManagedPanelContext managedPanelContext = null;

    /**
     * Initialize the panel with Feature extension object.
     *
     * @param panelId the panel id
     * @param props the list of properties
     * @param context the {@link ManagedPanelContext} instance
     */
    public void initManagedPanel(final String panelId, final Properties props, final ManagedPanelContext context) {
        managedPanelContext = context;
    }

    @Override
    public ManagedUIElement createManagedUIElement(String id) {
        ManagedUIElement component = null;
        // Only BUILDOUTPUT produces a component; any other id returns null.
        if (BUILDOUTPUT.equals(id)) {
            component = setupBuildOutputControl();
        }
        return component;
    }

    @Override
    public void disposeManagedPanel() {
        componentMap.clear();
    }

    /**
     * Handle an interaction event.
     *
     * @param interactorEvent the InteractorEvent object.
     */
    public void onInteractorEvent(final InteractorEvent interactorEvent) {
    }

    /**
     * Create ManagedUIElements for the build output control.
     * This control is a text or xml display of the build output model.
     *
     * @return the build output {@link com.obvezo.framework.ui.swing.spi.ManagedUIElement}
     */
    private ManagedUIElement setupBuildOutputControl() {
        // Stays empty when there is no modelFile container, which gives an empty text area.
        String cdata = "";

        try {
            Container modelContainer = managedPanelContext.getExtensionObjectUI().getExtensionObject().getContainer("modelFile");
            if (modelContainer != null) {
                InputStream inputStream = modelContainer.getContentFromInputStream();

                // Decoded as UTF-8 whatever encoding the content declares, then read one character
                // at a time.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                    StringBuffer out = new StringBuffer();
                    int currentChar = reader.read();
                    while (currentChar != -1) {
                        out.append((char)currentChar);
                        currentChar = reader.read();
                    }
                    cdata = out.toString();
                }
            }
        } catch (Exception e) {
            // The error text becomes the displayed content. It cannot start with "<?xml", so the
            // plain-text view shows it.
            cdata = "Error reading model content: " + e.getMessage();
        }

        SwingResourceProvider resourceProvider = managedPanelContext.getExtensionObjectUI().getSwingResourceProvider();

        // Only content that starts with an XML declaration, after trimming, is tried as PMML. XML
        // without a declaration is shown as text.
        if (cdata.trim().startsWith("<?xml")) {
            Document pmml = null;
            try {
                StringReader input = new StringReader(cdata);
                XmlSerialization xmlSerialization = new XmlSerialization();
                pmml = xmlSerialization.parse(input);
            } catch (Exception e) {
               // Do nothing.
            }
            // A parse failure leaves pmml null and falls through to the text view.
            if (pmml != null) {
                ManagedBuildOutputModelViewer outputViewer = new ManagedBuildOutputModelViewer();
                // Initialised before setData, as for the text area below.
                outputViewer.initUIElement(BUILDOUTPUT, resourceProvider);
                outputViewer.setData(pmml);

                return outputViewer;
            }
        }

        // Fall back to displaying the model content as plain text.
        ManagedBuildOutputTextArea outputTextArea = new ManagedBuildOutputTextArea();
        outputTextArea.initUIElement(BUILDOUTPUT, resourceProvider);
        // A String is the only type the text area's setData accepts.
        outputTextArea.setData(cdata);

        return outputTextArea;
    }
}
