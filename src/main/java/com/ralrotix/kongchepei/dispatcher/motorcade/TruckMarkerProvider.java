/*
 * Adapts team-member drivers for the map manager: every method casts its entity to
 * JFTeamMemberDriver. Location, title and popup come from the driver, and the drawables and popup
 * view from the owning fragment.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.widget.MapItemProvider;

/**
 * Provides markers for {@link JFTeamMemberDriver}.
 */
class TruckMarkerProvider implements MapItemProvider
{
	final DriverListFragment fragment;
	
	TruckMarkerProvider(DriverListFragment driverListfragment)
	{
		fragment = driverListfragment;
	}
	
	@Override
	public JFGeoLocation getLocation2(Object entity)
	{
		JFTeamMemberDriver driver = (JFTeamMemberDriver) entity;
		return driver.getDriver().getLocation();
	}

	@Override
	public Drawable getMarker(Object entity)
	{
		JFTeamMemberDriver driver = (JFTeamMemberDriver) entity;
		// A last update older than 10,800,000 ms (three hours) gets the offline icon. Both
		// drawables are loaded in the fragment's onActivityCreated before this provider is built.
		if (System.currentTimeMillis() - driver.getDriver().getLastUpdateAt().getTime() > 10800000L)
		{
			return fragment.offlineTruckDrawable;
		}
		else
		{
			return fragment.truckDrawable;
		}
	}

	@Override
	public String getItemTitle(Object entity)
	{
		JFTeamMemberDriver driver = (JFTeamMemberDriver) entity;
	    return CityQueryText.getPlateText(driver.getDriver().getTruckPlate());
	}

	@Override
	public View getItemView(Object entity, int count)
	{
		JFTeamMemberDriver driver = (JFTeamMemberDriver) entity;
		// Refills the fragment's single shared popup view for this driver and returns it; count is
		// not used.
		fragment.showDriverPopup(driver);
		return fragment.popupView;
	}
	
	@Override
    public void onLocationChanged() {
	}

}
