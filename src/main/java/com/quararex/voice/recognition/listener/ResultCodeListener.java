/*
 * Single callback receiving an integer status code from recognition.
 */
package com.quararex.voice.recognition.listener;

public interface ResultCodeListener {
	public void onStatus(int status);
}
