/*
 * Settings peer that, on each control change, passes the control id, the REGTREE_ prefix and the
 * table name property to updateModelName of the "regtree_autoModelControl" panel, then forwards
 * the event to the base class.
 */
package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.ui.ManagedAutoModel;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class ZDB2RegTreeBuilderUIPeer extends ZDB2UIPeer {

	static final String TABLE_NAME = "zdb2regtreebuilder.tableName";	
	static final String PREFIX_MODEL_NAME = "REGTREE_"; 

	public ZDB2RegTreeBuilderUIPeer() {
		super("zdb2regtreebuilder.DBDescriptor");
	}

	@Override
	public void onSwingUIEvent(SwingUIEvent event) {
        // Events without data return here and never reach the action handler.
        if (event.getEventData() == null) {
            return;
        }
		SwingUIEvent.EventType eventType = event.getEventType();
		if( eventType == SwingUIEvent.EventType.controlValueChanged ){
        	String controlId = event.getEventData().toString();
        	// This is null until initSwingUI runs, and then the name update is skipped.
        	if (this.extensionObjectSwingUI != null) {
        		getAutoModelPanel().updateModelName(controlId, PREFIX_MODEL_NAME, TABLE_NAME);
        	}
        }
		super.onSwingUIEvent(event);
	}

    private ManagedAutoModel getAutoModelPanel() {
        return (ManagedAutoModel) extensionObjectSwingUI.getManagedPanel("regtree_autoModelControl");
    }
}
