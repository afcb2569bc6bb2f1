/*
 * Receives a located user's position. LocationUpdateTask calls it on the main thread.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public interface LocationCallback {
    public void onLocation(JFGeoLocation location);
}
