/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the link's exception, with its reason.
 */
package com.a.a.a;

public class a extends Exception {
    private final b reason;

    public a(String message, b reason) {
        super(message);
        this.reason = reason;
    }

    /** Why the link failed. */
    public b a() {
        return reason;
    }
}
