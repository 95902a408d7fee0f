/*
 * Rebuilds a Weather from a Parcel by reading its eleven string fields in exactly the order
 * Weather.writeToParcel writes them; a different order would shift values into the wrong fields.
 */
package com.bramedor.yy.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherCreator implements Parcelable.Creator {
	
	@Override
	public Weather createFromParcel(Parcel source) {
	    final Weather weather = new Weather();
	    weather.city = source.readString();
	    weather.condition = source.readString();
	    weather.wind = source.readString();
	    weather.windLevel = source.readString();
	    weather.airQuality = source.readString();
	    weather.uvIndex = source.readString();
	    weather.sunrise = source.readString();
	    weather.lowTemp = source.readString();
	    weather.highTemp = source.readString();
	    weather.description = source.readString();
	    weather.icon = source.readString();
	    return weather;
	}
	
	/**
	 * Supplies a typed array of the requested size, every element null.
	 */
	@Override
	public Weather[] newArray(int size) {
		return new Weather[size];
	}
}
