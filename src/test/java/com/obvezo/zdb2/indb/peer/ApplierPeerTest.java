/*
 * Runs each model applier against a model file and a set of input fields, then checks the output
 * fields it adds: their names, storage, measurement, model output role, target field and valid
 * values. apply builds a host node over the input data model, attaches the model text as the
 * "modelFile" container, initialises the peer and collects its data model operations, each an
 * AddFieldImpl. Further tests cover the default names used when no readable model exists, the
 * group numbers that avoid name clashes, the 30-byte limit on generated names and the element
 * matching of ZDB2Peer.query.
 */
package com.obvezo.zdb2.indb.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvezo.core.datamodel.AddFieldImpl;
import com.obvezo.framework.common.data.ModelOutputDescriptor;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.framework.common.extension.spi.OutputDataModelProvider;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import standin.host.HostDataModel;
import standin.host.HostObject;

public class ApplierPeerTest {

    /**
     * A decision-tree model with target "churn" and two target values, which become the valid
     * values of the prediction field; other tests reuse it by replacing the element or target
     * name.
     */
    private static final String TREE = "<PMML><TreeModel><Targets><Target field=\"churn\">"
            + "<TargetValue value=\"yes\"/><TargetValue value=\"no\"/></Target></Targets></TreeModel></PMML>";
    /**
     * A clustering model whose modelName, not a target, names the output fields.
     */
    private static final String CLUSTERS = "<PMML><ClusteringModel modelName=\"segments\"/></PMML>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Applies the model text (none for null) to the input fields; returns the output fields. */
    private List<AddFieldImpl> apply(ZDB2ApplierPeer peer, String model, String... inputFields) throws Exception {
        // Each argument reads name:storage:measurement, for example "age:integer:continuous".
        HostDataModel input = new HostDataModel(inputFields);
        HostObject applier = new HostObject("applier", input);
        // With null no container is set, so the peer starts without any model file.
        if (model != null) {
            File file = folder.newFile();
            Files.write(file.toPath(), model.getBytes("UTF-8"));
            applier.setFileContainer("modelFile", file);
        }
        peer.initExtensionObject(applier, null, null);
        List<AddFieldImpl> fields = new ArrayList<AddFieldImpl>();
        // The peer is asked through OutputDataModelProvider; the cast fails if any operation
        // returned is not an AddFieldImpl.
        for (DataModelOperation operation : ((OutputDataModelProvider) peer).getDataModelOperations(input, null)) {
            fields.add((AddFieldImpl) operation);
        }
        return fields;
    }

    private static void assertField(AddFieldImpl add, String name, String storage, String measure, String role,
            String target) {
        FieldBase field = (FieldBase) add.getField();
        assertEquals(name, add.getFieldName());
        // Storage and measurement are compared through String.valueOf, so they are matched by
        // their printed names.
        assertEquals(storage, String.valueOf(field.getFieldStorage()));
        assertEquals(measure, String.valueOf(field.getMeasurementType()));
        // The field has to be a ZDB2ApplierPeer.ZDB2Field to carry the model output descriptor
        // with its role and target.
        ModelOutputDescriptor output = ((ZDB2ApplierPeer.ZDB2Field) field).getModelOutputDescriptor();
        assertEquals(role, String.valueOf(output.getModelOutputRole()));
        assertEquals(target, output.getTargetField());
    }

    @Test
    public void decisionTreeAddsPredictionAndProbabilityAfterTheInputs() throws Exception {
        // The two inputs come first, unchanged. They are followed by "$I-" plus the target name
        // for the prediction and "$IP-" plus it for the probability, four fields in all.
        List<AddFieldImpl> fields = apply(new ZDB2DecTreeApplierPeer(), TREE, "age:integer:continuous", "churn:string:nominal");

        assertEquals(4, fields.size());
        assertEquals("age", fields.get(0).getFieldName());
        assertEquals("churn", fields.get(1).getFieldName());
        assertField(fields.get(2), "$I-churn", "string", "discrete", "predictedValue", "churn");
        assertEquals(Arrays.asList("yes", "no"), fields.get(2).getField().getValidValueDescriptor().getValues());
        assertField(fields.get(3), "$IP-churn", "real", "continuous", "probability", "churn");
        // The probability field's valid values are the bounds 0.0 and 1.0.
        assertEquals(Arrays.asList(0.0, 1.0), fields.get(3).getField().getValidValueDescriptor().getValues());
    }

    @Test
    public void naiveBayesReadsItsTargetFromTheNaiveBayesModel() throws Exception {
        // Renaming the element shows that the naive Bayes applier looks for its Targets under
        // NaiveBayesModel.
        List<AddFieldImpl> fields = apply(new ZDB2NaiveBayesApplierPeer(), TREE.replace("TreeModel", "NaiveBayesModel"),
                "age:integer:continuous");

        assertEquals("age", fields.get(0).getFieldName());
        assertField(fields.get(1), "$I-churn", "string", "discrete", "predictedValue", "churn");
        assertEquals(Arrays.asList("yes", "no"), fields.get(1).getField().getValidValueDescriptor().getValues());
        assertField(fields.get(2), "$IP-churn", "real", "continuous", "probability", "churn");
    }

    @Test
    public void regressionTreeAddsPredictionAndStandardError() throws Exception {
        // With the target renamed to income, a regression tree gives a real prediction and a
        // "$IS-" standard error field, both continuous.
        List<AddFieldImpl> fields = apply(new ZDB2RegTreeApplierPeer(), TREE.replace("churn", "income"),
                "age:integer:continuous");

        assertEquals("age", fields.get(0).getFieldName());
        assertField(fields.get(1), "$I-income", "real", "continuous", "predictedValue", "income");
        assertField(fields.get(2), "$IS-income", "real", "continuous", "standardError", "income");
    }

