// Stand-in for the location SDK's request options (the SDK is not available here).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    String serviceName;
    int priority;
    int scanSpan;
    int poiNumber;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setPoiNumber(int poiNumber) { this.poiNumber = poiNumber; }
    public void disableCache(boolean disabled) { this.cacheDisabled = disabled; }
}
