/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): a request's result.
 */
package com.a.a.e.c.a;

public enum j {
    SUCCESS, ABORTED, RETRY, REJECTED, GENERIC_ERROR
}
