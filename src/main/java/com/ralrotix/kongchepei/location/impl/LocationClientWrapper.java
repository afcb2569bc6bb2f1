/*
 * Owns one Baidu LocationClient, configured once in the constructor, and exposes start, stop and
 * listener registration for it.
 */
package com.ralrotix.kongchepei.location.impl;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrotix.kongchepei.common.AppConfig;

/**
 * 
 * Simple Wrapper around Baidu's Locationclient.
 * 
 */
public class LocationClientWrapper {
	private LocationClient client;
	
	public LocationClientWrapper(Context context){
		client =new LocationClient(context);
		configure(client);
	}
	
	private void configure(LocationClient client){
		LocationClientOption option = new LocationClientOption();
		// GPS is allowed, coordinates come back in Baidu's bd09ll latitude/longitude form, and the
		// product name is the app package name.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setProdName(AppConfig.getPackageName());
		option.setPoiExtraInfo(false);
		// Scan span, priority and POI count are set as given here; POI extras are off and the
		// client cache is disabled.
		option.setScanSpan(1);
		option.setPriority(1);
		option.setPoiNumber(0);
		option.disableCache(true);
		client.setLocOption(option);
	}
	
	public void start(){
		// Beyond starting the client, requestLocation asks for a fix right away.
		client.start();
		client.requestLocation();
	}
	
	public void registerListener(BDLocationListener receiver){
		client.registerLocationListener(receiver);
	}
	
	public void stop(){
		client.stop();
	}
	
	public void unregisterListener(BDLocationListener receiver){
		client.unRegisterLocationListener(receiver);
	}

}
