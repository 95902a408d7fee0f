/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): why the link failed or closed.
 */
package com.a.a.a;

public enum b {
    SYNC_PROXY_CYCLED, BLUETOOTH_DISABLED, SYNC_UNAVAILALBE, PROXY_DISPOSED, GENERIC_ERROR
}
