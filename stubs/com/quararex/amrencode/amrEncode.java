/*
 * Stand-in for the AMR encoder (libamrencode.so, shipped as an asset, not available): encode()
 * copies the PCM bytes through unchanged, as many as fit in the output.
 */
package com.quararex.amrencode;

public class amrEncode {

    private long nextHandle = 1;

    public long init() {
        return nextHandle++;
    }

    public int encode(long handle, int mode, byte[] pcm, byte[] out, int flag) {
        int n = Math.min(pcm.length, out.length);
        System.arraycopy(pcm, 0, out, 0, n);
        return n;
    }

    public void release(long handle) {
    }
}
