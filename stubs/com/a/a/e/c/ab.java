/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): a button was pressed.
 */
package com.a.a.e.c;

public class ab {
    private final com.a.a.e.c.a.e button;

    public ab(com.a.a.e.c.a.e button) {
        this.button = button;
    }

    public com.a.a.e.c.a.e c() {
        return button;
    }
}
