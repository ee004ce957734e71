/*
 * Drives a decision-tree builder dialog with a DTManagedWeightsTable bound to its weights property
 * and checks the table as the target field changes. open builds the node with its model naming
 * properties, adds the auto-model panel and the weights control, opens the dialog and finds the
 * JTable inside the control. Each valid value of a discrete or nominal target starts with weight
 * 1.0. Edits stay with their value when the target is switched away and back, and a continuous
 * target gives no rows.
 */
package com.obvezo.zdb2.indb.ui;

import static org.junit.Assert.assertEquals;

import com.obvezo.framework.common.extension.Feature;
import com.obvezo.zdb2.indb.uipeer.ZDB2DecTreeBuilderUIPeer;

import javax.swing.JTable;

import org.junit.Test;

import standin.host.Dialog;
import standin.host.HostDataModel;
import standin.host.HostObject;

public class WeightsTableTest {

    private static final String TARGET = "zdb2dectreebuilder.TargetField";

    private Dialog dialog;

    /** Opens a decision-tree builder dialog over these fields; returns its weights table. */
    private JTable open(String... fields) {
        HostObject node = new HostObject("zdb2_dectree", new HostDataModel(fields));
        node.setProperty("modelRename", false);
        node.setProperty("modelName", "");
        node.setProperty("zdb2dectreebuilder.tableName", "DECTREE_1");
        dialog = new Dialog(node, new ZDB2DecTreeBuilderUIPeer(), null);
        dialog.addPanel("dectree_autoModelControl", new ManagedAutoModel());
        DTManagedWeightsTable weights = new DTManagedWeightsTable();
        dialog.addControl("zdb2dectreebuilder.weights", weights);
        dialog.open();
        // The table is found by searching the control's component tree; the dialog stays in a
        // field for later change calls.
        return Dialog.find(weights.getUIComponent(), JTable.class);
    }

    @Test
    public void weightsFollowTheTargetAndAreKeptWhenSwitchingBack() {
        JTable table = open("churn:string:nominal:yes,no", "plan:string:discrete:a,b,c", "age:real:continuous");
        // The column headings are resolved from resources when the dialog opens.
        assertEquals("Value", table.getColumnName(0));

        dialog.change(TARGET, "churn");
        assertEquals(2, table.getRowCount());
        assertEquals("yes", table.getValueAt(0, 0));
        assertEquals(1.0, table.getValueAt(0, 1));
        assertEquals(1.0, table.getValueAt(1, 1));

        table.setValueAt(2.5, 0, 1);
        assertEquals(2.5, table.getValueAt(0, 1));

        // Switching to plan shows its three values at the default weight.
        dialog.change(TARGET, "plan");
        assertEquals(3, table.getRowCount());
        assertEquals(1.0, table.getValueAt(0, 1));

        // Back on churn, the 2.5 entered earlier is still there.
        dialog.change(TARGET, "churn");
        assertEquals(2.5, table.getValueAt(0, 1));
        assertEquals(1.0, table.getValueAt(1, 1));

        // A continuous field lists no values, so the table empties.
        dialog.change(TARGET, "age");
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void integerTargetValuesKeepTheirWeights() {
        JTable table = open("grade:integer:discrete:1,2,3");

        dialog.change(TARGET, "grade");
        table.setValueAt(2.0, 1, 1);

        assertEquals(3, table.getRowCount());
        // The values keep their Integer type in the value column.
        assertEquals(2, table.getValueAt(1, 0));
        assertEquals(1.0, table.getValueAt(0, 1));
        assertEquals(2.0, table.getValueAt(1, 1));
    }

    @Test
    public void integerTargetValuesServedAsLongGetTheirDefaultAndEditedWeights() {
        JTable table = open("grade:integer:discrete:1,2");
        ((Feature) dialog.getExtensionObject()).getInputDataModelProvider().getDataModel().getField("grade")
                .getValidValueDescriptor().getValues().replaceAll(value -> ((Integer) value).longValue());

        dialog.change(TARGET, "grade");
        assertEquals(1.0, table.getValueAt(0, 1));
        table.setValueAt(2.0, 1, 1);

        assertEquals(2.0, table.getValueAt(1, 1));
    }
}
