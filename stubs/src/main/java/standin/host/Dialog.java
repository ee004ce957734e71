// Stand-in for the host program: the dialog it opens over an extension object and its UI peer.
package standin.host;

import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Holds a value for each property: plain values here, the others in their property controls.
 * Every change of a value is sent to the peer as a controlValueChanged event; apply writes the
 * values into the object's properties and sends the apply event. UI callbacks are answered by the
 * connection dialog. Labels come from the extension's messages bundle.
 */
public class Dialog implements ExtensionObjectSwingUI, ExtensionObjectSwingUIContext, ManagedPanelContext,
        PropertyControlContext, SwingResourceProvider {

    private static final ResourceBundle LABELS = ResourceBundle.getBundle("com.obvezo.zdb2.indb.messages");

    private final HostObject object;
    private final ExtensionObjectSwingUIPeer peer;
    private final ConnectionDialog connections;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final Map<String, PropertyControl> controls = new HashMap<String, PropertyControl>();
    private final Map<String, ManagedPanel> panels = new HashMap<String, ManagedPanel>();

    public Dialog(HostObject object, ExtensionObjectSwingUIPeer peer, ConnectionDialog connections) {
        this.object = object;
        this.peer = peer;
        this.connections = connections;
    }

    public void addControl(String propertyName, PropertyControl control) {
        controls.put(propertyName, control);
        control.initControl(propertyName, null, this);
    }

    public void addPanel(String panelId, ManagedPanel panel) {
        panels.put(panelId, panel);
        panel.initManagedPanel(panelId, null, this);
    }

    /** Starts the peer, then shows the object's properties. */
    public void open() {
        // Nothing is put on screen here: the components are built but no window is ever shown,
        // whereas the host opens this dialog over the object for a user to work in.
        peer.initSwingUI(this, null, this);
        refreshFromExtensionObject();
    }

    /** A user's change of one value. */
    public void change(String propertyName, Object value) {
        if (controls.containsKey(propertyName)) {
            controls.get(propertyName).setControlValue(value);
        } else {
            values.put(propertyName, value);
        }
        notifyControlValueChanged(propertyName);
    }

    public void apply() {
        Set<String> names = new LinkedHashSet<String>(values.keySet());
        names.addAll(controls.keySet());
        for (String name : names) {
            object.setProperty(name, getControlValue(name));
        }
        peer.onSwingUIEvent(event(SwingUIEvent.EventType.apply, null));
    }

    /** The first component of the type in the tree under root, or null. */
    public static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public ExtensionObject getExtensionObject() {
        return object;
    }

    public Object getControlValue(String propertyName) {
        PropertyControl control = controls.get(propertyName);
        return control != null ? control.getControlValue() : values.get(propertyName);
    }

    public PropertyControl getPropertyControl(String propertyName) {
        return controls.get(propertyName);
    }

    public ManagedPanel getManagedPanel(String panelId) {
        return panels.get(panelId);
    }

    public SwingResourceProvider getSwingResourceProvider() {
        return this;
    }

    public String getString(String key) {
        return LABELS.getString(key);
    }

    public UICallbackRequest newUICallbackRequest(String action, String parameter) {
        return new Callback(action);
    }

    public UICallbackResponse invokeUICallback(UICallbackRequest request) {
        if (connections == null) {
            return null;
        }
        // Each callback is answered at once with the connection dialog's fixed choice, stored
        // under the action name, and no dialog is shown, whereas in the host the connection dialog
        // is where the choice gets made.
        Callback callback = (Callback) request;
        callback.setProperty(callback.action, connections.choose());
        return callback;
    }

    public void refreshFromExtensionObject() {
        for (String name : object.getPropertyNames()) {
            Object value = object.getProperty(name);
            if (!controls.containsKey(name)) {
                values.put(name, value);
            } else if (value != null) {
                controls.get(name).setControlValue(value);
            }
        }
    }

    public ExtensionObjectSwingUI getExtensionObjectUI() {
        return this;
    }

    public void notifyControlValueChanged(String propertyName) {
        peer.onSwingUIEvent(event(SwingUIEvent.EventType.controlValueChanged, propertyName));
    }

    private static SwingUIEvent event(SwingUIEvent.EventType type, Object data) {
        return new SwingUIEvent() {
            public EventType getEventType() {
                return type;
            }

            public Object getEventData() {
                return data;
            }
        };
    }

    /** A callback request, answered in place. */
    private static class Callback implements UICallbackRequest, UICallbackResponse {

        private final String action;
        private final Map<String, Object> properties = new HashMap<String, Object>();

        Callback(String action) {
            this.action = action;
        }

        public void setProperty(String name, Object value) {
            properties.put(name, value);
        }

        public Object getProperty(String name) {
            return properties.get(name);
        }
    }
}
