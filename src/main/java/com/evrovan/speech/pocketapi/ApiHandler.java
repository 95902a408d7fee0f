/*
 * Hands each message, on the given looper, to PocketAPI.handleDecodeMessage while holding the
 * PocketAPI only weakly, so queued messages do not keep it reachable.
 */
package com.evrovan.speech.pocketapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用把消息转交给 PocketAPI
 */
final class ApiHandler extends Handler {
    WeakReference apiRef;

    ApiHandler(Looper looper, PocketAPI api) {
        super(looper);
        apiRef = new WeakReference(api);
    }

    @Override
    public final void handleMessage(Message msg) {
        // api is null once PocketAPI has been collected.
        PocketAPI api = (PocketAPI) apiRef.get();
        super.handleMessage(msg);
        // Once the PocketAPI is collected, messages are silently dropped.
        if (api != null) {
            api.handleDecodeMessage(msg);
        }
    }
}
