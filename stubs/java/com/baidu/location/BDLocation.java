package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK's BDLocation (a device/vendor-cloud service, not
 * rebuilt here): holds a location result's type, coordinates and city, filled through the setters.
 */
public class BDLocation {

    private int mLocType;
    private double mLatitude;
    private double mLongitude;
    private String mCity;

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
}
