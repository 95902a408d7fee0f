/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the SDK's log helper.
 */
package com.a.a.i;

public class d {

    /** Logs a failed request. */
    public static void a(String message, Throwable e) {
        android.util.Log.e("AppLink", message, e);
    }
}
