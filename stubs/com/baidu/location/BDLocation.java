// Stand-in for the location SDK's fix (the SDK is not available here): a position taken from Android's
// LocationManager. Type 61 is a satellite fix, 161 a network fix, 62 no fix.
package com.baidu.location;

public class BDLocation {
    int locType = 62;
    double longitude;
    double latitude;
    float radius;

    public int getLocType() { return locType; }
    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public float getRadius() { return radius; }
    public String getProvince() { return null; }
    public String getCity() { return null; }
    public String getDistrict() { return null; }
    public String getAddrStr() { return null; }
}
