package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;

/**
 * Base class for the ZDB2 UI extensions.
 * Provides common functionality for writing and reading extension object properties.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class ZDB2UIPeer implements ExtensionObjectSwingUIPeer {
	/**
	 * Created in initSwingUI; until then, onSwingUIEvent and handleAction do nothing.
	 */
	private ActionHandler actionHandler=null;

	/**
	 * Fixed by each subclass constructor and used to read and fill the descriptor in initSwingUI.
	 */
	final protected String dbDescriptorPropertyName;
    protected ZDB2ExtensionPeer extensionPeer;

    //Reference to the extension object
    protected ExtensionObjectSwingUI extensionObjectSwingUI;

    /**
     * Creates a new instance.
     * 
     * @param propertyName
     *            The name of the database descriptor property of the associated
     *            extension object
     */
	protected ZDB2UIPeer(String propertyName) {
		this.dbDescriptorPropertyName = propertyName;
	}
	
    /**
     * @return The value for the specified extension object property.
     */
    protected Object getProperty(String propertyName) {
        // Returns null before initSwingUI, or when the name is null or empty.
        if (extensionObjectSwingUI != null && propertyName != null && !propertyName.isEmpty()) {
            return getExtensionObject().getProperty(propertyName);
        } else {
            return null;
        }
    }

    /**
     * Sets the value of an extension object property
     */
    protected void setProperty(String propertyName, Object value) {
        // Null values are never written, so a property cannot be cleared through this method.
        if (extensionObjectSwingUI != null && propertyName != null && !propertyName.isEmpty() && value != null) {
            getExtensionObject().setProperty(propertyName, value);
        }
    }

    /**
     * @return The recognized extension object for the current model.
     */
    private ExtensionObject getExtensionObject() {
        return this.extensionObjectSwingUI.getExtensionObject();
    }
	
	/**
	 * Stores the UI, binds a new ActionHandler to it, and then fills the database descriptor if it
	 * is still unset.
	 */
	public void initSwingUI(ExtensionObjectSwingUI extensionObjectSwingUI, Properties properties, ExtensionObjectSwingUIContext peerContext) {
		this.extensionObjectSwingUI = extensionObjectSwingUI;
        this.actionHandler = new ActionHandler(this.extensionObjectSwingUI);
		
		// Check the read only database descriptor property
		// read only properties can return a null value or an empty value
        Structure altDBConn = (Structure) getProperty(this.dbDescriptorPropertyName);
        // An empty first attribute means the descriptor has not been filled yet. A null structure
        // is left unchanged.
        if (altDBConn != null && altDBConn.getAttributeValue(0).toString().length() == 0){
       		// if the read only fields have not been set yet, we need to initialize them.
        	this.setProperty(dbDescriptorPropertyName, ZDB2ExtensionPeer.getInstance().getDBDescriptor());
        }
	}
        
	/**
	 * Nothing is held here that needs releasing.
	 */
	public void disposeSwingUI() {
	}

	public void onSwingUIEvent(SwingUIEvent event) {
        if (this.actionHandler != null) {
            this.actionHandler.onSwingUIEvent(event);
        }
	}
	
	public void handleAction(String actionName, String parameter, Properties properties) {
        if (this.actionHandler != null) {
            // The properties argument is not passed on to the handler.
            this.actionHandler.handleAction(actionName, parameter);
        }
	}
}
