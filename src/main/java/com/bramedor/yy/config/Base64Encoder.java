/*
 * Encodes a byte array into Base64 text bytes using the standard alphabet of 'A'..'Z', 'a'..'z',
 * '0'..'9', '+' and '/'. The input is zero-padded, each group of three bytes is split into four
 * 6-bit values, those values are mapped to alphabet characters, and trailing positions not backed
 * by real input are overwritten with '='. A null input returns null.
 */
package com.bramedor.yy.config;

public class Base64Encoder {

    public static final byte[] encode(byte[] from) {
        byte[] to = null;
        if (from != null) {
            // Two spare zero bytes let the loop read mid[i+1] and mid[i+2] in the last group
            // without going past the end, even when the input length is not a multiple of three.
            byte[] mid = new byte[from.length + 2];
            System.arraycopy(from, 0, mid, 0, from.length);
            // Output length is (n + 2) / 3 * 4, which is the input rounded up to whole 3-byte
            // groups; for example 5 bytes give 7 / 3 * 4 = 8 characters, and an empty input gives
            // an empty array.
            to = new byte[mid.length / 3 * 4];

            for (int i = 0, j = 0; i < from.length; i += 3, j += 4) {
                // Bytes are sign-extended to int before shifting, so each part is masked down to
                // only the bits that belong to this 6-bit group.
                to[j] = (byte) ((mid[i] >>> 2) & 0x3F); // mid[i] & 11111100
                to[j + 1] = (byte) (((mid[i] << 4) & 0x3F) | ((mid[i + 1] >>> 4) & 0x0F)); // mid[i]
                                                                                            // &
                                                                                            // 00000011
                                                                                            // +
                                                                                            // mid[i+1]
                                                                                            // &
                                                                                            // 11110000
                to[j + 2] = (byte) (((mid[i + 1] << 2) & 0x3f) | ((mid[i + 2] >>> 6) & 0x03)); // mid[i+1]
                                                                                                // &
                                                                                                // 00001111
                                                                                                // +
                                                                                                // mid[i+2]
                                                                                                // &
                                                                                                // 11000000
                to[j + 3] = (byte) (mid[i + 2] & 0x3f); // mid[i+2] & 00111111
            }
            // Each 6-bit value 0..63 is turned into its character in place: 0..25 become 'A'..'Z',
            // 26..51 become 'a'..'z', 52..61 become '0'..'9', 62 becomes '+' and 63 becomes '/'.
            for (int k = 0; k < to.length; k++) {
                if (to[k] < 26) {
                    to[k] += 'A';
                } else if (to[k] < 52) {
                    to[k] += 'a' - 26;
                } else if (to[k] < 62) {
                    to[k] += '0' - 52;
                } else if (to[k] < 63) {
                    to[k] = '+';
                } else {
                    to[k] = '/';
                }
            }

            // Positions past n * 4 / 3 encode only padding zeros and become '='. For 1 input byte
            // the limit is 1, so indices 3 and 2 are replaced; for 2 bytes it is 2, so only index
            // 3 is replaced; for 3 bytes it is 4, so none are replaced.
            for (int l = to.length - 1; l > ((from.length << 2) / 3); l--) {
                to[l] = '=';
            }
        }
        return to;
    }
}
