// Stand-in for the host program's API type.
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.Extension;
import com.obvezo.framework.common.extension.ExtensionContext;
import com.obvezo.framework.common.extension.ExtensionEvent;

public interface ExtensionPeer {

    void initExtension(Extension extension, Application application, Properties arguments, ExtensionContext context);

    void disposeExtension();

    void onExtensionEvent(ExtensionEvent event);
}
