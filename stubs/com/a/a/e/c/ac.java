/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): a response of the head unit to one request.
 */
package com.a.a.e.c;

public class ac {
    private boolean success;
    private com.a.a.e.c.a.j result;

    public ac() {
    }

    public ac(com.a.a.e.c.a.j result) {
        this.result = result;
        this.success = result == com.a.a.e.c.a.j.SUCCESS;
    }

    /** Whether the request succeeded. */
    public boolean d() {
        return success;
    }

    /** The request's result. */
    public com.a.a.e.c.a.j e() {
        return result;
    }
}
