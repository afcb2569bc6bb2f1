/*
 * Contract for objects that carry a distance in kilometres from the current location.
 */
package com.ralrotix.kongchepei.model.parse;

public interface JFCurrentLocationSupport {

    public Double getCurrentDistanceInKiloMeter();
    public void setCurrentDistanceInKiloMeter(Double distance);
}
