package com.obvezo.zdb2.indb.peer;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.zdb2.indb.Copyright;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base peer for ZDB2 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ZDB2Peer implements ExtensionObjectPeer {
	/**
	 * Set only by initExtensionObject. It stays null until then, and subclasses read it.
	 */
	protected ExtensionObject extensionObject;
	
	/**
	 * simple xpath like query on DOM elements
	 * 
	 * @param e starting DOM element
	 * @param pattern xpath like path
	 * @param results resulting child elements
	 */
	public static void query(Element e, String pattern, List<Element > results) {
		// Split at the first dot only. For example, "TreeModel.Targets.Target" gives head
		// "TreeModel" and tail "Targets.Target". Without a dot the whole pattern is the head and
		// the tail stays empty, which marks the last step.
		int pos = pattern.indexOf(".");
		String head = pattern;
		String tail = "";
		if (pos>=0) {
			head = pattern.substring(0, pos);
			tail = pattern.substring(pos + 1);
		}
		// Only direct children of e are scanned. Deeper levels are reached solely by recursing
		// with the tail.
		for (Node n=e.getFirstChild() ; n != null; n=n.getNextSibling()) {
			if (n.getParentNode().equals(e)) {
				if (n instanceof Element) { 	// Test if node is element
					// The head is a regular expression that must match the entire node name.
					// Matches are appended in document order, and results is never cleared, so
					// each call needs its own list.
					if (((Element)n).getNodeName().matches(head)) {
						// If there are more levels down to traverse recurse using the child node else return the child node
						if (!tail.equals(""))
						{
							query((Element) n, tail, results);
						} 
						else
						{
							results.add((Element)n);
						}
					}
				}
			}
		}
	}
	
	
	public void disposeExtensionObject() {
	}

	public void initExtensionObject(ExtensionObject object, Properties properties,
			ExtensionObjectContext context) {
		extensionObject = object;
	}

	public void onExtensionObjectEvent(ExtensionObjectEvent event) {
	}
	
	/**
	 * The cast to T is unchecked. A stored value of another type fails with ClassCastException
	 * where the caller uses it, not here.
	 */
	protected <T> T tryProperty(Properties props, String propName, T defValue)
	{
		if (props.containsProperty(propName))
			return (T)props.getProperty(propName);
		else
			return defValue;
	}

}
