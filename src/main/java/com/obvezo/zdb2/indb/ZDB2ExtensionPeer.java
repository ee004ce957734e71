/*
 * Keeps the extension-wide state: a feature-enabled flag, a database descriptor and loose
 * connection fields. Each constructor call stores the new object in a static field, which other
 * classes read through getInstance. initExtension must run before any preference access, because
 * it records the extension whose default preferences path is used. It then loads the flag from the
 * user preference node. disposeExtension and setFeatureEnabled write the flag back and flush it,
 * and setProperties can replace both the flag and the descriptor.
 */
package com.obvezo.zdb2.indb;

import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.extension.Extension;
import com.obvezo.framework.common.extension.ExtensionContext;
import com.obvezo.framework.common.extension.ExtensionEvent;
import com.obvezo.framework.common.extension.spi.ExtensionPeer;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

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
public class ZDB2ExtensionPeer implements ExtensionPeer
{
    /**
     * Appended to the extension's default preferences path to form the node that holds this
     * extension's settings.
     */
    private static final String preferenceSubPath = "/ZDB2Pref";
    private static final String featureEnabledTag = "featureEnabled";
    
    private Extension extension = null;
    /**
     * Holds the most recently constructed peer; it stays null until a constructor has run.
     */
    private static ZDB2ExtensionPeer instance = null;
    private Preferences allUserPrefs = Preferences.userRoot();
    
    // extension properties
    private boolean featureEnabled = false;
    /**
     * Replaced as a whole by setProperties; the loose connection fields below are separate from
     * this descriptor and are not copied into or out of it.
     */
    private DBDescriptor dbDescriptor = new DBDescriptor();
    
    public boolean getFeatureEnabled() { return featureEnabled; }
    public Structure getDBDescriptor() { return dbDescriptor; }
    
    //for structure db_descriptor
    private String connectionType;
    private String datasourceName;
    private String catalogName;
    private String userName;
    private String password;
    private String connectionAttributes;
    private boolean passwordNeeded;
    
    public static ZDB2ExtensionPeer getInstance()
    {
        return instance;
    }
    
    public ZDB2ExtensionPeer()
    {
        // Publishes this object so getInstance returns it; a later construction replaces it.
        instance = this;
    }
    
    public void setProperties(Object featureEnable, Object dbDesc) 
    {
        // The call is ignored unless both arguments have the expected types, leaving the previous
        // flag and descriptor in place.
        if (featureEnable instanceof Boolean && dbDesc instanceof Structure)
        {
            featureEnabled = (Boolean) featureEnable;
            dbDescriptor = new DBDescriptor((Structure) dbDesc);
        }
    }
    private Preferences getUserPreferences() 
    {
        // Uses the extension stored by initExtension, so this works only after initialization.
        String defaultPath = extension.getDefaultPreferencesPath() + preferenceSubPath; 
        return allUserPrefs.node(defaultPath);
    }
    
    private void loadUserPreference() 
    {
        Preferences modulePrefs = getUserPreferences();
        // A missing key reads as false, so the feature starts disabled until it has been saved as
        // enabled.
        featureEnabled = modulePrefs.getBoolean(featureEnabledTag, false);    
    }
    
    private void savePreference() 
    {
        Preferences modulePrefs = getUserPreferences();
        modulePrefs.putBoolean(featureEnabledTag, featureEnabled);
        
        try
        {
            // Flushing writes the value to the backing store now instead of waiting for the
            // preferences system to do it.
            modulePrefs.flush();
        }
        catch (BackingStoreException e)
        {
            // A failed flush is only printed; the in-memory flag keeps the new value.
            e.printStackTrace();
        }
    }
    
    @Override
    public void initExtension(Extension extension, Application application, Properties arguments, ExtensionContext context)
    {
        this.extension = extension;        
        // The extension must be stored first, since loading the preference builds its node path
        // from it.
        loadUserPreference();
    }

    @Override
    public void disposeExtension()
    {
        savePreference();
    }

    @Override
    public void onExtensionEvent(ExtensionEvent event)
    {
        
    }

    public boolean isFeatureEnabled()
    {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean enabled)
    {
        featureEnabled = enabled;
        // Each change is saved and flushed straight away instead of waiting for disposeExtension.
        savePreference();        
    }
    
    //getter, setter

    public String getConnectionType()
    {
        return connectionType;
    }

    public void setConnectionType(String connType)
    {
        this.connectionType = connType;
    }

    public String getDataSourceName()
    {
        return datasourceName;
    }

    public void setDataSourceName(String dsName)
    {
        this.datasourceName = dsName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String name)
    {
        this.userName = name;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String pass)
    {
        this.password = pass;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public void setCatalogName(String cataName)
    {
        this.catalogName = cataName;
    }

    public String getConnectionAttributes()
    {
        return connectionAttributes;
    }

    public void setConnectionAttributes(String attributes)
    {
        this.connectionAttributes = attributes;
    }

    public boolean isPasswordNeeded()
    {
        return passwordNeeded;
    }

    public void setPasswordNeeded(boolean needed)
    {
        this.passwordNeeded = needed;
    }

}
