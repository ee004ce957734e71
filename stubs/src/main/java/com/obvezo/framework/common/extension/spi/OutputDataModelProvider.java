// Stand-in for the host program's API type.
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.extension.data.DataModelOperation;

import java.util.List;

public interface OutputDataModelProvider {

    List<DataModelOperation> getDataModelOperations(DataModel dataModel, Properties properties);
}
