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
 * The Applier peer for the ZDB2 in-database generated regression tree models
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ZDB2RegTreeApplierPeer extends ZDB2ApplierPeer implements  OutputDataModelProvider {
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
		// Defaults kept when the model file is absent or fails to parse: target "Target" with real
		// storage and continuous measure.
		String targetFieldName = "Target";
		StorageType targetStorage = StorageType.real;
		MeasurementType targetMeasurement = MeasurementType.continuous;
		
		// read and parse the PMML model file
		// perform a basic interpretation of the PMML in order to extract the target fields
		Container modelContainer = extensionObject.getContainer("modelFile");
		if (modelContainer!=null) {
			// Any exception is swallowed, so a target name read before a failure is kept.
			try (InputStream inputStream = modelContainer.getContentFromInputStream()) {
				// Entity and external DTD loading are switched off before the builder is built,
				// since later factory changes would not affect this builder.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder docbuilder = factory.newDocumentBuilder();
				Document doc = docbuilder.parse(inputStream);
				List<Element> fields = new ArrayList<Element>();
				// Only Target elements under Targets under a TreeModel directly below the root
				// element match.
				query(doc.getDocumentElement(), "TreeModel.Targets.Target", fields);
				// TargetValue entries are not read here. Only the field name is taken, and the
				// last non-blank one wins.
				for (Element field : fields) {
					String attributeValue = field.getAttribute("field");
					if (attributeValue!=null && !attributeValue.trim().isEmpty())
						targetFieldName = attributeValue;
				}
			} catch (Exception x) {
				// We are unable to parse the model details; use default values
			}
		}
		
		List<DataModelOperation> operations = new ArrayList<DataModelOperation>();

		// Now we map the prediction fields from any previous prediction
		// operation to the input fields of this prediction operation		
		List<String> prefixes = new ArrayList<String>();
		// The standard error prefix "$IS" replaces the probability prefix used by the classifiers.
		prefixes.add("$I");
		prefixes.add("$IS");
		int group = 0;
		//carry forward the original input fields to output 
		DataModel dm = ((Feature)extensionObject).getInputDataModelProvider().getDataModel();	
		// Input fields are carried over first and in order, then the prediction fields are
		// appended after them.
		for (int i = 0; i < dm.getFieldCount(); ++i) {
			String name = dm.getFieldName(i);
			Field infield = dm.getField(name);
			operations.add(new AddFieldImpl(name, infield));
		}

		// The group is derived from the upstream model dm, and one value names both the prediction
		// and its standard error so they stay paired.
		group = computePredictionGroup(dm, prefixes, targetFieldName);
		
		ZDB2ValidValueDescriptor prob1 = new ZDB2ValidValueDescriptor(true, new Double(0.0), new Double(1.0));
		ZDB2ModelOutputDescriptor modesc1 = new ZDB2ModelOutputDescriptor(ModelOutputRole.predictedValue, targetFieldName);
		FieldBase fieldBase1 = new ZDB2Field(prob1, modesc1);
		fieldBase1.setStorageType(targetStorage);
		fieldBase1.setMeasurementType(targetMeasurement);
		fieldBase1.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$I", group, targetFieldName), fieldBase1));
		
		
		// Add the additional standard error field
		ZDB2ValidValueDescriptor prob2 = new ZDB2ValidValueDescriptor(true, new Double(0.0), new Double(1.0));
		// The standard error refers to the same target as the predicted value and is stored as a
		// real, continuous field.
		ZDB2ModelOutputDescriptor  modesc2 = new ZDB2ModelOutputDescriptor(ModelOutputRole.standardError, targetFieldName);
		FieldBase fieldBase2 = new ZDB2Field(prob2, modesc2);
		fieldBase2.setStorageType(StorageType.real);
		fieldBase2.setMeasurementType(MeasurementType.continuous);
		fieldBase2.setRoleType(RoleType.input);
		operations.add(new AddFieldImpl(createPredictionFieldName("$IS", group, targetFieldName), fieldBase2));
	
		return operations;
	}
}
