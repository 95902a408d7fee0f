/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.bramedor.yy.keylocker;

public interface KeyLockerCallback2 {
}
