/*
 * Stand-in for the Snda recognizer's native client (libasrclient.so, shipped as an asset, not
 * available). It recognizes locally by the stand-in speech convention (standin.StandInSpeech):
 * recognize() collects the 16-bit little-endian PCM, stop() decodes the whole utterance and
 * getResult() returns the text. Codes as the caller reads them: start 0 ok; recognize 0 more
 * audio wanted; stop 0 result ready, 1 nothing recognized.
 */
package com.quararex.vii;

import java.io.ByteArrayOutputStream;

import standin.StandInSpeech;

public class nativeAsrClient {

    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private String result = "";
    private boolean started;

    public int init(String serverIp, short port, int sampleRate) {
        return 0;
    }

    public int setValueString(int id, String value) {
        return 0;
    }

    public int setValueString(int id, int value) {
        return 0;
    }

    public int setValueInt(int id, int value) {
        return 0;
    }

    public int start() {
        audio.reset();
        result = "";
        started = true;
        return 0;
    }

    public int recognize(byte[] data, int length) {
        if (!started) {
            return -1;
        }
        audio.write(data, 0, length);
        return 0;
    }

    public String getResult() {
        return result;
    }

    public int stop() {
        started = false;
        result = StandInSpeech.decodePcm16le(audio.toByteArray());
        return result.length() > 0 ? 0 : 1;
    }

    public int cancel() {
        started = false;
        audio.reset();
        return 0;
    }

    public int release() {
        audio.reset();
        return 0;
    }
}
