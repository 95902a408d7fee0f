/*
 * Stand-in for the log helper of the old WeChat SDK (com.tencent.mm.sdk, not on Maven Central):
 * writes through android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
