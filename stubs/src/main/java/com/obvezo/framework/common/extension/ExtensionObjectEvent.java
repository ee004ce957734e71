// Stand-in for the host program's API type.
package com.obvezo.framework.common.extension;

public interface ExtensionObjectEvent {
}
