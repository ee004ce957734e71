/*
 * Peer with only the base behavior, reading its database descriptor from
 * "zdb2dectreebuilder.DBDescriptor", the same property the builder peer uses.
 */
package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.zdb2.indb.Copyright;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class ZDB2DecTreeApplierUIPeer extends ZDB2UIPeer{

	public ZDB2DecTreeApplierUIPeer() {
		super("zdb2dectreebuilder.DBDescriptor");
	}

}
