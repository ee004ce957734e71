// Stand-in for the host program: the data model of fields that flows into a node.
package standin.host;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.data.ValidValueDescriptor;
import com.obvezo.framework.common.extension.data.FieldBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields in order, each made from NAME:STORAGE:MEASURE[:V1,V2,...]; the listed values are parsed
 * to the storage type and served as the field's valid values.
 */
public class HostDataModel implements DataModel {

    private final Map<String, Field> fields = new LinkedHashMap<String, Field>();

    public HostDataModel(String... specs) {
        for (String spec : specs) {
            String[] parts = spec.split(":", 4);
            HostField field = new HostField(parts[0]);
            field.setStorageType(StorageType.valueOf(parts[1]));
            field.setMeasurementType(MeasurementType.valueOf(parts[2]));
            if (parts.length > 3) {
                for (String value : parts[3].split(",")) {
                    field.values.add(field.getFieldStorage() == StorageType.integer ? Integer.valueOf(value)
                            : field.getFieldStorage() == StorageType.real ? Double.valueOf(value) : value);
                }
            }
            fields.put(field.name, field);
        }
    }

    public int getFieldCount() {
        return fields.size();
    }

    public String getFieldName(int index) {
        return new ArrayList<String>(fields.keySet()).get(index);
    }

    public Field getField(String name) {
        return fields.get(name);
    }

    public boolean containsField(String name) {
        return fields.containsKey(name);
    }

    static class HostField extends FieldBase {

        private final String name;
        private final List<Object> values = new ArrayList<Object>();

        HostField(String name) {
            this.name = name;
        }

        @Override
        public String getFieldName() {
            return name;
        }

        public ValidValueDescriptor getValidValueDescriptor() {
            return () -> values;
        }
    }
}
