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
 * The Applier peer for the ZDB2 in-database generated decision tree models
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ZDB2DecTreeApplierPeer extends ZDB2ApplierPeer implements  OutputDataModelProvider {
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
		// These defaults survive when there is no model file or parsing fails: target "Target",
		// string storage, discrete measure and no listed values.
		String targetFieldName = "Target";
		StorageType targetStorage = StorageType.string;
		MeasurementType targetMeasurement = MeasurementType.discrete;
		List<Object> targetValues = new ArrayList<Object>();
		
		// read and parse the PMML model file
		// perform a basic interpretation of the PMML in order to extract the target fields
		Container modelContainer = extensionObject.getContainer("modelFile");
		if (modelContainer!=null) {
			// Any exception below is swallowed. Values read before the failure, such as a target
			// name already found, are kept rather than reset to the defaults.
			try (InputStream inputStream = modelContainer.getContentFromInputStream()) {
				// Entity and external DTD handling is switched off before the builder is created.
				// Features set after newDocumentBuilder would not reach this builder. A parser
				// that rejects a feature throws, which lands in the catch and keeps the defaults.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder docbuilder = factory.newDocumentBuilder();
				Document doc = docbuilder.parse(inputStream);
				List<Element> fields = new ArrayList<Element>();
				// Matches only Target elements under Targets under a TreeModel that is a direct
				// child of the root element.
				query(doc.getDocumentElement(), "TreeModel.Targets.Target", fields);
				// With several Target elements, the last one with a non-blank field attribute
				// names the target. TargetValue entries from all of them go into one list.
				for (Element field : fields) {
					String attributeValue = field.getAttribute("field");
					if (attributeValue!=null && !attributeValue.trim().isEmpty())
						targetFieldName = attributeValue;
					List<Element> values = new ArrayList<Element>();
					query(field, "TargetValue", values);
					for (Element v : values) {
						// Values are kept as strings in document order. A TargetValue lacking the
						// value attribute adds an empty string, since getAttribute returns "" when
						// absent.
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
		// Input fields are copied first, in input order and under their own names, so both
		// prediction fields come after them.
		for (int i = 0; i < dm.getFieldCount(); ++i) {
			String name = dm.getFieldName(i);
			Field infield = dm.getField(name);
			operations.add(new AddFieldImpl(name, infield));
		}

		// The group is computed from the upstream model dm, not from the dataModel parameter. The
		// same group value names both added fields, keeping the prediction and its probability
		// paired.
		group = computePredictionGroup(dm, prefixes, targetFieldName);
		
		// Lists the collected TargetValue strings as valid values. The list is empty when none
		// were read.
		ZDB2ValidValueDescriptor prob1 = new ZDB2ValidValueDescriptor(targetValues);
		ZDB2ModelOutputDescriptor modesc1 = new ZDB2ModelOutputDescriptor(ModelOutputRole.predictedValue, targetFieldName);
		FieldBase fieldBase1 = new ZDB2Field(prob1, modesc1);
		fieldBase1.setStorageType(targetStorage);
		fieldBase1.setMeasurementType(targetMeasurement);
		fieldBase1.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$I", group, targetFieldName), fieldBase1));
		
		
		// Add the additional probability field
		ZDB2ValidValueDescriptor prob2 = new ZDB2ValidValueDescriptor(true, new Double(0.0), new Double(1.0));
		// The probability refers to the same target as the predicted value, and is real and
		// continuous within 0.0 to 1.0.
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
		// getDataModelOperations dereferences extensionObject, so this must run first.
		extensionObject = object;
	}

	@Override
	public void onExtensionObjectEvent(ExtensionObjectEvent event) {
	}
}