    @Test
    public void kMeansAddsClusterAndDistanceNamedAfterTheModel() throws Exception {
        List<AddFieldImpl> fields = apply(new ZDB2KMeansApplierPeer(), CLUSTERS, "age:integer:continuous");

        assertEquals("age", fields.get(0).getFieldName());
        // Cluster fields take the model name "segments" both as name suffix and as target field,
        // and the cluster id carries no valid values.
        assertField(fields.get(1), "$KM-segments", "string", "nominal", "clusterId", "segments");
        assertNull(fields.get(1).getField().getValidValueDescriptor());
        assertField(fields.get(2), "$KMD-segments", "real", "continuous", "clusterAffinity", "segments");
    }

    @Test
    public void twostepAddsClusterAndDistanceNamedAfterTheModel() throws Exception {
        List<AddFieldImpl> fields = apply(new ZDB2TwostepApplierPeer(), CLUSTERS, "age:integer:continuous");

        assertEquals("age", fields.get(0).getFieldName());
        assertField(fields.get(1), "$TS-segments", "string", "nominal", "clusterId", "segments");
        assertField(fields.get(2), "$TSD-segments", "real", "continuous", "clusterAffinity", "segments");

        // A DOCTYPE naming an external DTD does not stop the model name being read; with no
        // inputs, the cluster field comes first.
        String withDtd = "<!DOCTYPE PMML SYSTEM \"pmml-4-2.dtd\">" + CLUSTERS;
        assertEquals("$TS-segments", apply(new ZDB2TwostepApplierPeer(), withDtd).get(0).getFieldName());
    }

    @Test
    public void withoutAReadableModelEachApplierFallsBackToItsDefaultName() throws Exception {
        // Each applier is paired with the first output name it gives when there are no input
        // fields and no usable model.
        Object[][] appliers = {
            { new ZDB2DecTreeApplierPeer(), "$I-Target" },
            { new ZDB2NaiveBayesApplierPeer(), "$I-Target" },
            { new ZDB2RegTreeApplierPeer(), "$I-Target" },
            { new ZDB2KMeansApplierPeer(), "$KM-K-Means" },
            { new ZDB2TwostepApplierPeer(), "$TS-Twostep" },
        };
        for (Object[] applier : appliers) {
            ZDB2ApplierPeer peer = (ZDB2ApplierPeer) applier[0];
            assertEquals(applier[1], apply(peer, null).get(0).getFieldName());
            // Both a missing container and text that is not XML end in the default name rather
            // than an exception.
            assertEquals(applier[1], apply(peer, "not a model").get(0).getFieldName());
        }
    }

    @Test
    public void aClashOnEitherPrefixRaisesTheGroupOfBothFields() throws Exception {
        // Either input name on its own moves both output fields to group 1, so the prediction and
        // probability names stay paired.
        for (String clash : new String[] { "$I-churn", "$IP-churn" }) {
            List<AddFieldImpl> fields = apply(new ZDB2DecTreeApplierPeer(), TREE, clash + ":real:continuous");

            // Index 0 is the clashing input, so the two added fields follow at 1 and 2.
            assertEquals("$I1-churn", fields.get(1).getFieldName());
            assertEquals("$IP1-churn", fields.get(2).getFieldName());
        }
    }

    @Test
    public void predictionFieldNameLeavesOutGroupZeroAndIsCutTo30BytesOfUtf8() {
        ZDB2ApplierPeer peer = new ZDB2ApplierPeer();

        // Group 0 adds no digit between prefix and hyphen, while group 2 gives "$I2-age".
        assertEquals("$I-age", peer.createPredictionFieldName("$I", 0, "age"));
        assertEquals("$I2-age", peer.createPredictionFieldName("$I", 2, "age"));
        // The whole name is cut to 30 UTF-8 bytes: "$I-" takes 3, leaving room for 27 one-byte
        // letters.
        assertEquals("$I-" + "a".repeat(27), peer.createPredictionFieldName("$I", 0, "a".repeat(40)));
        // Each é takes 2 bytes, so 3 + 13 × 2 = 29 fits, while a fourteenth would make 31, over
        // the limit.
        assertEquals("$I-" + "\u00e9".repeat(13), peer.createPredictionFieldName("$I", 0, "\u00e9".repeat(20)));
    }

    @Test
    public void queryMatchesWholeNamesOfDirectChildrenLevelByLevel() throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<PMML><TreeModel><Targets><Target field=\"a\"/><Target field=\"b\"/></Targets></TreeModel>"
                        + "<TreeModelX/><Other><TreeModel/></Other></PMML>"))).getDocumentElement();
        List<Element> exact = new ArrayList<Element>();
        List<Element> pattern = new ArrayList<Element>();
        List<Element> path = new ArrayList<Element>();

        // A plain name matches only a whole direct-child name, so TreeModelX and the TreeModel
        // under Other are not found.
        ZDB2Peer.query(root, "TreeModel", exact);
        // The name acts as a regular expression: X? makes the X optional, so both TreeModel and
        // TreeModelX match.
        ZDB2Peer.query(root, "TreeModelX?", pattern);
        // Each dotted part descends one level, and matches keep document order, so the second
        // Target found is field b.
        ZDB2Peer.query(root, "TreeModel.Targets.Target", path);

        assertEquals(1, exact.size());
        assertEquals(2, pattern.size());
        assertEquals(2, path.size());
        assertEquals("b", path.get(1).getAttribute("field"));
    }
}
