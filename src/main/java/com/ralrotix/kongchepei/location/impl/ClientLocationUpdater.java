/*
 * Adapts the Baidu location client to LocationUpdater. Only the criteria overload acts, and it
 * ignores its time, distance, criteria and intent arguments.
 */
package com.ralrotix.kongchepei.location.impl;

import android.app.PendingIntent;
import android.location.Criteria;

import com.ralrotix.kongchepei.location.LocationUpdater;

/**
 * 
 * Location updater backed by the Baidu location client. 
 * 
 */
public class ClientLocationUpdater implements LocationUpdater {
       
	private LocationClientWrapper client;
	
	public ClientLocationUpdater(LocationClientWrapper client) {
        this.client=client;
    }
	
	

	@Override
	public void requestUpdates(long minTime, long minDistance, PendingIntent intent) {
		
	}

	@Override
	public void requestUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent intent) {
		// Starting the wrapper also requests a fix; results go to listeners registered on the
		// wrapper.
		client.start();
	}
}
