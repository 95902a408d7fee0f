package com.evrovan.speech.utils;

/**
 * What SpeechDetector.detect found in one chunk of audio.
 */
public class AudioFrameResult {
	/** At least one whole frame was analysed in this chunk. */
	public boolean isValid;
	/** The end of speech was reached (trailing pause or the length cap). */
	public boolean isEnd;
	/** Speech has begun in this session. */
	public boolean hasSpeech;
}
