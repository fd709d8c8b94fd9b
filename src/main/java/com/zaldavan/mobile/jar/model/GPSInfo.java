/*
 * A pair of coordinates from a GPS fix, both held as text rather than numbers, so callers parse or
 * format them.
 */
package com.zaldavan.mobile.jar.model;

/**
 * GPS定位得到的经纬度
 */
public class GPSInfo {

    private String longitude;// 经度
    private String latitude;// 纬度

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
