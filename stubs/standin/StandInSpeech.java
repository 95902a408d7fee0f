/*
 * Stand-in for real speech: the one convention by which every stand-in in stubs/ carries text in
 * audio (the server recognizer in StandInServer, the TTS stand-in, and the C recognizer stand-in),
 * so that a recognizer stand-in recovers exactly the text a run fed to the microphone.
 *
 * Convention (16-bit signed PCM, mono, little-endian when carried as bytes; any sample rate):
 *   - Every UTF-16 code unit c of the text (c != 0) is one RUN of equal samples whose value is
 *     (short) c, i.e. the code unit's 16 bits read as a signed sample. Surrogate pairs are simply
 *     two code units, i.e. two runs.
 *   - Runs are separated by silence: samples equal to 0. encode() writes LEAD zero samples first,
 *     then for each code unit RUN samples of its value followed by GAP zeros, then TAIL more zeros
 *     (so that a voice-activity detector sees the end of speech).
 *   - Decoding reads the samples in order; a code unit starts at every non-zero sample that
 *     follows a zero sample or a different non-zero sample, so a run of any length (>= 1) gives
 *     one code unit, and two equal code units in a row are told apart by the silence between them.
 *   - Decode the whole utterance joined in order, never its packets one by one: a packet boundary
 *     may cut a run (or a sample, when carried as bytes) in two. A trailing odd byte is ignored.
 *   - Anything that passes the audio on (an encoder stand-in passing PCM through, a detector
 *     stand-in) must keep every sample from the first to the last non-zero one; it may drop
 *     leading and trailing silence and may cut frames anywhere. Any non-zero sample is "voiced".
 * A C version follows the same rules: for (i...) { s = pcm[i]; if (s != 0 && s != prev) emit
 * ((unsigned short) s); prev = s; } with prev starting at 0.
 */
package standin;

public final class StandInSpeech {

    /** Samples of one code unit (10 ms at 16 kHz). */
    public static final int RUN = 160;
    /** Zero samples after each code unit. */
    public static final int GAP = 160;
    /** Zero samples before the first code unit (0.1 s at 16 kHz). */
    public static final int LEAD = 1600;
    /** Zero samples after the last gap (0.5 s at 16 kHz), the end-of-speech pause. */
    public static final int TAIL = 8000;

    private StandInSpeech() {
    }

    /** The text as samples, by the convention above. NUL code units are left out. */
    public static short[] encode(String text) {
        int units = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != 0) {
                units++;
            }
        }
        short[] pcm = new short[LEAD + units * (RUN + GAP) + TAIL];
        int pos = LEAD;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 0) {
                continue;
            }
            for (int k = 0; k < RUN; k++) {
                pcm[pos++] = (short) c;
            }
            pos += GAP;
        }
        return pcm;
    }

    /** The text carried by the first len samples. */
    public static String decode(short[] pcm, int len) {
        StringBuilder text = new StringBuilder();
        short prev = 0;
        for (int i = 0; i < len; i++) {
            short s = pcm[i];
            if (s != 0 && s != prev) {
                text.append((char) s);
            }
            prev = s;
        }
        return text.toString();
    }

    /** encode() as 16-bit little-endian bytes. */
    public static byte[] encodePcm16le(String text) {
        short[] pcm = encode(text);
        byte[] out = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            out[2 * i] = (byte) pcm[i];
            out[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        return out;
    }

    /** decode() of 16-bit little-endian bytes; a trailing odd byte is ignored. */
    public static String decodePcm16le(byte[] pcm) {
        short[] samples = new short[pcm.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
        }
        return decode(samples, samples.length);
    }
}
