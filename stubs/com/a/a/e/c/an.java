/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the head unit's answer to a choice it offered (perform interaction).
 */
package com.a.a.e.c;

public class an {
    private final com.a.a.e.c.a.j result;
    private final Integer choiceId;

    public an(com.a.a.e.c.a.j result, Integer choiceId) {
        this.result = result;
        this.choiceId = choiceId;
    }

    /** Whether the interaction succeeded. */
    public boolean d() {
        return result == com.a.a.e.c.a.j.SUCCESS;
    }

    public com.a.a.e.c.a.j e() {
        return result;
    }

    /** The id of the choice the driver made. */
    public Integer i() {
        return choiceId;
    }
}
