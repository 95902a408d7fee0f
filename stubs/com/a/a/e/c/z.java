/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): a chunk of microphone audio from the car (audio pass-thru).
 */
package com.a.a.e.c;

public class z {
    private final byte[] data;

    public z(byte[] data) {
        this.data = data;
    }

    /** The audio bytes. */
    public byte[] c() {
        return data;
    }
}
