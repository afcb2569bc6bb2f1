package com.ralrotix.kongchepei.location;

import com.baidu.mapapi.BMapManager;
import com.ralrotix.kongchepei.location.impl.BaiduLocationService;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public abstract class BaiduGeocoder {
	
	private static BaiduGeocoder instance;
	
	/**
	 * Lazily creates the process-wide instance, which is always a BaiduLocationService.
	 */
	public static BaiduGeocoder getInstance(){
		if (instance==null) {
			instance=new BaiduLocationService();
		}
		return instance;
	}

	/**
	 * Must be called before start, geocode or reverseGeocode, because the implementation keeps
	 * this manager and uses it for every search.
	 */
	public abstract void init(BMapManager baiduMapManager);


	/**
	 * Perform a POI search in the given city location with the search String
	 * 
	 * @param city - city in which to perform the search
	 * @param searchString - POI name search string
	 * @param geoListener - callback receiver
	 */
	public abstract void geocode(JFCityLocation city, String searchString, GeoSearchListener geoListener);
	
	/**
	 * Perform a POI reverse GeoCode for the given location, and give back possible city location.
	 */
	public abstract void reverseGeocode(JFGeoLocation location, CityLocationListener listener);
	
	/**
	 * Starts the map manager if it has not been started yet.
	 */
	public abstract void start();
	
	public abstract void stop();
	
}
