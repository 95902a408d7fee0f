/*
 * Stand-in for the SinoVoice HCI cloud SDK's licence expiry holder (vendor jar, not available).
 */
package com.sinovoice.hcicloudsdk.common;

public class AuthExpireTime {

    long expireTime;

    /** Seconds since the epoch. */
    public long getExpireTime() {
        return expireTime;
    }
}
