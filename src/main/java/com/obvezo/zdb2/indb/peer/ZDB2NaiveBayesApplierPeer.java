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
 * The Applier peer for the ZDB2 in-database generated Naive Bayes models
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ZDB2NaiveBayesApplierPeer extends ZDB2ApplierPeer implements  OutputDataModelProvider {
	/**
	 * Get the output datamodel operations.
	 * 
	 * @param dataModel
	 *            the input datamodel.
	 * @param properties
	 *            the model properties.
	 * @return a list of data model operations which are to be applied to the
	 *         datamodel to get the output datamodel
	 * @see OutputDataModelProvider#getDataModelOperations(com.obvezo.framework.common.data.DataModel, com.obvezo.framework.common.core.Properties)
	 * 
	 */
	public List<DataModelOperation> getDataModelOperations(final DataModel dataModel, final Properties properties) {
		// Kept when the model file is missing or unreadable: target "Target", string storage,
		// discrete measure and an empty value list.
		String targetFieldName = "Target";
		StorageType targetStorage = StorageType.string;
		MeasurementType targetMeasurement = MeasurementType.discrete;
		List<Object> targetValues = new ArrayList<Object>();
		
		// read and parse the PMML model file
		// perform a basic interpretation of the PMML in order to extract the target fields
		Container modelContainer = extensionObject.getContainer("modelFile");
		if (modelContainer!=null) {
			// Exceptions here are caught and ignored. Whatever was read before the failure, such
			// as a name or some values, stays in place.
			try (InputStream inputStream = modelContainer.getContentFromInputStream()) {
				// Both entity kinds and external DTD loading are turned off before
				// newDocumentBuilder, because the builder takes its settings when created. An
				// unsupported feature throws into the catch below.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder docbuilder = factory.newDocumentBuilder();
				Document doc = docbuilder.parse(inputStream);
				List<Element> fields = new ArrayList<Element>();
				// Only NaiveBayesModel elements that are direct children of the root are searched,
				// then Targets and Target beneath them.
				query(doc.getDocumentElement(), "NaiveBayesModel.Targets.Target", fields);
				// The last Target with a non-blank field attribute supplies the name. TargetValue
				// entries from every Target are merged into one list.
				for (Element field : fields) {
					String attributeValue = field.getAttribute("field");
					if (attributeValue!=null && !attributeValue.trim().isEmpty())
						targetFieldName = attributeValue;
					List<Element> values = new ArrayList<Element>();
					query(field, "TargetValue", values);
					for (Element v : values) {
						// An absent value attribute yields an empty string, which is added like
						// any other value.
						targetValues.add(v.getAttribute("value"));
					}
				}
			} catch (Exception x) {
				// We are unable to parse the model details; use default values
			}
		}
		
		List<DataModelOperation> operations = new ArrayList<DataModelOperation>();

		// Now we map the prediction fields from any previous prediction
		// operation to the input fields of this prediction operation		
		List<String> prefixes = new ArrayList<String>();
		prefixes.add("$I");
		prefixes.add("$IP");
		int group = 0;
		//carry forward the original input fields to output 
		DataModel dm = ((Feature)extensionObject).getInputDataModelProvider().getDataModel();	
		// The inputs are copied unchanged and ahead of the new fields, so the output keeps the
		// input field order.
		for (int i = 0; i < dm.getFieldCount(); ++i) {
			String name = dm.getFieldName(i);
			Field infield = dm.getField(name);
			operations.add(new AddFieldImpl(name, infield));
		}

		// Computed from dm, not the dataModel parameter. The same group value names the predicted
		// value and its probability so they belong together.
		group = computePredictionGroup(dm, prefixes, targetFieldName);
		
		// The valid values are the TargetValue strings in document order. The list is empty if
		// none were read.
		ZDB2ValidValueDescriptor prob1 = new ZDB2ValidValueDescriptor(targetValues);
		ZDB2ModelOutputDescriptor modesc1 = new ZDB2ModelOutputDescriptor(ModelOutputRole.predictedValue, targetFieldName);
		FieldBase fieldBase1 = new ZDB2Field(prob1, modesc1);
		fieldBase1.setStorageType(targetStorage);
		fieldBase1.setMeasurementType(targetMeasurement);
		fieldBase1.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$I", group, targetFieldName), fieldBase1));
		
		
		// Add the additional probability field
		ZDB2ValidValueDescriptor prob2 = new ZDB2ValidValueDescriptor(true, new Double(0.0), new Double(1.0));
		// The probability is tied to the same target as the prediction and declared real,
		// continuous, from 0.0 to 1.0.
		ZDB2ModelOutputDescriptor  modesc2 = new ZDB2ModelOutputDescriptor(ModelOutputRole.probability, targetFieldName);
		FieldBase fieldBase2 = new ZDB2Field(prob2, modesc2);
		fieldBase2.setStorageType(StorageType.real);
		fieldBase2.setMeasurementType(MeasurementType.continuous);
		fieldBase2.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$IP", group, targetFieldName), fieldBase2));
	
		return operations;
	}
	
	@Override
	public void disposeExtensionObject() {
	}

	@Override
	public void initExtensionObject(ExtensionObject object, Properties properties, ExtensionObjectContext context) {
		// Must run before getDataModelOperations, which reads extensionObject.
		extensionObject = object;
	}

	@Override
	public void onExtensionObjectEvent(ExtensionObjectEvent event) {
	}
}
