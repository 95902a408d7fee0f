package com.bramedor.yy.novel.ui;

/**
 * One album art lookup for ArtworkCache.getArtwork, sent as message 4 to an art loading handler.
 */
public class ArtworkRequest {
	public final long albumId;
	public final long songId;
	public final String albumName;

	public ArtworkRequest(long albumId, long songId, String albumName) {
		this.albumId = albumId;
		this.songId = songId;
		this.albumName = albumName;
	}
}
