/*
 * Settings peer that reacts to control changes. When the target field control changes, it resolves
 * that name to a Field of the input data model and hands it to the weights table. For every
 * changed control, it then passes the control id, the DECTREE_ prefix and the table name property
 * to the auto-model panel's updateModelName. Finally it forwards the event to the base class's
 * action handler.
 */
package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.ui.DTManagedWeightsTable;
import com.obvezo.zdb2.indb.ui.ManagedAutoModel;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class ZDB2DecTreeBuilderUIPeer extends ZDB2UIPeer {

	static final String TARGET_FIELD_PROPERTY="zdb2dectreebuilder.TargetField";
	static final String WEIGHTS_FIELD_PROPERTY = "zdb2dectreebuilder.weights";
	static final String TABLE_NAME = "zdb2dectreebuilder.tableName";
	static final String PREFIX_MODEL_NAME = "DECTREE_"; 

	public ZDB2DecTreeBuilderUIPeer() {
		super("zdb2dectreebuilder.DBDescriptor");
	}

	@Override
	public void onSwingUIEvent(SwingUIEvent event) {
        // Events without data end here, before the base class sees them.
        if (event.getEventData() == null) {
            return;
        }
		SwingUIEvent.EventType eventType = event.getEventType();
		if( eventType == SwingUIEvent.EventType.controlValueChanged ){
        	String controlId = event.getEventData().toString();
        	if( controlId.equals(TARGET_FIELD_PROPERTY) ){

        		// This stays null when the control is empty or no Feature is attached, and null is
        		// still passed to the weights table.
        		Field target = null;
        		Object controlValue = extensionObjectSwingUI.getControlValue(TARGET_FIELD_PROPERTY);
        		if( controlValue != null ){
        			Feature feature = (Feature)extensionObjectSwingUI.getExtensionObject();
        			if( feature != null ){
        	            // Look up the target field in the input data model
        				target = feature.getInputDataModelProvider().getDataModel().getField(controlValue.toString());
        			}
                }
        		// The control registered under the weights property must be a
        		// DTManagedWeightsTable for this cast to succeed.
        		PropertyControl weightControl = extensionObjectSwingUI.getPropertyControl(WEIGHTS_FIELD_PROPERTY);
        		((DTManagedWeightsTable)weightControl).updateTarget(target);
        	}
        	getAutoModelPanel().updateModelName(controlId, PREFIX_MODEL_NAME, TABLE_NAME);
        }
		super.onSwingUIEvent(event);
	}

    private ManagedAutoModel getAutoModelPanel(){
		return (ManagedAutoModel)extensionObjectSwingUI.getManagedPanel("dectree_autoModelControl");
	}

}
