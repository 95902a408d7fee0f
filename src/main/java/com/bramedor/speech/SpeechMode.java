/*
 * Fixed set of speech modes, each carrying an integer code that getCode returns unchanged.
 */
package com.bramedor.speech;

public enum SpeechMode {
    NORMAL(0), PHONE(26201), SMS(13301), ALARM(14101), APP(23201);

    private int code;

    private SpeechMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
