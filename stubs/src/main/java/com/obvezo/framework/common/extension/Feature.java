// Stand-in for the host program's API type.
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.data.DataModelProvider;

public interface Feature extends ExtensionObject {

    DataModelProvider getInputDataModelProvider();
}
