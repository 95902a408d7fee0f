package com.bramedor.yy.music.tag;

import org.jaudiotagger.audio.mp3.MP3AudioHeader;

public class Mp3Header {
	private final MP3AudioHeader header;
	private final long knownSeconds;

	Mp3Header(MP3AudioHeader header, long knownSeconds) {
		this.header = header;
		this.knownSeconds = knownSeconds;
	}

	/** Whole seconds. */
	public int getLength() {
		return knownSeconds > 0 ? (int) knownSeconds : header.getTrackLength();
	}

	/** Seconds with fractions. */
	public double getPreciseLength() {
		return knownSeconds > 0 ? knownSeconds : header.getPreciseTrackLength();
	}

	@Override
	public String toString() {
		return header.toString();
	}
}
