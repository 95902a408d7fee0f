/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the sample rate of a pass-thru.
 */
package com.a.a.e.c.a;

public enum k {
    _8KHZ, _16KHZ, _22KHZ
}
