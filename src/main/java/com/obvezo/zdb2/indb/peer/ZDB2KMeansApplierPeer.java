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

/**
 * The Applier peer for the ZDB2 in-db generated kmeans 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ZDB2KMeansApplierPeer extends ZDB2ApplierPeer implements OutputDataModelProvider {
	/**
	 * Get the output datamodel operations.
	 * 
	 * @param dataModel
	 *            the input datamodel.
	 * @param properties
	 *            the model properties.
	 * @return a list of data model operations which are to be applied to the
	 *         datamodel to get the output datamodel
	 * @see OutputDataModelProvider#getDataModelOperations(DataModel, Properties)
	 * 
	 */
	public List<DataModelOperation> getDataModelOperations(final DataModel dataModel, final Properties properties) {
		List<DataModelOperation> operations = new ArrayList<DataModelOperation>();

		// read and parse the PMML model file
		// perform a basic interpretation of the PMML in order to extract model name
		
		List<String> prefixes = new ArrayList<String>();
		// Default used when there is no model file, no ClusteringModel element, or no non-blank
		// modelName attribute. It stands where the tree peers use the target name.
		String modelName = "K-Means";
		Container modelContainer = extensionObject.getContainer("modelFile");
		if (modelContainer!=null) {
			// Any failure while reading is swallowed and the default name stays.
			try (InputStream inputStream = modelContainer.getContentFromInputStream()) {
				// Entity resolution and external DTD loading are disabled on the factory before
				// the builder exists, since later settings would not apply to it.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder docbuilder = factory.newDocumentBuilder();
				Document doc = docbuilder.parse(inputStream);
				List<Element> fields = new ArrayList<Element>();
				// Only a ClusteringModel that is a direct child of the root element matches.
				query(doc.getDocumentElement(), "ClusteringModel", fields);
				// If several ClusteringModel elements match, the last non-blank modelName wins.
				for (Element field : fields) {
					String attributeValue = field.getAttribute("modelName");
					if (attributeValue!=null && !attributeValue.trim().isEmpty())
						modelName = attributeValue;
				}
			} catch (Exception x) {
				// We are unable to parse the model details; use default values
			}
		}
		
		// Now we map the prediction fields from any previous kmeans prediction
		// operation to the input fields of this kmeans prediction operation
		prefixes.add("$KM");
		// Both prefixes go into the group computation so cluster id and distance fields are
		// counted together.
		prefixes.add("$KMD");
		int group = 0;
		//carry forward the original input fields to output 
		DataModel dm = ((Feature)extensionObject).getInputDataModelProvider().getDataModel();	
		// Original input fields are copied first, in input order, before the cluster fields are
		// appended.
		for (int i = 0; i < dm.getFieldCount(); ++i) {
			String name = dm.getFieldName(i);
			Field infield = dm.getField(name);
			operations.add(new AddFieldImpl(name, infield));
		}

		// The group comes from the upstream model dm, and the one value is used for both new field
		// names so they stay paired.
		group = computePredictionGroup(dm, prefixes, modelName);
		
		ZDB2ModelOutputDescriptor modesc1 = new ZDB2ModelOutputDescriptor(ModelOutputRole.clusterId, modelName);
		// The cluster id has no valid-value descriptor, so no set of cluster labels is declared.
		// It is stored as a nominal string.
		FieldBase fieldBase1 = new ZDB2Field(null, modesc1);
		fieldBase1.setStorageType(StorageType.string);
		fieldBase1.setMeasurementType(MeasurementType.nominal);
		fieldBase1.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$KM", group, modelName), fieldBase1));

		// Add the additional cluster affinity field
		ZDB2ModelOutputDescriptor  modesc2 = new ZDB2ModelOutputDescriptor(ModelOutputRole.clusterAffinity, modelName);
		// The affinity field is real and continuous with no declared range, unlike the probability
		// fields of the classifiers.
		FieldBase fieldBase2 = new ZDB2Field(null, modesc2);
		fieldBase2.setStorageType(StorageType.real);
		fieldBase2.setMeasurementType(MeasurementType.continuous);
		fieldBase2.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$KMD", group, modelName), fieldBase2));

		return operations;
	}

	@Override
	public void disposeExtensionObject() {
	}

	@Override
	public void initExtensionObject(ExtensionObject object, Properties properties, ExtensionObjectContext context) {
		// getDataModelOperations reads extensionObject, so it depends on this call having
		// happened.
		extensionObject = object;
	}

	@Override
	public void onExtensionObjectEvent(ExtensionObjectEvent event) {
	}
}
