/*
 * Receives map search callbacks but acts only on address results, and the other callbacks are
 * empty. A nonzero error code posts AddressSearchFailTask to the main handler. A success stores
 * the returned point as the activity's center and, for a forward geocode, reloads nearby data.
 */
package com.ralrotix.kongchepei.view;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class AddressSearchListener implements MKSearchListener {
    final MapViewActivity activity;

    AddressSearchListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(MKPoiResult mkPoiResult, int i, int i2) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mkTransitRouteResult, int i) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult mkDrivingRouteResult, int i) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mkWalkingRouteResult, int i) {

    }

    @Override
    public void onGetAddrResult(MKAddrInfo mkAddrInfo, int i) {
        // Any nonzero error code counts as failure, and the early return leaves the current center
        // unchanged.
        if(i != 0) {
            activity.mMainHandler.post(new AddressSearchFailTask(this));
            return;
        }

        // The center is stored for every successful result type, but the data reload below happens
        // only for type 0.
        activity.center = mkAddrInfo.geoPt;
        // result of a forward geocode request
        if (mkAddrInfo.type == 0) {
            activity.loadData();
        }
    }

    @Override
    public void onGetPoiDetailSearchResult(int i, int i2) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult mkShareUrlResult, int i, int i2) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult mkBusLineResult, int i) {

    }
}
