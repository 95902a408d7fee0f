/*
 * Stand-in for the iFlytek MSC SDK's recognition result (vendor jar, not available).
 */
package com.iflytek.speech;

public class RecognizerResult {

    public String text;

    public RecognizerResult(String text) {
        this.text = text;
    }
}
