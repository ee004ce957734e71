// Stand-in for the host program's API type.
package com.obvezo.framework.ui.swing;

public interface SwingUIEvent {

    enum EventType { apply, controlValueChanged }

    EventType getEventType();

    Object getEventData();
}
