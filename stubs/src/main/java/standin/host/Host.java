// Stand-in for the host program: loads the extension and plays the host's part for each job.
package standin.host;

import com.obvezo.core.datamodel.AddFieldImpl;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.ModelOutputDescriptor;
import com.obvezo.framework.common.data.ValidValueDescriptor;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.framework.common.extension.spi.OutputDataModelProvider;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.zdb2.indb.DBDescriptor;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;
import com.obvezo.zdb2.indb.peer.HelpAppProvider;
import com.obvezo.zdb2.indb.peer.ZDB2ApplierPeer.ZDB2Field;
import com.obvezo.zdb2.indb.peer.ZDB2ApplierPeer.ZDB2ValidValueDescriptor;
import com.obvezo.zdb2.indb.peer.ZDB2BuilderPeer;
import com.obvezo.zdb2.indb.ui.DTManagedWeightsTable;
import com.obvezo.zdb2.indb.ui.ManagedAutoModel;
import com.obvezo.zdb2.indb.ui.ManagedBuildOutputPanel;
import com.obvezo.zdb2.indb.ui.ManagedConnectionTextBox;
import com.obvezo.zdb2.indb.uipeer.HelpAppProviderUI;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Reads one command a line from standard input (see the README) and prints what the host would
 * show. At the end of input it disposes the extension.
 */
public class Host {

    static final String PREFERENCES_PATH = "/standin/host";

    /** Command name, the class-name part of its peers, and the builder node's ID. */
    private static final String[][] ALGORITHMS = {
        { "dectree", "DecTree", "zdb2_dectree" },
        { "kmeans", "KMeans", "zdb2_kmeans" },
        { "naivebayes", "NaiveBayes", "zdb2_bayes" },
        { "regtree", "RegTree", "zdb2_regtree" },
        { "twostep", "Twostep", "zdb2_twostep" },
    };

    private final String preferencesPath;
    private final PrintStream out;
    private final ZDB2ExtensionPeer extension = new ZDB2ExtensionPeer();
    private HostDataModel fields = new HostDataModel();

    public Host(String preferencesPath, PrintStream out) {
        this.preferencesPath = preferencesPath;
        this.out = out;
        extension.initExtension(() -> preferencesPath, null, null, null);
        out.println("feature enabled: " + extension.isFeatureEnabled());
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(PREFERENCES_PATH, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
        host.stop();
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        String[] algorithm = words.length > 1 ? algorithm(words[1]) : null;
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        } else if (words[0].equals("fields")) {
            fields = new HostDataModel(Arrays.copyOfRange(words, 1, words.length));
        } else if (words[0].equals("helper") && words.length > 1 && words[1].matches("on|off")) {
            helper(words[1].equals("on"), words.length > 2 ? ConnectionDialog.parse(words[2]) : null);
        } else if (words[0].equals("build") && algorithm != null) {
            build(algorithm, Arrays.copyOfRange(words, 2, words.length));
        } else if (words[0].equals("apply") && algorithm != null && words.length > 2) {
            apply(algorithm, words[2]);
        } else if (words[0].equals("output") && words.length > 1) {
            output(words[1]);
        } else {
            out.println("unknown command: " + line.trim());
        }
    }

    public void stop() {
        extension.disposeExtension();
        out.println("stored feature enabled: "
                + Preferences.userRoot().node(preferencesPath + "/ZDB2Pref").getBoolean("featureEnabled", false));
    }

    private static String[] algorithm(String name) {
        for (String[] algorithm : ALGORITHMS) {
            if (algorithm[0].equals(name)) {
                return algorithm;
            }
        }
        return null;
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName("com.obvezo.zdb2.indb." + className).getDeclaredConstructor().newInstance();
    }

    private void helper(boolean enable, ConnectionDialog connections) {
        HostObject page = new HostObject("zdb2_helper", fields);
        page.setProperty("DBDescriptor", new DBDescriptor());
        new HelpAppProvider().initExtensionObject(page, null, null);
        Dialog dialog = new Dialog(page, new HelpAppProviderUI(), connections);
        ManagedConnectionTextBox box = new ManagedConnectionTextBox();
        dialog.addControl("DBDescriptor", box);
        dialog.open();
        if (connections != null) {
            // The edit button is pressed in code, where in the host a user would press it, and it
            // is left alone when no connection was given.
            Dialog.find(box.getUIComponent(), JButton.class).doClick(0);
        }
        JTextField text = Dialog.find(box.getUIComponent(), JTextField.class);
        out.println("connection: " + text.getText() + " ("
                + (text.getForeground().equals(Color.red) ? "red" : "black") + ")");
        dialog.change("featureEnabled", enable);
        dialog.apply();
        out.println("feature enabled: " + extension.isFeatureEnabled() + ", connection: "
                + ((DBDescriptor) extension.getDBDescriptor()).getConnectionString());
    }

