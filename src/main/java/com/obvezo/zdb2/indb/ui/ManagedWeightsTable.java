/*
 * Wraps a WeightsTableModel as a host property control. The model feeds a JTable in a scroll pane
 * on a titled panel, and the control value passed in and out is the model's WeightsMatrix.
 * setLabel stores resource keys that initControl then resolves into the border title and the two
 * column names, so setLabel has to be called before initControl. updateTarget hands a newly chosen
 * target field to the model, which decides which rows are shown.
 */
package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Property control showing a table of the target values and their weights, in a titled panel.
 * The control value is the WeightsMatrix of the table model.
 */
public class ManagedWeightsTable implements PropertyControl {

    /**
     * One model is shared by the table built in the constructor and by every value and target
     * call, so the table redraws from whatever those calls store.
     */
    private final WeightsTableModel model = new WeightsTableModel();

    private final JPanel panel = new JPanel(new BorderLayout());

    /**
     * Resource keys of the title and the two column names, resolved in initControl.
     */
    private String titleKey;
    private String valueColumnKey;
    private String weightColumnKey;

    public ManagedWeightsTable() {
        panel.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    /**
     * Keeps only keys, not text; nothing is shown until initControl resolves them through the
     * context's Swing resource provider.
     */
    public void setLabel(String titleKey, String valueColumnKey, String weightColumnKey) {
        this.titleKey = titleKey;
        this.valueColumnKey = valueColumnKey;
        this.weightColumnKey = weightColumnKey;
    }

    public void updateTarget(Field target) {
        model.updateTarget(target);
    }

    @Override
    public void initControl(String propertyName, Properties properties, PropertyControlContext context) {
        SwingResourceProvider resources = context.getExtensionObjectUI().getSwingResourceProvider();
        panel.setBorder(BorderFactory.createTitledBorder(resources.getString(titleKey)));
        // Column 0 gets the value heading and column 1 the weight heading, in the order the table
        // shows them.
        model.setColumnNames(new String[] { resources.getString(valueColumnKey), resources.getString(weightColumnKey) });
    }

    @Override
    public JComponent getUIComponent() {
        return panel;
    }

    @Override
    public void dataModelUpdated(DataModel dataModel) {
    }

    @Override
    public Object getControlValue() {
        return model.getWeights();
    }

    @Override
    public void setControlValue(Object value) {
        // The value is cast, so anything other than a WeightsMatrix or null throws
        // ClassCastException here.
        model.setWeights((WeightsMatrix) value);
    }
}
