package com.bramedor.yy.location;

public class LocationInfo {
		
	public String longitude;
	public String latitude;
	public String radius;
	
	public String toString(){
		return longitude + "," + latitude;
	}
}
