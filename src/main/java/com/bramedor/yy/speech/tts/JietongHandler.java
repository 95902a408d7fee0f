/*
 * Dispatches JietongEngine's messages to its SpeechCallback on the handler's thread, tagged jt.
 * Message 0 becomes onPlay, 1 becomes onIdle, and 2 becomes onError with arg1 as the code and
 * obj's text. Each case does nothing when no callback is set, and other message codes are ignored.
 */
package com.bramedor.yy.speech.tts;

import android.os.Handler;
import android.os.Message;

class JietongHandler extends Handler {
    final JietongEngine engine;

    JietongHandler(JietongEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0 :
                if (engine.callback != null)
                    engine.callback.onPlay(null, "jt");
                break;
            case 1 :
                if (engine.callback != null)
                    engine.callback.onIdle();
                break;
            case 2 :
                if (engine.callback != null)
                    engine.callback.onError(message.arg1,
                            message.obj.toString(), "jt");
                break;
        }
    }
}
