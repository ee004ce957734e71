/*
 * Checks which element the build output panel creates over a node's model file. Text with an XML
 * declaration gets a model viewer, other text gets a text area with the raw content, and an
 * unreadable file gets a text area with a read error. show sets up a decision-tree node with the
 * file, adds the panel to a dialog and asks the panel for its BUILDOUTPUT element.
 */
package com.obvezo.zdb2.indb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvezo.framework.ui.swing.spi.ManagedUIElement;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.Dialog;
import standin.host.HostDataModel;
import standin.host.HostObject;

public class BuildOutputTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Asks the build output panel for its element over the model file. */
    private static ManagedUIElement show(File model) {
        HostObject node = new HostObject("zdb2_dectree", new HostDataModel());
        node.setFileContainer("modelFile", model);
        ManagedBuildOutputPanel panel = new ManagedBuildOutputPanel();
        // Adding the panel to the dialog gives it the node whose model file it reads, so
        // createManagedUIElement is called only after this.
        new Dialog(node, null, null).addPanel("buildOutput", panel);
        return panel.createManagedUIElement(ManagedBuildOutputPanel.BUILDOUTPUT);
    }

    private ManagedUIElement show(String model) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), model.getBytes("UTF-8"));
        return show(file);
    }

    private static String text(ManagedUIElement element) {
        // Both element kinds show their text in their first focus component.
        return ((JTextComponent) element.getFocusComponents().get(0)).getText();
    }

    @Test
    public void modelIsShownInTheViewerOrAsTextOrAsTheReadError() throws Exception {
        ManagedUIElement viewer = show("<?xml version=\"1.0\"?><PMML><Header/><TreeModel/></PMML>");
        assertTrue(viewer instanceof ManagedBuildOutputModelViewer);
        // The viewer lists element names, each child indented two spaces under its parent.
        assertEquals("PMML\n  Header\n  TreeModel", text(viewer));

        ManagedUIElement plain = show("model summary");
        assertTrue(plain instanceof ManagedBuildOutputTextArea);
        assertEquals("model summary", text(plain));

        // This file is never created, so reading fails and the text starts with the error prefix.
        ManagedUIElement failed = show(new File(folder.getRoot(), "missing.xml"));
        assertTrue(failed instanceof ManagedBuildOutputTextArea);
        assertTrue(text(failed), text(failed).startsWith("Error reading model content: "));
    }

    @Test
    public void xmlWithoutADeclarationIsShownAsText() throws Exception {
        // Without the declaration the content is not taken as a model and is shown unchanged.
        ManagedUIElement element = show("<PMML><TreeModel/></PMML>");

        assertTrue(element instanceof ManagedBuildOutputTextArea);
        assertEquals("<PMML><TreeModel/></PMML>", text(element));
    }
}
