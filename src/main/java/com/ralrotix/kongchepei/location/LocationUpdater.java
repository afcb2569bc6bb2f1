package com.ralrotix.kongchepei.location;

import android.app.PendingIntent;
import android.location.Criteria;

/**
  * 
  * Allows calling the requestLocationUpdates method in location manager, with 
  * different parameters depending on OS version. 
  * 
  */
public interface LocationUpdater {
	   /**
	    * The passive updater honours only this form and ignores the given time and distance.
	    */
	   public void requestUpdates(long minTime, long minDistance, PendingIntent intent);
	    public void requestUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent intent);

}
