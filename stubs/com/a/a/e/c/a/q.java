/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the head unit's system context.
 */
package com.a.a.e.c.a;

public enum q {
    SYSCTXT_MAIN, SYSCTXT_VRSESSION, SYSCTXT_MENU
}
