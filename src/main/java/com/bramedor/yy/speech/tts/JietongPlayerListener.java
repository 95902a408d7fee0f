/*
 * Receives TTSPlayer events for a JietongEngine and turns them into handler messages, so the
 * engine's SpeechCallback is reached through JietongHandler instead of directly from this
 * listener. It also keeps the engine's speaking flag in step with synthesis begin and end.
 */
package com.bramedor.yy.speech.tts;

import android.os.Message;
import android.view.View;

import com.sinovoice.hcicloudsdk.player.TTSCommonPlayer;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

public class JietongPlayerListener implements TTSPlayerListener {
    final JietongEngine engine;

    public View view;

    public JietongPlayerListener(JietongEngine engine) {
        this.engine = engine;
        this.view = null;
    }

    @Override
    public void onPlayerEventPlayerError(TTSCommonPlayer.PlayerEvent playerEvent, int errorCode) {
        Message message = engine.handler.obtainMessage();
        message.what = 2;
        message.arg1 = errorCode;
        // The player event is reduced to one of three strings for message 2's obj, while arg1
        // carries the error code unchanged.
        if (playerEvent == TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_DEVICE_ERROR) {
            message.obj = "device_error";
        } else if (playerEvent == TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_ENGINE_ERROR) {
            message.obj = "engine_error";
        } else {
            message.obj = "none";
        }
        engine.handler.sendMessage(message);
    }

    @Override
    public void onPlayerEventProgressChange(TTSCommonPlayer.PlayerEvent playerEvent,
                                            int currentPhonePos, int currentTextPos) {
    }

    @Override
    public void onPlayerEventStateChange(TTSCommonPlayer.PlayerEvent eventType) {
        // Only begin and end change anything, and speaking is set after the message is queued;
        // progress events and other state events are ignored.
        if (eventType == TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_BEGIN) {// 开始合成
            engine.handler.sendEmptyMessage(0);
            engine.speaking = true;
        } else if (eventType == TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_END) {// 结束合成
            engine.handler.sendEmptyMessage(1);
            engine.speaking = false;
        }
    }
}
