package com.bramedor.yy.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One online song source: its download url, size and duration as the music search lists them.
 * Only name and value travel through a Parcel (see MusicObjectCreator).
 */
public class MusicObject implements Parcelable {

	public static final Parcelable.Creator CREATOR = new MusicObjectCreator();

	public String name;
	public String value;
	public String url;
	public String size;
	public String duration;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(value);
	}
}
