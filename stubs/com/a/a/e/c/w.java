/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): one spoken prompt part (text to speak).
 */
package com.a.a.e.c;

public class w {
    public final String text;

    public w(String text) {
        this.text = text;
    }
}
