/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): how a choice may be made.
 */
package com.a.a.e.c.a;

public enum h {
    MANUAL_ONLY, VR_ONLY, BOTH
}
