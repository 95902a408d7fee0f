/*
 * Parcel creator that rebuilds a MusicObject and makes typed arrays for it.
 */
package com.bramedor.yy.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicObjectCreator implements Parcelable.Creator {

	public MusicObject[] createArray(int size) {
		return new MusicObject[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray (size);
	}
	
	/**
	 * Reads two strings, first into name and then into value; this order must match the order in
	 * which they were written.
	 */
	public MusicObject fromParcel(Parcel parcel) {
		MusicObject lyric = new MusicObject();
		lyric.name = parcel.readString();
		lyric.value = parcel.readString();
		return lyric;
	}
	
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}
}
