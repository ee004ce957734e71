/*
 * Variant of ManagedWeightsTable whose only change is the set of zdb2dectreebuilder.weights
 * resource keys passed to setLabel.
 */
package com.obvezo.zdb2.indb.ui;

import com.obvezo.zdb2.indb.Copyright;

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
public class DTManagedWeightsTable extends ManagedWeightsTable {

    public DTManagedWeightsTable() {
        super();
        // Passes the base key followed by its .value and .weight sub-keys, in that order.
        setLabel("zdb2dectreebuilder.weights", "zdb2dectreebuilder.weights.value", "zdb2dectreebuilder.weights.weight");
    }
}
