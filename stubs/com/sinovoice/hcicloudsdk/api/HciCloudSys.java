/*
 * Stand-in for the SinoVoice HCI cloud SDK's system API (vendor jar and licence service, not
 * available). hciInit accepts a configuration that names a developerKey; there is no licence file
 * on the device and the licence server cannot be reached, so hciGetAuthExpireTime and
 * hciCheckAuth fail, as the SDK does without its cloud, and the caller builds no player.
 */
package com.sinovoice.hcicloudsdk.api;

import android.content.Context;

import com.sinovoice.hcicloudsdk.common.AuthExpireTime;

public class HciCloudSys {

    /** Codes as the SDK numbers them: 0 success, 101 already initialised. */
    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_CONFIG_INVALID = 1;
    public static final int HCI_ERR_SYS_ALREADY_INIT = 101;
    public static final int HCI_ERR_SYS_NOT_INIT = 100;
    public static final int HCI_ERR_LOAD_AUTH_FILE = 14;
    public static final int HCI_ERR_CLOUD_UNREACHABLE = 7;

    private static boolean initialised;

    public static synchronized int hciInit(String config, Context context) {
        if (initialised) {
            return HCI_ERR_SYS_ALREADY_INIT;
        }
        if (config == null || !config.matches("(^|.*,)developerKey=[^,]+.*")) {
            return HCI_ERR_CONFIG_INVALID;
        }
        initialised = true;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciGetAuthExpireTime(AuthExpireTime expireTime) {
        return initialised ? HCI_ERR_LOAD_AUTH_FILE : HCI_ERR_SYS_NOT_INIT;
    }

    public static synchronized int hciCheckAuth() {
        return initialised ? HCI_ERR_CLOUD_UNREACHABLE : HCI_ERR_SYS_NOT_INIT;
    }

    public static synchronized int hciRelease() {
        if (!initialised) {
            return HCI_ERR_SYS_NOT_INIT;
        }
        initialised = false;
        return HCI_ERR_NONE;
    }
}
