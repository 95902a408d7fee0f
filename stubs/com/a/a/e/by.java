/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): builds spoken prompts.
 */
package com.a.a.e;

import com.a.a.e.c.w;

import java.util.Vector;

public class by {

    /** A prompt of one text part. */
    public static Vector<w> a(String text) {
        Vector<w> v = new Vector<w>();
        v.add(new w(text));
        return v;
    }
}
