/*
 * Static helpers used across screens. They keep global state (three counters and a single weak
 * reference), format names and times for list display, open ThumbActivity with an image URL, and
 * convert between "latE6,lonE6" strings and Baidu GeoPoints. They also check for a network
 * connection, and update a user's credit, refreshing the message handler when that user is the one
 * logged in. The time formatters read the device clock at each call, so their results shift as the
 * day passes.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.thumbview.ThumbActivity;

import java.lang.ref.WeakReference;
import java.util.Date;

public class FreightHolder {
    /**
     * Holds one object at a time without keeping it alive; each set replaces the previous
     * reference.
     */
    private static WeakReference weakRef = null;
	
    /**
     * The counters are static, so their values are shared app-wide and last until reset.
     */
    private static int firstCounter = 0;
    private static int secondCounter = 0;
    private static int thirdCounter = 0;
	
    
    public static void incrementFirstCounter() {
        FreightHolder.firstCounter++;
    }
    
    public static void resetFirstCounter() {
        FreightHolder.firstCounter = 0;
    }
    
    public static void incrementSecondCounter() {
        FreightHolder.secondCounter++;
    }
    
    public static void resetSecondCounter() {
        FreightHolder.secondCounter = 0;
    }
    
    public static void incrementThirdCounter() {
        FreightHolder.thirdCounter++;
    }
    
    public static void resetThirdCounter() {
        FreightHolder.thirdCounter = 0;
    }

    public static JFUserLightInfo getShipperInfo(JFWayBill waybill) {
    	return waybill.getShipperInfo();
	}

    public static Object getReferencedObject() {
    	return FreightHolder.weakRef == null ? null : FreightHolder.weakRef.get();
    }
    
    public static void setWeakRef(Object referencedObject) {
    	FreightHolder.weakRef = new WeakReference(referencedObject);
    }
    
    /**
     * Stores the reference only when AppConfig.enableFastLogin is true; otherwise any earlier
     * reference is kept.
     */
    public static void setWeakRefIfEnabled(Object referencedObject) {
    	if (AppConfig.enableFastLogin) {
	        FreightHolder.weakRef = new WeakReference(referencedObject);
    	}
    }
    
    public static void clearWeakRef() {
    	if (FreightHolder.weakRef != null) {
    		// Clearing before dropping the field means any code still holding the old
    		// WeakReference also sees null.
    		FreightHolder.weakRef.clear();
    		FreightHolder.weakRef = null;
    	}
    }
    
    public static String formatNameSpaced(String name) {
    	String result = name;
    	if (name != null) {
			int len = name.length();
			result = len>=3 ? name.substring(0, 3) :
				(len<0 || len>=2 ? name.substring(0, 1)+"　"+name.substring(1, 2):
				name);
    	}
		return result;
    }

    public static String truncateToThree(String name) {
    	String result = name;
    	if (name != null) {
			int len = name.length();
			result = len>=3 ? name.substring(0, 3) : name;
    	}
		return result;
    }

    public static String formatFreightTime(JFFreight freight) {
    	Date freightTime = freight.getLastUpdateAt();
    	if (freightTime == null)
    		freightTime = freight.getCreatedAt();

    	// Stays empty when the freight has neither an update time nor a creation time.
    	String result = "";
		if (freightTime != null) {
			Date now = new Date();
			int nowHours = now.getHours();
			int nowMinutes = now.getMinutes();
			int nowSeconds = now.getSeconds();
			// Start of today is now minus the elapsed hours, minutes and seconds, keeping the
			// current milliseconds: at 14:30:15.250 it is 00:00:00.250.
			long todayStartMillis = now.getTime()
					- nowHours * 60 * 60 * 1000L
					- nowMinutes * 60 * 1000L
					- nowSeconds * 1000L;

			long dateMillis = freightTime.getTime();
			int timeHours = freightTime.getHours();
			int timeMinutes = freightTime.getMinutes();
			if (dateMillis >= todayStartMillis) {
				// Today's times show as H:MM, with a leading zero on minutes below 10 and unpadded
				// hours, e.g. 9:05.
				if (timeMinutes < 10)
					result = timeHours + ":0" + timeMinutes;
				else
					result = timeHours + ":" + timeMinutes;
			} else if (dateMillis < todayStartMillis
					&& dateMillis >= todayStartMillis - 24 * 60 * 60 * 1000L) {
				if (timeMinutes < 10)
					result = "昨天" + timeHours + ":0" + timeMinutes;
				else
					result = "昨天" + timeHours + ":" + timeMinutes;
			} else {
				// Everything older than that gets the same fixed label, however old it is.
				result = "两天前";
			}
		}
		return result;
    }

    public static String formatTimeAgo(Date t) {
    	long now = new Date().getTime();
    	long createdAt = t.getTime();
    	
    	// Elapsed whole seconds are split into days, hours and minutes, and only the largest
    	// non-zero unit is shown: 90061 s is 1 day 1 h 1 min and yields "1天前", while anything
    	// under 60 s, including a future time, yields "刚刚".
    	long delta = (now - createdAt) / 1000;
    	long days = delta / (24*3600);
    	long rest = delta % (24*3600);
    	long hours = rest / 3600;
    	rest = rest % 3600;
    	long mins = rest / 60;
    	String result = days>0 ? days+"天前" :
    		(hours>0 ? hours+"小时前" :
    		(mins>0 ? mins+"分钟前" : "刚刚"));
    	return result;
    }
    
    public static void setTextOrEmpty(Context context, TextView view, String text) {
    	// Null or empty text shows the label_empty string instead.
    	if (TextUtils.isEmpty(text))
    		view.setText(context.getString(StringResources.label_empty));
    	else
    		view.setText(text);
    }
    
    public static void openThumbView(Context context, String thumbUrl) {
    	if (!TextUtils.isEmpty(thumbUrl)) {
			Intent intent = new Intent(context, ThumbActivity.class);
			// NEW_TASK lets a non-Activity context, such as the application context, start the
			// viewer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("thumb_url", thumbUrl);
			context.startActivity(intent);
    	}
    }
    
    public static void openThumbViewWithDetails(Context context, String thumbUrl, String time, String comment) {
    	if (!TextUtils.isEmpty(thumbUrl)) {
			Intent intent = new Intent(context, ThumbActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("thumb_url", thumbUrl);
			if (!TextUtils.isEmpty(time))
				intent.putExtra("time", time);
			// The comment travels under the "loc" extra key; an empty time or comment is simply
			// left out of the intent.
			if (!TextUtils.isEmpty(comment))
				intent.putExtra("loc", comment);
			context.startActivity(intent);
    	}
    }
    
    public static GeoPoint parseGeoPoint(String loc) {
    	GeoPoint result = null;
		if (!TextUtils.isEmpty(loc)) {
			// Expects two integers as "latE6,lonE6", e.g. "39915000,116404000"; fewer than two
			// parts or non-integer text is caught and gives null, and any extra parts are ignored.
			String[] strs = loc.split(",");
			try {
				int latE6 = Integer.parseInt(strs[0]);
				int lonE6 = Integer.parseInt(strs[1]);
				result = new GeoPoint(latE6, lonE6);
			} catch(Exception e) {
			}
		}
		return result;
	}
    
    public static String formatGeoPoint(GeoPoint p) {
    	String result = "";
    	// Writes the same "latE6,lonE6" form that parseGeoPoint reads; a null point gives an empty
    	// string.
    	if (p != null)
    		result = p.getLatitudeE6() + "," + p.getLongitudeE6();
		return result;
    }
    
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        boolean available = networkInfo != null && networkInfo.isConnectedOrConnecting();
        return available;
    }

	public static void increaseCredit(JFUser user, Double amount) {
		if (user != null) {
			user.increaseRemainingCredit(amount);
			JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
			// Only a credit change for the logged-in user reloads the message handler; changes for
			// other users trigger nothing more.
			if (currentUser != null && user.getObjectId().equals(currentUser.getObjectId())) {
				ActivityRegistry.getMessageHandler().reload();
			}
		}
	}
}
