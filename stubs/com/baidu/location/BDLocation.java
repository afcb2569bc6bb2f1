// Stand-in for BDLocation of the Baidu Location SDK: one fix (bd09ll degrees, radius in metres).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final float speed;
    private final String time;

    BDLocation(double latitude, double longitude, float radius, int locType, float speed, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.speed = speed;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public float getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    // Filled only when the option asks for addresses (setAddrType("all")), which the app never does.
    public String getCity() {
        return null;
    }

    public String getProvince() {
        return null;
    }
}
