// Stand-in for the host program's API type.
package com.obvezo.framework.common.data;

public interface ModelOutputDescriptor {

    ModelOutputRole getModelOutputRole();

    String getTargetField();
}
