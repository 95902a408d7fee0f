/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): how much of the head unit the app has (HMI level).
 */
package com.a.a.e.c.a;

public enum l {
    HMI_FULL, HMI_LIMITED, HMI_BACKGROUND, HMI_NONE
}
