package com.bramedor.yy.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable song record holding title, artist, album, path, status and rank. writeToParcel
 * flattens it, and MusicSongCreator, exposed as CREATOR, reads it back in the same field order.
 */
public class MusicSong implements Parcelable {
	
	public static final Parcelable.Creator<MusicSong> CREATOR = new MusicSongCreator();
	
	String title;
	String artist;
	String album;
	String path;
	
	/**
	 * Starts at -2 until setStatus is called; a parcel round trip carries whatever value it holds.
	 */
	int status = -2;

	int rank = 0;

	public String getTitle() {
		return title;
	}
	public void setRank(int r) {
		this.rank = r;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getArtist() {
		return artist;
	}
	public void setStatus (int status) {
		this.status = status;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getAlbum() {
		return album;
	}

	public void setPath(String p) {
		this.path = p;
	}

	public String getPath() {
		return this.path;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
    public int getRank() {
    	return this.rank;
    }
    
    public int getStatus() {
    	return this.status;
    }
	
	/**
	 * Writes four strings, then two ints. Any field added here must be read at the same position
	 * in MusicSongCreator.fromParcel, or every later field shifts.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(title);
		parcel.writeString(artist);
		parcel.writeString(album);
		parcel.writeString(path);
		parcel.writeInt(status);
		parcel.writeInt(rank);
	}
}