    private void build(String[] algorithm, String[] options) throws Exception {
        String prefix = "zdb2" + algorithm[0] + "builder.";
        HostObject node = new HostObject(algorithm[2], fields);
        node.setProperty("modelRename", false);
        node.setProperty("modelName", "");
        node.setProperty(prefix + "tableName", "");
        node.setProperty(prefix + "DBDescriptor", new DBDescriptor());
        new ZDB2BuilderPeer().initExtensionObject(node, null, null);
        out.println("table name: " + node.getProperty(prefix + "tableName"));

        Dialog dialog = new Dialog(node,
                (ExtensionObjectSwingUIPeer) newInstance("uipeer.ZDB2" + algorithm[1] + "BuilderUIPeer"), null);
        dialog.addPanel(algorithm[0] + "_autoModelControl", new ManagedAutoModel());
        if (algorithm[0].equals("dectree")) {
            dialog.addControl(prefix + "weights", new DTManagedWeightsTable());
        }
        dialog.open();
        printConnection(node, prefix);
        JTable weights = dialog.getPropertyControl(prefix + "weights") == null ? null
                : Dialog.find(dialog.getPropertyControl(prefix + "weights").getUIComponent(), JTable.class);
        for (String option : options) {
            String[] parts = option.split("=", 2);
            if (parts[0].equals("rename") && parts.length > 1) {
                dialog.change("modelRename", true);
                dialog.change("modelName", parts[1]);
                out.println("table name: " + node.getProperty(prefix + "tableName"));
            } else if (parts[0].equals("target") && weights != null && parts.length > 1) {
                dialog.change(prefix + "TargetField", parts[1]);
                printWeights(weights);
            } else if (parts[0].equals("weight") && weights != null && parts.length > 1) {
                String[] weight = parts[1].split(":", 2);
                for (int row = 0; row < weights.getRowCount(); row++) {
                    if (String.valueOf(weights.getValueAt(row, 0)).equals(weight[0])) {
                        weights.setValueAt(Double.valueOf(weight[1]), row, 1);
                    }
                }
                dialog.notifyControlValueChanged(prefix + "weights");
                printWeights(weights);
            } else {
                out.println("unknown option: " + option);
            }
        }
    }

    private void apply(String[] algorithm, String modelFile) throws Exception {
        if (!new File(modelFile).isFile()) {
            out.println("no such file: " + modelFile);
            return;
        }
        HostObject applier = new HostObject(algorithm[2] + "_applier", fields);
        applier.setFileContainer("modelFile", new File(modelFile));
        applier.setProperty("zdb2" + algorithm[0] + "builder.DBDescriptor", new DBDescriptor());
        ExtensionObjectPeer peer = (ExtensionObjectPeer) newInstance("peer.ZDB2" + algorithm[1] + "ApplierPeer");
        peer.initExtensionObject(applier, null, null);
        out.println("output fields:");
        for (DataModelOperation operation : ((OutputDataModelProvider) peer).getDataModelOperations(fields, null)) {
            AddFieldImpl add = (AddFieldImpl) operation;
            FieldBase field = (FieldBase) add.getField();
            String line = "  " + add.getFieldName() + " " + field.getFieldStorage() + " " + field.getMeasurementType();
            if (field instanceof ZDB2Field) {
                ModelOutputDescriptor output = ((ZDB2Field) field).getModelOutputDescriptor();
                line += " " + output.getModelOutputRole() + " of " + output.getTargetField();
                ValidValueDescriptor valid = field.getValidValueDescriptor();
                if (valid != null) {
                    line += (((ZDB2ValidValueDescriptor) valid).hasRange() ? " range " : " values ") + valid.getValues();
                }
            }
            out.println(line);
        }
        new Dialog(applier, (ExtensionObjectSwingUIPeer) newInstance("uipeer.ZDB2" + algorithm[1] + "ApplierUIPeer"),
                null).open();
        printConnection(applier, "zdb2" + algorithm[0] + "builder.");
    }

    private void output(String modelFile) {
        if (!new File(modelFile).isFile()) {
            out.println("no such file: " + modelFile);
            return;
        }
        HostObject node = new HostObject("zdb2_output", fields);
        node.setFileContainer("modelFile", new File(modelFile));
        ManagedBuildOutputPanel panel = new ManagedBuildOutputPanel();
        new Dialog(node, null, null).addPanel("buildOutput", panel);
        ManagedUIElement element = panel.createManagedUIElement(ManagedBuildOutputPanel.BUILDOUTPUT);
        out.println("output shown in " + element.getClass().getSimpleName() + ":");
        out.println(((JTextComponent) element.getFocusComponents().get(0)).getText());
    }

    private void printConnection(HostObject object, String prefix) {
        out.println("dialog connection: "
                + new DBDescriptor((Structure) object.getProperty(prefix + "DBDescriptor")).getConnectionString());
    }

    private void printWeights(JTable weights) {
        StringBuilder line = new StringBuilder("weights:");
        for (int row = 0; row < weights.getRowCount(); row++) {
            line.append(' ').append(weights.getValueAt(row, 0)).append('=').append(weights.getValueAt(row, 1));
        }
        out.println(line);
    }
}
