package com.quararex.voice.recognition.pipeline;

import java.util.LinkedList;

/**
 * The queue of recorded chunks between RecordingThread (put, markEnd) and RecognitionThread
 * (poll): thread-safe, first in first out.
 */
public class AudioBuffer {

	private final LinkedList<byte[]> chunks = new LinkedList<byte[]>();
	private boolean ended = false;

	public synchronized void put(byte[] chunk) {
		chunks.addLast(chunk);
	}

	/** The oldest chunk, or null when none is waiting. */
	public synchronized byte[] poll() {
		return chunks.isEmpty() ? null : chunks.removeFirst();
	}

	public synchronized int size() {
		return chunks.size();
	}

	/** The recorder has stopped: no more chunks will come. */
	public synchronized void markEnd() {
		ended = true;
	}

	public synchronized boolean isEnded() {
		return ended;
	}

	public synchronized void reset() {
		chunks.clear();
		ended = false;
	}
}
