// Stand-in for the host program's API type.
package com.spss.vis.modelviewer.component;

import javax.swing.JTextArea;

/** A renderer stand-in: shows the names of the model document's elements as plain text. */
public class ModelViewerUIComponent extends JTextArea {
}
