// Stand-in for the host program's API type.
package com.obvezo.framework.common.data;

import java.util.List;

public interface ValidValueDescriptor {

    List<Object> getValues();
}
