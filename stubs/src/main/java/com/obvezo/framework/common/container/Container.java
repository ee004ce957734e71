// Stand-in for the host program's API type.
package com.obvezo.framework.common.container;

import java.io.IOException;
import java.io.InputStream;

public interface Container {

    InputStream getContentFromInputStream() throws IOException;
}
