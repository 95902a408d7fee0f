/*
 * Rebuilds MusicSong objects from a parcel and allocates typed MusicSong arrays.
 */
package com.bramedor.yy.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicSongCreator implements Parcelable.Creator<MusicSong> {

	public MusicSong[] createArray(int size) {
		return new MusicSong[size];
	}

	@Override
	public MusicSong[] newArray(int size) {
		return createArray (size);
	}
	
	/**
	 * Assigns the package-private fields directly, which is how album is restored even though
	 * MusicSong has no album setter. The reads mirror writeToParcel: title, artist, album, path,
	 * then status and rank.
	 */
	public MusicSong fromParcel(Parcel parcel) {
		MusicSong lyric = new MusicSong();
		lyric.title = parcel.readString();
		lyric.artist = parcel.readString();
		lyric.album = parcel.readString();
		lyric.path = parcel.readString();
		lyric.status = parcel.readInt();
		lyric.rank = parcel.readInt();
		return lyric;
	}
	
	@Override
	public MusicSong createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}
}
