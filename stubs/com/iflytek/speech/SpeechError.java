/*
 * Stand-in for the iFlytek MSC SDK's error type (vendor jar, not available).
 */
package com.iflytek.speech;

public class SpeechError {

    private final int code;
    private final String desc;

    public SpeechError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDesc() {
        return desc;
    }
}
