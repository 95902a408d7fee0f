/*
 * Stand-in for the offline TTS engine's native synthesizer (its library is not available): it
 * "speaks" a sentence by writing it in the stand-in speech form (standin.StandInSpeech) as
 * 16 kHz mono 16-bit little-endian PCM, handed out in chunks by synthesize(); an empty array ends
 * the sentence.
 */
package com.evrovan.tts.offline;

import android.content.res.AssetManager;

import java.io.FileDescriptor;

import standin.StandInSpeech;

public class SynthesizerJNI {

    /** Bytes per chunk: 100 ms at 16 kHz. */
    private static final int CHUNK = 3200;

    private boolean inited;
    private byte[] pcm;
    private int pos;

    public SynthesizerJNI() {
    }

    /** Needs the voice data (the asset's descriptor) to be open. */
    public boolean init(AssetManager assets, FileDescriptor fd, long offset, long length) {
        inited = fd != null && fd.valid() && length > 0;
        return inited;
    }

    /** Takes the next sentence; false when not initialised or when there is nothing to say. */
    public boolean textparse(String text) {
        if (!inited || text == null || text.length() == 0) {
            return false;
        }
        pcm = StandInSpeech.encodePcm16le(text);
        pos = 0;
        return true;
    }

    public byte[] synthesize() {
        if (pcm == null || pos >= pcm.length) {
            pcm = null;
            return new byte[0];
        }
        int n = Math.min(CHUNK, pcm.length - pos);
        byte[] chunk = new byte[n];
        System.arraycopy(pcm, pos, chunk, 0, n);
        pos += n;
        return chunk;
    }

    public void release() {
        inited = false;
        pcm = null;
    }
}
