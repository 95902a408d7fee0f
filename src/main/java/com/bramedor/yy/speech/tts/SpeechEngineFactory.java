/*
 * Hands out one shared engine per name, created lazily on the first request and kept in static
 * fields until releaseAll.
 */
package com.bramedor.yy.speech.tts;

import android.content.Context;

public class SpeechEngineFactory {

    private static JietongEngine jietongEngine = null;
    private static XunfeiEngine xunfeiEngine = null;
    private static SogouEngine sogouEngine = null;

    public static SpeechEngine getEngine(Context context, String engine) {
        SpeechEngine ret = null;
        // Only the names jietong, xunfei and sogou are known; any other name returns null, and a
        // null name throws from equals. The context is used only when an instance is first built.
        if (engine.equals("jietong")) {
            if (jietongEngine == null) {
                jietongEngine = new JietongEngine(context);
            }
            ret = jietongEngine;
        } else if (engine.equals("xunfei")) {
            if (xunfeiEngine == null) {
                xunfeiEngine = new XunfeiEngine(context);
            }
            ret = xunfeiEngine;
        } else if (engine.equals("sogou")) {
            if (sogouEngine == null) {
                sogouEngine = new SogouEngine(context);
            }
            ret = sogouEngine;
        }
        return ret;
    }

    /**
     * Each engine is released in its own try block so that one failure doesn't stop the others. A
     * released engine's field is nulled, so the next getEngine builds a new instance.
     */
    public static void releaseAll() {
        try {
        if (xunfeiEngine != null) {
            xunfeiEngine.release();
            xunfeiEngine = null;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jietongEngine != null) {
                jietongEngine.release();
                jietongEngine = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (sogouEngine != null) {
                sogouEngine.release();
                sogouEngine = null;
            }
        } catch (Exception e) {
        }
    }
}
