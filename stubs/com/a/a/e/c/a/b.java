/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): whether the app may be heard.
 */
package com.a.a.e.c.a;

public enum b {
    AUDIBLE, NOT_AUDIBLE
}
