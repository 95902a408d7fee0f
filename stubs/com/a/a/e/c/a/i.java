/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the head unit's language.
 */
package com.a.a.e.c.a;

public enum i {
    ZH_CN, EN_US
}
