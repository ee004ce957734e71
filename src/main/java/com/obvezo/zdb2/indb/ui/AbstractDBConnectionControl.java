/*
 * Base for Swing property controls that edit a database connection. Every Structure call is
 * delegated to connectionDescriptor, and new descriptors are obtained from the host through UI
 * callbacks. initControl must be called before any method that reaches controlContext, since the
 * context and property name are only set there. Passwords are kept in a static map keyed by
 * connection string, so every instance loaded by the same class loader shares them.
 */
package com.obvezo.zdb2.indb.ui;

import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.swing.control.DefaultControlPanel;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.DBDescriptor;

import java.util.HashMap;

import javax.swing.JComponent;

@Copyright(
        "\r\n" +
        "\r\n" +
        "Licensed Materials - Property of Example Vendor\r\n" +
        "\r\n" +
        "Example Vendor Products: Modeler Common\r\n" +
        "\r\n" + "© Copyright Example Vendor Inc. 2014\r\n" + "\r\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
        "Schedule Contract with Example Vendor Inc.\r\n" +
        "\r\n"
)
public abstract class AbstractDBConnectionControl implements PropertyControl, Structure {

    private PropertyControlContext controlContext;

    private ExtensionObjectSwingUI getExtensionObjectUI() {
        return controlContext.getExtensionObjectUI();
    }

    /**
     * Shared by all controls, so a password saved by one control can be restored by another
     * holding the same connection string. Entries are never removed here.
     */
    private static HashMap<String, String> cachedPass = new HashMap<String, String>();

    protected String controlPropertyName;

    /**
     * The panel is named after the runtime subclass, because getClass() resolves to the concrete
     * control even in a field initializer.
     */
    protected final DefaultControlPanel hostPanel = new DefaultControlPanel(getClass().getName());

    protected DBDescriptor connectionDescriptor = new DBDescriptor();

    /**
     * Leaves the descriptor untouched when it is null or when its connection string has no cached
     * entry.
     */
    protected void restoreFromCachedPass(DBDescriptor dbDesc) {
        if (dbDesc != null && cachedPass.containsKey(dbDesc.getConnectionString())) {
            dbDesc.setPassword(cachedPass.get(dbDesc.getConnectionString()));
        }
    }


    /**
     * Only descriptors that no longer need a password are cached, so one still waiting for a
     * password never overwrites an existing entry.
     */
    protected void saveToCachedPass(DBDescriptor dbDesc) {
        if (dbDesc != null && !dbDesc.isPasswordNeed()) {
            cachedPass.put(dbDesc.getConnectionString(), dbDesc.getPassword());
        }
    }

    protected Object getProperty(String propName) {
        return getExtensionObjectUI().getExtensionObject().getProperty(propName);
    }

    protected SwingResourceProvider getResourceProvider() {
        return controlContext.getExtensionObjectUI().getSwingResourceProvider();
    }

    protected void notifyControlValueChanged() {
        controlContext.notifyControlValueChanged(controlPropertyName);
    }

    /**
     * True only for a non-null descriptor that has a non-empty connection string and no
     * outstanding password need.
     */
    protected boolean validate() {
        if (connectionDescriptor != null
                && connectionDescriptor.getConnectionString().length() > 0
                && !connectionDescriptor.isPasswordNeed())
            return true;
        return false;
    }

    /**
     * The action name doubles as the request property key and the response property key. A null
     * response yields null.
     */
    private Object invokeUICallback(String actionName, Object requestProp, String parameter) {
        UICallbackRequest request = getExtensionObjectUI().newUICallbackRequest(actionName, parameter);
        request.setProperty(actionName, requestProp);
        UICallbackResponse response = getExtensionObjectUI().invokeUICallback(request);
        return response == null ? null : response.getProperty(actionName);
    }


    /**
     * Asks the host for a connection using the subclass action command with no request data. The
     * reply must be a DefaultStructure or null, and null is passed through to the caller.
     */
    protected DBDescriptor invokeUICallback() {
        DefaultStructure dbStruct = (DefaultStructure)invokeUICallback(getActionCommand(), null, null);
        return (dbStruct == null ? null : new DBDescriptor(dbStruct));
    }

    /**
     * Sends dbDesc under the DBDescriptor class name, which serves as both the action and the
     * property key.
     */
    protected DBDescriptor invokeUICallback2(DBDescriptor dbDesc) {
        DefaultStructure dbStruct =
                (DefaultStructure)invokeUICallback(DBDescriptor.class.getName(), dbDesc, null);
        return (dbStruct == null ? null : new DBDescriptor(dbStruct));
    }

    protected abstract String getActionCommand();

    @Override
    public void initControl(String propertyName, Properties properties, PropertyControlContext propertyControlContext)  {
        // Must run before callbacks, resource lookups or change notifications, because they all
        // dereference controlContext.
        controlContext = propertyControlContext;
        controlPropertyName = propertyName;
    }

    @Override
    public JComponent getUIComponent() {
        return hostPanel;
    }

    @Override
    public void dataModelUpdated(DataModel dataModel) {
    }

    @Override
    public int getAttributeCount() {
        return connectionDescriptor.getAttributeCount();
    }

    @Override
    public Object getAttributeValue(int index) {
        return connectionDescriptor.getAttributeValue(index);
    }

    public Object getAttributeValue(String name) {
        return connectionDescriptor.getAttributeValue(name);    }

    @Override
    public Structure changeAttributeValue(int index, Object value) {
        return connectionDescriptor.changeAttributeValue(index, value);
    }

    @Override
    public StructureDefinition getStructureDefinition() {
        return connectionDescriptor.getStructureDefinition();
    }

}
