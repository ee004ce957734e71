/*
 * Checks that initialising a builder peer fills in the table name property of each algorithm's
 * node. A node that is not renamed gets a generated name, and a renamed node keeps its stored
 * name.
 */
package com.obvezo.zdb2.indb.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.host.HostDataModel;
import standin.host.HostObject;

public class BuilderPeerTest {

    /**
     * The node id picks the algorithm, and tableNameProperty is that algorithm's own property key.
     */
    private static HostObject createNode(String id, String tableNameProperty, boolean renamed, String tableName) {
        HostObject node = new HostObject(id, new HostDataModel());
        node.setProperty("modelRename", renamed);
        node.setProperty(tableNameProperty, tableName);
        new ZDB2BuilderPeer().initExtensionObject(node, null, null);
        return node;
    }

    @Test
    public void newNodeGetsAGeneratedTableNameForEachAlgorithm() {
        String[][] algorithms = {
            { "zdb2_dectree", "zdb2dectreebuilder.tableName", "DECTREE_" },
            { "zdb2_kmeans", "zdb2kmeansbuilder.tableName", "KMEANS_" },
            { "zdb2_bayes", "zdb2naivebayesbuilder.tableName", "NAIVEBAYES_" },
            { "zdb2_regtree", "zdb2regtreebuilder.tableName", "REGTREE_" },
            { "zdb2_twostep", "zdb2twostepbuilder.tableName", "TWOSTEP_" },
        };
        for (String[] algorithm : algorithms) {
            HostObject node = createNode(algorithm[0], algorithm[1], false, "");
            String name = (String) node.getProperty(algorithm[1]);
            // The prefix is followed by fourteen digits, "UTC_" and a tail of letters, digits or
            // underscores.
            assertTrue(name, name.matches(algorithm[2] + "\\d{14}UTC_[A-Za-z0-9_]*"));
            // Every name is 32 characters, so the tail length depends on the prefix: DECTREE_
            // leaves 32 − 8 − 14 − 4 = 6, and KMEANS_ leaves 7.
            assertEquals(32, name.length());
            // No property may end up stored under an empty name.
            assertFalse(node.getPropertyNames().contains(""));
        }
    }

    @Test
    public void renamedNodeKeepsItsName() {
        HostObject node = createNode("zdb2_kmeans", "zdb2kmeansbuilder.tableName", true, "MY_MODEL");

        assertEquals("MY_MODEL", node.getProperty("zdb2kmeansbuilder.tableName"));
    }
}
