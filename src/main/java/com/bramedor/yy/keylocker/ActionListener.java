/*
 * Contract for components that receive broadcasts routed through ReceiverRegistry.
 */
package com.bramedor.yy.keylocker;

import android.content.Intent;

public interface ActionListener {
    String[] getActions();

    void handleAction(Intent intent);
}
