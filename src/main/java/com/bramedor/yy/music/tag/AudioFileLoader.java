package com.bramedor.yy.music.tag;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;

import java.io.File;

/**
 * Reads an mp3 file's header through jaudiotagger.
 */
public class AudioFileLoader {

	/**
	 * knownSeconds is the song's full length when the caller knows it (0 when not): a file still
	 * downloading is shorter than the song, so that length is reported instead of the one
	 * computed from the file.
	 */
	public static Mp3AudioFile read(File file, long knownSeconds) throws Exception {
		return new Mp3AudioFile((MP3File) AudioFileIO.read(file), knownSeconds);
	}
}
