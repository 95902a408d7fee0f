/*
 * Keeps a static map from broadcast action to ActionListeners and one shared
 * ActionDispatchReceiver that reads that map. Listeners must be added before registerReceiver,
 * because the filter is built only from the actions known at that moment. unregisterReceiver
 * replaces both the map and the action list, so listeners must be added again before the next
 * registration.
 */
package com.bramedor.yy.keylocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiverRegistry {
    static HashMap listeners = new HashMap();
    private static List actions = new ArrayList();
    private static BroadcastReceiver receiver = new ActionDispatchReceiver();

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : (List<String>) actions) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter);
    }

    public static void addListener(ActionListener listener) {
        String[] listenerActions = listener.getActions();
        // A listener returning null from getActions is skipped; one added twice is notified twice
        // per matching broadcast.
        if (listenerActions != null) {
            for (String action : listenerActions) {
                List<ActionListener> listenerList = (List) listeners.get(action);
                if (listenerList == null) {
                    listenerList = new ArrayList();
                    listenerList.add(listener);
                    listeners.put(action, listenerList);
                    // An action enters the list only with its first listener, so the filter gets
                    // each action once.
                    actions.add(action);
                } else {
                    listenerList.add(listener);
                }
            }
        }
    }

    public static void unregisterReceiver(Context context) {
        context.unregisterReceiver(receiver);
        listeners = new HashMap();
        actions = new ArrayList();
    }
}
