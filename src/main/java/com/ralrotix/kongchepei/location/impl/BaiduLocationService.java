/*
 * Baidu map search implementation behind BaiduGeocoder. init must supply the map manager before
 * start, geocode or reverseGeocode are called, since all three use it. Each search builds a fresh
 * MKSearch bound to a new SearchResultListener, which later hands the result to the caller's
 * listener through Baidu's callbacks.
 */
package com.ralrotix.kongchepei.location.impl;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.citydata.CityRecord;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.location.BaiduGeocoder;
import com.ralrotix.kongchepei.location.CityLocationListener;
import com.ralrotix.kongchepei.location.GeoSearchListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * 
 * Baidu GeoSearch Service
 *
 */
public class BaiduLocationService extends BaiduGeocoder{
		
	/**
	 * Guards start so the map manager is started at most once per instance.
	 */
	private boolean started=false;
	private BMapManager mapManager;
	private MKSearch search;

	@Override
	public void init(BMapManager baiduMapManager){
		this.mapManager=baiduMapManager;
	}
	
	@Override
	public void geocode(JFCityLocation city, String searchString, GeoSearchListener geoListener) {
		search = new MKSearch();
		search.init(mapManager, new SearchResultListener(this, geoListener));
		// The Baidu geocode call takes a city name, so the city location is first looked up in
		// CityLookup.
		CityRecord cityRecord = CityLookup.getInstance().getCity(city);
		search.geocode(cityRecord.getCityName(), searchString);
	}

	@Override
	public void reverseGeocode(JFGeoLocation location, CityLocationListener listener) {
		search = new MKSearch();
		search.init(mapManager, new SearchResultListener(this, listener));
		double latitude = location.getLatitude();
		double longitude =location.getLongitude();
		// When this flag is set, the point searched is a fixed city location rather than the one
		// passed in.
		if (AppConfig.enableAutoLogin) {
			JFCityLocation loc=new JFCityLocation(30, 1);
			latitude=loc.getLatitude();
			longitude=loc.getLongitude();
		}
		// Baidu points hold microdegrees as ints, and the cast truncates, e.g. 31.2304567 becomes
		// 31230456.
		GeoPoint geoPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
		search.reverseGeocode(geoPoint);
	}
	
	@Override
	public void start() {
		if (!started) {
			mapManager.start();
			started=true;
		}
	}
	
	/**
	 * Does not stop the map manager.
	 */
	@Override
	public void stop() {
		if (started ) {
		}
		
	}

}
