/*
 * Stores a point as two plain degree values and measures the great-circle distance between points
 * with the haversine formula on a sphere of radius 6371 km.
 */
package com.ixsavo;

/**
 * A geographic point (latitude, longitude in degrees) as stored on the server.
 */
public class DummyLocationMarker
{
    private double latitude;
    private double longitude;

    public DummyLocationMarker()
    {
    }

    public DummyLocationMarker(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * Great-circle distance to the other point in kilometres.
     */
    public double distanceTo(DummyLocationMarker other)
    {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(other.longitude - longitude);
        // Haversine term: for two points on the equator one degree of longitude apart, dLat is 0
        // and a is sin²(0.00873) ≈ 7.6e-5, giving 6371 × 2 × 0.00873 ≈ 111.2 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public double b(DummyLocationMarker other)
    {
        // Gives the same result as distanceTo.
        return distanceTo(other);
    }
}
