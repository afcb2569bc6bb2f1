/*
 * Starts the map's nearby search around the activity's center, choosing the search by the
 * logged-in user's type. Drivers and dispatchers get up to 30 freights and shippers up to 30
 * drivers, each with a distance argument of 15.0. It sets mapViewType to 2 for freights or 1 for
 * drivers, and routes results to the matching query listener.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

class NearbyQueryTask implements Runnable {
    final MapViewActivity activity;

    NearbyQueryTask(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A user of none of the three types starts no query and leaves mapViewType unchanged.
        if(activity.currentUser instanceof JFUserDriver) {
            // map shows freights
            activity.mapViewType = 2;
            JFFreightFilter filter = new JFFreightFilter();
            // The center's E6 integers are divided by 1e6 below to get degrees; for example,
            // 31230400 becomes 31.2304.
            filter.setNumberOfResults(30);
            // Results sort by distance first, then creation time and update time, in array order.
            filter.setOrderBy(new OrderBy[]{
                    JFFreightFilter.ORDER_BY_DISTANCE,
                    JFFreightFilter.ORDER_BY_CREATED_TIME,
                    JFFreightFilter.ORDER_BY_UPDATED_TIME
            });
            ((JFUserDriver) activity.currentUser).queryNearbyFreightsWithinDisatnceByLoc(filter, activity.freightQueryListener, 15.0,
                    new JFGeoLocation(activity.center.getLatitudeE6()/1e6,activity.center.getLongitudeE6()/1e6), false);
        } else if (activity.currentUser instanceof JFUserDispatcher) {
            activity.mapViewType = 2;
            JFFreightFilter filter = new JFFreightFilter();
            filter.setNumberOfResults(30);
            // Dispatchers sort by distance then creation time, with no update-time key. The
            // current user is passed again as the first argument.
            filter.setOrderBy(new OrderBy[]{
                    JFFreightFilter.ORDER_BY_DISTANCE,
                    JFFreightFilter.ORDER_BY_CREATED_TIME
            });
            ((JFUserDispatcher) activity.currentUser).queryNearbyFreightsWithinDistanceByLoc(activity.currentUser, filter, activity.freightQueryListener, 15.0,
                    new JFGeoLocation(activity.center.getLatitudeE6() / 1e6, activity.center.getLongitudeE6()/1e6), false);
        } else if(activity.currentUser instanceof JFUserShipper) {
            // map shows drivers
            activity.mapViewType = 1;
            // Driver results go to driverQueryListener, so DriverResultTask handles them.
            JFDriverFilter filter = new JFDriverFilter();
            // The driver search takes no final boolean argument, unlike the freight searches.
            filter.setNumberOfResults(30);
            filter.setOrderBy(new OrderBy[]{
                    JFDriverFilter.ORDER_BY_DISTANCE,
                    JFDriverFilter.ORDER_BY_CREATED_TIME
            });
            ((JFUserShipper) activity.currentUser).queryNearbyDriversWithinDistanceByLoc(filter, activity.driverQueryListener, 15.0,
                    new JFGeoLocation(activity.center.getLatitudeE6() / 1e6, activity.center.getLongitudeE6() / 1e6));
        }
    }
}
