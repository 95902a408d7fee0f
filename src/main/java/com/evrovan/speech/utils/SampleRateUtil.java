package com.evrovan.speech.utils;

/**
 * Picks the recording rate from the code AudioCaptureTask works out: 3 (fast network, or the
 * source that asks for it) records wide band at 16000 Hz, 1 and 2 narrow band at 8000 Hz, and 0
 * (unknown network) gives 0, meaning no recording.
 */
public class SampleRateUtil {

	public static int getSampleRate(int code) {
		if (code >= 3) {
			return 16000;
		} else if (code >= 1) {
			return 8000;
		}
		return 0;
	}
}
