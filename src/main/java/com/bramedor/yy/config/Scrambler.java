package com.bramedor.yy.config;

import com.bramedor.yy.util.Logger;

public class Scrambler {

	public static byte[] encrypt(byte[] bytes) {
		byte[] buff = null;
		try {
			buff = Base64Encoder.encode(bytes);

			Logger.debug("crypt", new String(buff));

			buff = scramble(buff);

		} catch (Exception e) {
			e.printStackTrace();
			buff = null;
		}
		return buff;
	}

	/**
	 * Shifts every byte by two table values; the key index of each byte is taken
	 * from the previous output value, starting with a random position.
	 */
	public static byte[] scramble(byte[] bytes) {

		int[] random_key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		int[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		int[] buff = new int[bytes.length];

		for (int k = 0; k < bytes.length; k++)
			buff[k] = bytes[k] & 0xff;

		int r_pos = 0;
		r_pos = (int) (Math.random() * 9000) + 1000;
		r_pos = r_pos % 256;

		int[] obuff = new int[bytes.length * 2 + 2];

		int p = 0;
		obuff[p++] = r_pos;
		for (int i = 0; i < buff.length; i++) {
			// a multiple of 150 is replaced by a fresh random position, which is written out too
			while ((r_pos % 150) == 0) {
				r_pos = (int) (Math.random() * 9000) + 1000;
				r_pos = r_pos % 256;
				obuff[p++] = r_pos;
			}
			int sn = buff[i];
			int r_p = (i + 1) % random_key.length;
			int key_p = r_pos % key.length;
			int r = sn + random_key[r_p];
			int k = key[key_p];
			int result = r + k;
			if (result >= 256) {
				result = result - 256;
				result = (byte) result;
			}
			// the output value selects the key for the next byte
			r_pos = result;
			obuff[p++] = result;

		}

		obuff[p] = 0;

		byte[] c = new byte[p];
		for (int x = 0; x < p; x++) {
			c[x] = (byte) obuff[x];
		}
		return c;
	}

}
