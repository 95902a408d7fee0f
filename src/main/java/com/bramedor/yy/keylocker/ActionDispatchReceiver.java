/*
 * Relays each received broadcast to the ActionListeners that ReceiverRegistry holds for the
 * intent's action, in the order they were added; actions with no listeners are ignored.
 */
package com.bramedor.yy.keylocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

final class ActionDispatchReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        List<ActionListener> listeners = (List) ReceiverRegistry.listeners.get(intent.getAction());
        if (listeners != null) {
            for (ActionListener l : listeners) {
                l.handleAction(intent);
            }
        }
    }
}
