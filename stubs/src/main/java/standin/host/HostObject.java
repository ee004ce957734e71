// Stand-in for the host program: the extension object it hands a peer (a node or a page).
package standin.host;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.extension.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Properties by name, containers by name, an ID and the input data model.
 */
public class HostObject implements Feature {

    private final String id;
    private final DataModel input;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private final Map<String, Container> containers = new HashMap<String, Container>();

    public HostObject(String id, DataModel input) {
        this.id = id;
        this.input = input;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Set<String> getPropertyNames() {
        return properties.keySet();
    }

    public Container getContainer(String name) {
        return containers.get(name);
    }

    /** A container whose content is the file's, read anew each time. */
    public void setFileContainer(String name, File file) {
        containers.put(name, () -> new FileInputStream(file));
    }

    public String getExtensionObjectID() {
        return id;
    }

    public DataModelProvider getInputDataModelProvider() {
        return () -> input;
    }
}
