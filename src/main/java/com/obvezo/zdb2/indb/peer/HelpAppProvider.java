/*
 * Publishes whether the feature is enabled as a property of each extension object it initializes.
 * The constructor captures the peer returned by ZDB2ExtensionPeer.getInstance, so that peer must
 * have been constructed first. isFeatureEnabled reads that peer's flag live. The event and dispose
 * callbacks do nothing.
 */
package com.obvezo.zdb2.indb.peer;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.zdb2.indb.Copyright;
import com.obvezo.zdb2.indb.ZDB2ExtensionPeer;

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
public class HelpAppProvider implements ExtensionObjectPeer
{
    /**
     * Property key under which the flag is set on the extension object.
     */
    private static final String FEATURE_ENABLED = "featureEnabled";
    private ZDB2ExtensionPeer extensionPeer;
    
    public HelpAppProvider()
    {
        extensionPeer = ZDB2ExtensionPeer.getInstance();
    }
    
    public boolean isFeatureEnabled()
    {
        return extensionPeer.isFeatureEnabled();
    }

    /**
     * The flag is copied once, at initialization, so a later setFeatureEnabled on the peer does
     * not update a property that has already been set.
     */
    @Override
    public void initExtensionObject(ExtensionObject extensionObject, Properties arguments, ExtensionObjectContext context)
    {
        // set the extension object properties
        extensionObject.setProperty(FEATURE_ENABLED, isFeatureEnabled());
    }

    @Override
    public void onExtensionObjectEvent(ExtensionObjectEvent event)
    {
        
    }

    @Override
    public void disposeExtensionObject()
    {
        
    }
}
