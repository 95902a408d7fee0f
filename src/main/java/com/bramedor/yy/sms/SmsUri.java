package com.bramedor.yy.sms;

import android.net.Uri;

/**
 * The SMS provider's root, watched for new messages.
 */
public class SmsUri {
    public static final Uri CONTENT_URI = Uri.parse("content://sms/");
}
