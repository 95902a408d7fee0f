/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): text alignment on the head unit's screen.
 */
package com.a.a.e.c.a;

public enum r {
    LEFT_ALIGNED, RIGHT_ALIGNED, CENTERED
}
