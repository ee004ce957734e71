/*
 * Builds the output field list for a clustering model applier. The model name is read from the
 * ClusteringModel elements of the node's model file, every input field is passed through
 * unchanged, and two new fields are appended for the cluster id and its affinity.
 * initExtensionObject must run before getDataModelOperations, because the latter reads the stored
 * extensionObject and casts it to Feature to reach the input data model. The prediction group
 * number from computePredictionGroup and the model name together shape the names of both new
 * fields.
 */
package com.obvezo.zdb2.indb.peer;

import com.obvezo.core.datamodel.AddFieldImpl;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.ModelOutputRole;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.framework.common.extension.spi.OutputDataModelProvider;
import com.obvezo.zdb2.indb.Copyright;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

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
public class ZDB2TwostepApplierPeer extends ZDB2ApplierPeer implements OutputDataModelProvider {

    @Override
    public List<DataModelOperation> getDataModelOperations(DataModel dataModel, Properties properties) {
        // Fallback name. It is kept when there is no model file, when reading or parsing fails, or
        // when no collected element has a non-blank modelName attribute.
        String modelName = "Twostep";
        Container inputDataModel = extensionObject.getContainer("modelFile");
        if (inputDataModel != null) {
            // Any exception from reading or parsing is swallowed by the empty catch below, so a
            // malformed file leaves modelName as "Twostep". The try-with-resources closes the
            // stream in every case.
            try (InputStream is = inputDataModel.getContentFromInputStream()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // The model file is not trusted to reference external entities or an external DTD
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // With the three features above, entities and DTDs outside the model file are neither
                // fetched nor expanded.
                factory.setExpandEntityReferences(false);
                DocumentBuilder docbuilder = factory.newDocumentBuilder();
                Document doc = docbuilder.parse(is);
                List<Element> fields = new ArrayList<Element>();
                query(doc.getDocumentElement(), "ClusteringModel", fields);
                // When several collected elements carry a non-blank modelName, the last one in the
                // list wins.
                for (Element field: fields) {
                    String attributeValue = field.getAttribute("modelName");
                    // DOM getAttribute returns an empty string for an absent attribute, so the
                    // blank test is what skips elements without a name.
                    if (attributeValue != null && !attributeValue.trim().isEmpty())  {
                        modelName = attributeValue;
                    }
                }
            } catch (Exception e) {
            }
        }

        List<DataModelOperation> operations = new ArrayList<DataModelOperation>();
        List<String> prefixes = new ArrayList<String>();
        prefixes.add("$TS");
        prefixes.add("$TSD");
        int group = 0;
        DataModel dm = ((Feature)extensionObject).getInputDataModelProvider().getDataModel();
        // Input fields are added first, in input order, so the two model output fields always come
        // after them.
        for (int i = 0; i < dm.getFieldCount(); i++)
        {
            String name = dm.getFieldName(i);
            Field infield = dm.getField(name);
            operations.add(new AddFieldImpl(name, infield));
        }
        // The group number replaces the initial 0 and is used for both output field names, so the
        // cluster id and affinity fields carry the same group.
        group = computePredictionGroup(dm, prefixes, modelName);

        ZDB2ModelOutputDescriptor modesc1 = new ZDB2ModelOutputDescriptor(ModelOutputRole.clusterId, modelName);
        // Cluster id output: a nominal string field with no valid-value descriptor.
        FieldBase fieldBase1 = new ZDB2Field(null, modesc1);
        fieldBase1.setStorageType(StorageType.string);
        fieldBase1.setMeasurementType(MeasurementType.nominal);
        fieldBase1.setRoleType(RoleType.input);
        operations.add(new AddFieldImpl(createPredictionFieldName("$TS", group, modelName), fieldBase1));
        // The affinity field, like the cluster id field, has no valid-value descriptor.
        ZDB2ModelOutputDescriptor modesc2 = new ZDB2ModelOutputDescriptor(ModelOutputRole.clusterAffinity, modelName);
        FieldBase fieldBase2 = new ZDB2Field(null, modesc2);
        // Affinity is stored as a continuous real value, unlike the nominal cluster id.
        fieldBase2.setStorageType(StorageType.real);
        fieldBase2.setMeasurementType(MeasurementType.continuous);
        fieldBase2.setRoleType(RoleType.input);
        operations.add(new AddFieldImpl(createPredictionFieldName("$TSD", group, modelName), fieldBase2));

        return operations;
    }

    @Override
    public void disposeExtensionObject() {

    }

    @Override
    public void initExtensionObject(ExtensionObject extObject, Properties props, ExtensionObjectContext context) {
        // getDataModelOperations relies on this assignment having happened first.
        extensionObject = extObject;
    }

    @Override
    public void onExtensionObjectEvent(ExtensionObjectEvent event) {
    }
}
