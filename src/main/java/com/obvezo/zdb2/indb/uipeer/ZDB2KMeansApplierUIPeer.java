package com.obvezo.zdb2.indb.uipeer;

import com.obvezo.zdb2.indb.Copyright;

/**
 * Custom settings UI for the ZDB2 KMeans applier model node.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class ZDB2KMeansApplierUIPeer extends ZDB2UIPeer {

	/**
	 * Uses the KMeans builder's descriptor property name, so the applier and the builder read the
	 * same property.
	 */
	public ZDB2KMeansApplierUIPeer() {
		super("zdb2kmeansbuilder.DBDescriptor");
	}
}
