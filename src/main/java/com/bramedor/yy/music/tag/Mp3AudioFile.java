package com.bramedor.yy.music.tag;

import org.jaudiotagger.audio.mp3.MP3File;

public class Mp3AudioFile {
	private final MP3File file;
	private final long knownSeconds;

	Mp3AudioFile(MP3File file, long knownSeconds) {
		this.file = file;
		this.knownSeconds = knownSeconds;
	}

	public Mp3Header getHeader() {
		return new Mp3Header(file.getMP3AudioHeader(), knownSeconds);
	}
}
