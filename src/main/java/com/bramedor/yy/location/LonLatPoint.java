package com.bramedor.yy.location;

/** A longitude/latitude pair in degrees, as the LBS reply gives it. */
public class LonLatPoint {

	private final double longitude;
	private final double latitude;

	public LonLatPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
