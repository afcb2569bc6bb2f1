package com.ralrotix.kongchepei.location.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A fix the place-update service stores is the one the rest of the app reads as the last
 * location: both go through the same location prefs keys.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceUpdateServiceTest
{
    @Test
    public void storedFixIsReadBackAsTheLastLocation()
    {
        // Before any fix, the last location is the dummy one.
        assertTrue(LocationProvider.getInstance().getLastLocation().isDummyLocation());
        JFBaiduPlaceUpdateService service = Robolectric.buildService(JFBaiduPlaceUpdateService.class).create().get();
        Location fix = new Location("gps");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // Calling onLocationChanged directly needs no location manager.
        service.onLocationChanged(fix);

        JFGeoLocation last = LocationProvider.getInstance().getLastLocation();
        assertFalse(last.isDummyLocation());
        assertEquals(31.2304, last.getLatitude(), 1e-4);
        assertEquals(121.4737, last.getLongitude(), 1e-4);
        // Storing a fix also stamps its time.
        assertTrue(LocationProvider.getInstance().getLastLocationTime() > 0);
    }
}
