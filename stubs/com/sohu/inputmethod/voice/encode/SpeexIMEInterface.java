/*
 * Stand-in for the Speex encoder of the input-method voice library (native code, not available):
 * it "encodes" by passing the 16-bit samples through as little-endian bytes, two bytes a sample,
 * so that the recognizer stand-in reads the audio in the stand-in speech form (standin.StandInSpeech).
 */
package com.sohu.inputmethod.voice.encode;

public class SpeexIMEInterface {

    private boolean opened;
    private int mode = -1;

    public static SpeexIMEInterface getInterface() {
        return new SpeexIMEInterface();
    }

    /** Encoder settings (mode, vbr, quality, complexity); the pass-through needs none of them. */
    public int open(int mode, int vbr, int quality, int complexity) {
        opened = true;
        return 0;
    }

    /** 0 narrow band (8 kHz), 1 wide band (16 kHz). */
    public int dspOpen(int mode) {
        this.mode = mode;
        return 0;
    }

    /** Bytes that encodeToRaw writes for the given number of samples. */
    public int getDestSize(boolean narrowBand, int samples) {
        return samples * 2;
    }

    /** Returns the number of bytes written, or -1 when the encoder is not open or dest is short. */
    public int encodeToRaw(short[] samples, byte[] dest, boolean narrowBand) {
        if (!opened || mode < 0 || dest.length < samples.length * 2) {
            return -1;
        }
        for (int i = 0; i < samples.length; i++) {
            dest[2 * i] = (byte) samples[i];
            dest[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return samples.length * 2;
    }

    public void dspClose() {
        mode = -1;
    }

    public void destroy() {
        opened = false;
    }
}
