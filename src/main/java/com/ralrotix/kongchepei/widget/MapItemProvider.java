package com.ralrotix.kongchepei.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * A helper interface between view activities and the map wrapper.
 *
 *
 */
public interface MapItemProvider {
	/**
	 * Gets the view activity's location.
	 * 
	 * @param entity
	 *            An entity to be displayed upon the marker map.
	 * @return A geo-location.
	 */
	public JFGeoLocation getLocation2(Object entity);

	/**
	 * Gets the marker drawable for different entities.
	 * 
	 * @param entity
	 *            An entity to be displayed upon the marker map.
	 * @return A drawable of the marker.
	 */
	public Drawable getMarker(Object entity);

	/**
	 * Gets the marker's title for different entities.
	 * 
	 * @param entity
	 *            An entity to be displayed upon the marker map.
	 * @return A String of the marker's title.
	 */
	public String getItemTitle(Object entity);

	/**
	 * Gets a marker's layout
	 * 
	 * @param entity
	 *            An entity to be displayed upon the marker map.
	 * @param entityPosition
	 *            Position of that entity
	 * @return A view layout for the marker.
	 */
	public View getItemView(Object entity, int entityPosition);

	/**
	 * Notification when the user's location has changed over a threshold.
	 */
	public void onLocationChanged();
}
