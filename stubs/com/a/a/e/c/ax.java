/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): a notification the app does not read.
 */
package com.a.a.e.c;

public class ax {
}
