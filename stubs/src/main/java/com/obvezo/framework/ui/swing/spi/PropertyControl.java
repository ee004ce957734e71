// Stand-in for the host program's API type.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;

import javax.swing.JComponent;

public interface PropertyControl {

    void initControl(String propertyName, Properties properties, PropertyControlContext context);

    JComponent getUIComponent();

    void dataModelUpdated(DataModel dataModel);

    Object getControlValue();

    void setControlValue(Object value);
}
