/*
 * Baidu search callback that turns address and POI results into JF locations for a single request.
 * BaiduLocationService creates a new one for each search with either a CityLocationListener or a
 * GeoSearchListener, and the other listener stays null, so each result reaches only the caller
 * that asked. Address results serve both kinds of caller, POI results only place searches, and the
 * other search types are only printed.
 */
package com.ralrotix.kongchepei.location.impl;

import java.util.List;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.location.CityLocationListener;
import com.ralrotix.kongchepei.location.GeoSearchListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public class SearchResultListener implements MKSearchListener {
	
	final BaiduLocationService owner;
	/**
	 * Set at construction and used only to log how long the address result took.
	 */
	private long startTime;
	private CityLocationListener cityListener;
	private GeoSearchListener geoListener=null;
	
	SearchResultListener(BaiduLocationService searchService, CityLocationListener cityListener) {
		owner = searchService;
		startTime= System.currentTimeMillis();
		this.cityListener=cityListener;
	}
	
	SearchResultListener(BaiduLocationService searchService, GeoSearchListener geoListener) {
		owner = searchService;
		startTime= System.currentTimeMillis();
		this.geoListener=geoListener;
	}

	
	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// Elapsed milliseconds divided by 1000.0 keeps the fraction, e.g. 2350 ms is logged as
		// 2.35secs.
		AppLogger.debug("  ===onGetAddrResult took "+(System.currentTimeMillis()-startTime)/1000.0+"secs");
		// A non-zero Baidu error code and a null result are both treated as failure.
		if (iError == 0 && result != null) {
			// Points arrive in microdegrees, and dividing by 1e6 gives degrees, e.g. 39915123
			// becomes 39.915123.
			String str = String.format("lat: %f lon：%f\r\n", result.geoPt.getLatitudeE6() / 1e6, result.geoPt	.getLongitudeE6() / 1e6);
			GeoPoint geoPoint = result.geoPt;
			// A place search caller receives only the raw point.
			if (geoListener!=null) {
				JFGeoLocation geoLocation=new JFGeoLocation(geoPoint.getLatitudeE6()/1e6, geoPoint.getLongitudeE6()/1e6);
				AppLogger.debug(" Report geoLocation "+str);
				geoListener.onSuccess(geoLocation);
			}
			if (this.cityListener!=null) {
				String city = result.addressComponents.city;
				String state = result.addressComponents.province;
				// A reverse geocode caller first has the province and city names matched to a
				// known city location.
				JFCityLocation cityLocation = JFCityLocation.findCityLocation(state, city);	
				// When the names match no known city, the city nearest the returned point is used,
				// so the caller still gets a success.
				if (cityLocation.isUnknown()) {
					JFGeoLocation geo = new JFGeoLocation(geoPoint.getLatitudeE6()/1e6, geoPoint.getLongitudeE6()/1e6);
					cityLocation=geo.getNearestCity();
				}
				String msg = str + " Result city=" + city + "\n        state="+state+"\n Resolved to cityLocation "+cityLocation.toSearchableString();
				AppLogger.debug(msg);
				cityListener.onSuccess(cityLocation);
			}
		} else {
			if (cityListener!=null) {
				// The Baidu error code is carried inside the exception so the caller can inspect
				// it.
				cityListener.onError(new JFIOException(iError, "Baidu Address Search Failed with error "+iError));
			}
			if (geoListener!=null) {
				geoListener.onError(new JFIOException(iError, "Baidu Address Search Failed with error "+iError));
			}
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		System.out.println("onGetBusDetailResult");
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
		System.out.println("onGetDrivingRouteResult");
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
		System.out.println("onGetPoiDetailSearchResult");
	}

	/**
	 * GeoSearchResult
	 */
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		AppLogger.debug("   ===onGetPoiResult " + result);
		if (iError == 0 && result!=null) {
			MKPoiInfo firstResult=null;
			// A search that succeeds but finds no POIs is reported as an error, not as an empty
			// success.
			if (result != null && result.getCurrentNumPois() > 0) {
				List<MKPoiInfo> allMKPOIs = result.getAllPoi();
				// Only the first POI is used, and the rest of the list is ignored.
				firstResult = (MKPoiInfo) allMKPOIs.get(0);
				GeoPoint firstLocation = firstResult.pt;
				if (geoListener!=null) {
					JFGeoLocation geo = new JFGeoLocation(firstLocation.getLatitudeE6()/1e6, firstLocation.getLongitudeE6()/1e6);
					geoListener.onSuccess(geo);
				}
			}else{
				if (geoListener!=null) {
					geoListener.onError(new JFIOException(iError, "Baidu Address search did not find a result"));
				}
			}
		} else {
			// City listeners are never told about POI results, so only place search callers hear
			// of a failure here.
			if (geoListener!=null) {
				geoListener.onError(new JFIOException(iError, "Baidu Address Search Failed with error "+iError));
			}
		}
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		System.out.println("onGetSuggestionResult");
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
		System.out.println("onGetTransitRouteResult");
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
		System.out.println("onGetWalkingRouteResult");
	}
	
}
