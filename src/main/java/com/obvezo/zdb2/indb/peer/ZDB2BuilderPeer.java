/*
 * Generates a table name for a newly built model when the extension object starts. On
 * initialization it stores the object and takes the shared ZDB2ExtensionPeer. Unless the object's
 * rename property is true, it maps the object ID to a table-name property key and a prefix. It
 * then stores a name made of that prefix, a UTC timestamp and random characters under that key.
 */
package com.obvezo.zdb2.indb.peer;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@Copyright("\r\n" +
           "\r\n" +
           "Licensed Materials - Property of Acme\r\n" +
           "\r\n" +
           "Acme SPSS Products: Modeler Common\r\n" +
           "\r\n" +
           "© Copyright Acme Inc. 2014\r\n" +
           "\r\n" +
           "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
           "Schedule Contract with Acme Inc.\r\n" +
           "\r\n")
public class ZDB2BuilderPeer extends ZDB2Peer
{
    protected ExtensionObjectSwingUI extensionObjectSwingUI;
    protected ZDB2ExtensionPeer extensionPeer;
	static final String MODEL_RENAME="modelRename";
	/**
	 * The extension object IDs that initExtensionObject compares against; each one selects a
	 * matching property key and name prefix.
	 */
	static final String DECTREE_="zdb2_dectree";
	static final String KMEANS_="zdb2_kmeans";
	static final String NAIVEBAYES_="zdb2_bayes";
	static final String REGTREE_="zdb2_regtree";
	static final String TWOSTEP_="zdb2_twostep";
	/**
	 * Property keys that receive the generated table name for the matching object ID.
	 */
	static final String DECTREE_TABLE_NAME="zdb2dectreebuilder.tableName";
	static final String KMEANS_TABLE_NAME="zdb2kmeansbuilder.tableName";
	static final String NAIVEBAYES_TABLE_NAME="zdb2naivebayesbuilder.tableName";
	static final String REGTREE_TABLE_NAME="zdb2regtreebuilder.tableName";
	static final String LR_TABLE_NAME="lineregressionbuilder.tableName";
	static final String TWOSTEP_TABLE_NAME="zdb2twostepbuilder.tableName";
	/**
	 * Appends a UTC timestamp in yyyyMMddHHmmss format plus the zone text, then an underscore,
	 * then random characters until the name is 32 characters long. For example, "KMEANS_", the 14
	 * timestamp digits and a three-letter zone make 24 characters, plus the underscore 25, so 7
	 * random characters are added. If the prefix and timestamp already reach 32 characters,
	 * nothing random is added and the name can be longer.
	 */
	public String getUniqueModelName(String prefix)
	{
		// 64 entries so that any 6-bit value is a valid index
		final char[] validCharacters =
		{
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '_', '_',
		};
		DateFormat formatter;
		formatter = new SimpleDateFormat("yyyyMMddHHmmssz");
		// Fixing the zone to UTC makes the timestamp independent of the machine's local time zone.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String name=prefix;
		name += formatter.format(new Date(System.currentTimeMillis()));
		name += "_";
		while (name.length() < 32)
		{
			// The scaled random number is cast to an int and masked with 0x3f, which keeps it
			// between 0 and 63, so it always indexes one of the 64 characters.
			name += validCharacters[(int) (Math.random() * Integer.MAX_VALUE) & 0x3f];
		}
		return name;
	}

	@Override
	public void initExtensionObject(ExtensionObject extensionObject, Properties arguments, ExtensionObjectContext context)
    {
        this.extensionObject = extensionObject;

        // The rename property is unboxed as a Boolean, so it must be set on the object; a
        // generated name is stored only when it is false.
        extensionPeer = ZDB2ExtensionPeer.getInstance();
        // generate a unique model table name unless the model was renamed
        if (((Boolean)this.extensionObject.getProperty(MODEL_RENAME))==false)
        {
        	String objID=this.extensionObject.getExtensionObjectID();
        	String tableName="";
        	// For any object ID other than the five listed, the key and the prefix keep these
        	// initial values when the name is stored.
        	String preFix="";
        	// Only these five IDs select a table-name key and a prefix.
        	if (objID.equals(DECTREE_))
        	{
        		tableName=DECTREE_TABLE_NAME;
        		preFix="DECTREE_";
        	}
        	else if (objID.equals(KMEANS_))
        	{
        		tableName=KMEANS_TABLE_NAME;
        		preFix="KMEANS_";
        	}
        	else if (objID.equals(NAIVEBAYES_))
        	{
        		tableName=NAIVEBAYES_TABLE_NAME;
        		preFix="NAIVEBAYES_";
        	}
        	else if (objID.equals(REGTREE_))
        	{
        		tableName=REGTREE_TABLE_NAME;
        		preFix="REGTREE_";
        	}
        	else if (objID.equals(TWOSTEP_))
        	{
        		tableName=TWOSTEP_TABLE_NAME;
        		preFix="TWOSTEP_";
        	}
        	// Each initialization of a model that has not been renamed stores a fresh name, so an
        	// earlier generated name under the same key is replaced.
        	this.extensionObject.setProperty(tableName,getUniqueModelName(preFix));
        }
    }
}
