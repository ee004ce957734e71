/*
 * Holds the database connection settings as a structure of eight attributes: connection type, data
 * source, user, password, catalog, connection attributes, a password-needed flag and a DBMS
 * attribute. A static definition fixes the attribute order once. Each constructor fills the values
 * by position, either from defaults or by copying another structure index by index. The accessors
 * then read and write attributes by tag, and setting a password also clears the password-needed
 * flag.
 */
package com.obvezo.zdb2.indb;

import com.obvezo.core.property.descriptor.BooleanProperty;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.EncryptedStringProperty;
import com.obvezo.core.property.descriptor.StringProperty;
import com.obvezo.framework.common.core.Structure;

/**
 * Data base descriptor such as login user name/password and connection attributes
 *
 */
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
public class DBDescriptor extends DefaultStructure
{
    private static final String StructureID = "db_descriptor";

    // peer tag
    public static final String connectionTypeTag = "connectionType";
    public static final String datasourceNameTag = "datasourceName";
    public static final String usernameTag = "userName";
    public static final String passwordTag = "password";
    public static final String catalogNameTag = "catalogName";
    public static final String connectionAttributesTag = "connectionAttributes";
    public static final String passwordNeededTag = "passwordNeeded";
    public static final String dbmsAttributeTag = "dbmsAttribute";

    /**
     * Shared by every instance; the order of the addAttribute calls fixes each attribute's index,
     * which getDefaultValues and getValuesFrom rely on.
     */
    private static final DefaultStructureDefinition def;
    static
    {
        def = new DefaultStructureDefinition(StructureID);
        // define the attributes in the structure
        def.addAttribute(new StringProperty(connectionTypeTag));
        def.addAttribute(new StringProperty(datasourceNameTag));
        def.addAttribute(new StringProperty(usernameTag));
        // The password is the one attribute declared through the encrypted string property type.
        def.addAttribute(new EncryptedStringProperty(passwordTag));
        def.addAttribute(new StringProperty(catalogNameTag));
        def.addAttribute(new StringProperty(connectionAttributesTag));
        def.addAttribute(new BooleanProperty(passwordNeededTag));
        def.addAttribute(new StringProperty(dbmsAttributeTag));
    }

    public DBDescriptor()
    {
        // Starts with all strings empty and passwordNeeded false.
        super(def, getDefaultValues());
    }

    public DBDescriptor(Structure structure)
    {
        // A null structure falls back to the defaults; otherwise values are copied by position, so
        // the source must list its attributes in the same order as this definition.
        super(def, (structure == null)? getDefaultValues() : getValuesFrom(structure));
    }

    /**
     * Returns the connection string of user name@data source/catalog name       
     * @return Returns the connection string of user name@data source/catalog name
     */

    public String getConnectionString()
    {
        // Builds user@datasource/catalog, leaving out each empty or null part. For example, user
        // "bob", data source "DS1" and catalog "SALES" give "bob@DS1/SALES"; an empty user with
        // the same data source and catalog gives "DS1/SALES"; user "bob" alone gives "bob@".
        StringBuffer name = new StringBuffer();

        Object user = getAttributeValue(usernameTag);
        Object dataSource = getAttributeValue(datasourceNameTag);
        Object catalog = getAttributeValue(catalogNameTag);

        if (null != user && !user.toString().isEmpty())
        {
            name.append(user).append('@');
        }

        if (null != dataSource && !dataSource.toString().isEmpty())
        {
            name.append(dataSource);
        }

        if (null != catalog && !catalog.toString().isEmpty())
        {
            name.append('/').append(catalog);
        }

        return name.toString();
    }

    /**
     * Returns whether the password still needs to be queried from the user.
     * 
     * @return whether the password is needed 
     */

    public boolean isPasswordNeed() {
        // The stored value is turned into a string before it is parsed, so the attribute must hold
        // a non-null value; the defaults store false.
        return BooleanProperty.readBooleanValue(getAttributeValue(passwordNeededTag).toString());
    }

    /**
     * Gets the password
     * @return the password
     */

    public String getPassword() {
        // Returns the string form of the stored value, which starts as an empty string.
        return getAttributeValue(passwordTag).toString();
    }

    /**
     * Sets the password and marks it as no longer needed
     * @param password
     */
    public void setPassword(String password) {
        setAttributeValue(def.getAttributeIndex(passwordTag), password);
        // Clearing the flag together with the password makes isPasswordNeed report false as soon
        // as a password has been set.
        setAttributeValue(def.getAttributeIndex(passwordNeededTag), false);
    }

    
    private static Object[] getValuesFrom(Structure structure) {

        // The array is sized from the source structure, so the copy holds as many values as that
        // structure has attributes.
        Object[] values = new Object[structure.getAttributeCount()];

        for (int i = 0; i < structure.getAttributeCount(); i++) {

             values[i] = structure.getAttributeValue(i);
             
        }
        
        return values;
    }
    
    private static Object[] getDefaultValues() {
        
        // One entry per attribute, in definition order; the seventh is the passwordNeeded flag
        // (false) and the eighth is dbmsAttribute.
        return new Object[]
        {
           "", // connectionType
           "", // datasourceName
           "", // userName
           "", // password
           "", // catalogName
           "", // connectionAttributes
           false,
           "",
        };
    }
}
