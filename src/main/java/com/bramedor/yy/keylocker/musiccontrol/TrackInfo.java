/*
 * Mutable record of one track's title, artist, album, timing and play state. MusicControlCenter
 * fills it in and passes it to TrackListener.onTrackChanged. The pending flag can be set but has
 * no getter.
 */
package com.bramedor.yy.keylocker.musiccontrol;

public final class TrackInfo
{
	/**
	 * Title and artist stay null until they are set; the timing fields start at 0.
	 */
	private String artist;
	private long duration = 0L;
	private boolean playing;
	private long position = 0L;
	private String title;
	private String album = "";
	private boolean pending;
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setPlaying(boolean playing)
	{
		this.playing = playing;
	}
	
	public void setPosition(long position)
	{
		this.position = position;
	}
	
	public String getArtist()
	{
		return this.artist;
	}
	
	public void setArtist(String artist)
	{
		this.artist = artist;
	}
	
	public void setPending(boolean pending)
	{
		this.pending = pending;
	}
	
	public long getDuration()
	{
		return this.duration;
	}
	
	public long getPosition()
	{
		return this.position;
	}

	public String getAlbum() {
		return this.album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
	public boolean isPlaying()
	{
		return this.playing;
	}
}
