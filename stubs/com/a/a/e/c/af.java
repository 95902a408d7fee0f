/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the head unit's status (HMI level, audio, system context).
 */
package com.a.a.e.c;

public class af {
    private final com.a.a.e.c.a.l level;
    private final com.a.a.e.c.a.b audio;
    private final com.a.a.e.c.a.q context;

    public af(com.a.a.e.c.a.l level, com.a.a.e.c.a.b audio, com.a.a.e.c.a.q context) {
        this.level = level;
        this.audio = audio;
        this.context = context;
    }

    public com.a.a.e.c.a.l c() {
        return level;
    }

    public com.a.a.e.c.a.b d() {
        return audio;
    }

    public com.a.a.e.c.a.q e() {
        return context;
    }
}
