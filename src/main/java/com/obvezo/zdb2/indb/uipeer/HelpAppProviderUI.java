/*
 * Settings peer that, when the user applies changes, copies the featureEnabled and DBDescriptor
 * properties of its extension object into the shared ZDB2ExtensionPeer instance. initSwingUI must
 * run before getResourceProvider, which reads the UI that initSwingUI stores in a static field, so
 * the provider comes from the most recently initialized instance.
 */
package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class HelpAppProviderUI extends ZDB2UIPeer {

	private static final String PROP_ENABLE_FEATURE = "featureEnabled";
	private static final String PROP_DB_DESCRIPTOR ="DBDescriptor";

	public HelpAppProviderUI() {
		super(PROP_DB_DESCRIPTOR);
	}
	
	private static ExtensionObjectSwingUI extensionObjectUI=null;

	public static SwingResourceProvider getResourceProvider(){
		return extensionObjectUI.getSwingResourceProvider();
	}

	@Override
	public void initSwingUI(ExtensionObjectSwingUI extensionObjectSwingUI,
			Properties config, ExtensionObjectSwingUIContext peerContext) {
		super.initSwingUI(extensionObjectSwingUI,config,peerContext);
		// This runs after the base init, which may have just written the descriptor property.
		peerContext.getExtensionObjectUI().refreshFromExtensionObject();
		extensionObjectUI = extensionObjectSwingUI;
	}
	
	@Override
	public void onSwingUIEvent(SwingUIEvent event) {
		// Only apply events are handled, and none are passed to the base class, so its action
		// handler sees no events.
		if( event.getEventType() ==  SwingUIEvent.EventType.apply ){
			ZDB2ExtensionPeer.getInstance().setFeatureEnabled( (Boolean) getProperty(PROP_ENABLE_FEATURE)  );
			ZDB2ExtensionPeer.getInstance().setProperties(getProperty(PROP_ENABLE_FEATURE), getProperty(PROP_DB_DESCRIPTOR));
		}
	}	
}
