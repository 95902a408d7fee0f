/*
 * Stand-in for the S-COOKIE encryptor of the input-method voice library (native code, not
 * available): it writes the source as Base64 text (header-safe ASCII) into the destination buffer
 * and returns its length; a source whose Base64 form does not fit gives 0.
 */
package com.sohu.inputmethod.voice.encrypt;

import android.util.Base64;

public class EncryptIMEInterface {

    public static EncryptIMEInterface getInterface() {
        return new EncryptIMEInterface();
    }

    public int encryptSource(byte[] source, byte[] dest) {
        byte[] encoded = Base64.encode(source, Base64.NO_WRAP);
        if (encoded.length > dest.length) {
            return 0;
        }
        System.arraycopy(encoded, 0, dest, 0, encoded.length);
        return encoded.length;
    }

    public void destroy() {
    }
}
