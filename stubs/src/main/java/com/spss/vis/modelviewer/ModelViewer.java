// Stand-in for the host program's API type.
package com.spss.vis.modelviewer;

import com.spss.vis.modelviewer.component.ModelViewerUIComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** A renderer stand-in: no model drawing, only the names of the root element and its children. */
public class ModelViewer {

    private final ModelViewerUIComponent component = new ModelViewerUIComponent();

    public static ModelViewer make() {
        return new ModelViewer();
    }

    public ModelViewerUIComponent getComponent() {
        return component;
    }

    public void setPmml(Document pmml) {
        StringBuilder text = new StringBuilder(pmml.getDocumentElement().getNodeName());
        for (Node n = pmml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                text.append("\n  ").append(n.getNodeName());
            }
        }
        component.setText(text.toString());
    }
}
