/*
 * Declares what a dispatcher user can do beyond JFUser: look for nearby freight and drivers
 * through filters, and create, remove, inspect and staff logistic groups. Query results arrive at
 * a JFQueryResultListener, and other outcomes are reported through JFCallback or
 * CreateGroupCallback. Props maps each dispatcher attribute to the short column code that its
 * toString returns.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.common.CreateGroupCallback;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;

import java.util.List;
import java.util.Map;

public interface JFUserDispatcher extends JFUser {
	/**
	 * The first three codes match JFUserDispatcherEntity.Props. The five DW codes for registration
	 * and platform details appear only in this enum, not in the entity's Props.
	 */
	public static enum Props {
		CreatedGroups("PA"), ManagedGroups("PB"), ManagedGroupTeams("PC"),
		
		RegistrationType("DWA"), 
		PlatformID("DWB"),
		PlatformName("DWC"),
		PlatformLogo("DWD"),
		PlatformUrl("DWE"),
		;

		private String col;

		private Props(String c) {
			this.col = c;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	// Query & Subscribe
	public void queryNearbyFreights(JFUser nearbyUser, JFFreightFilter filter,
			JFQueryResultListener resultListener, boolean continuous);

	/**
	 * These overloads narrow queryNearbyFreights. This one adds a distance, the next also fixes a
	 * JFGeoLocation reference point, and the text variant takes neither a user nor a distance.
	 */
	public void queryNearbyFreightsWithinDistance(JFUser nearbyUser,
			JFFreightFilter filter, JFQueryResultListener resultListener,
			double dist, boolean continuous);

	public void queryNearbyFreightsWithinDistanceByLoc(JFUser nearbyUser,
			JFFreightFilter filter, JFQueryResultListener resultListener,
			double dist, JFGeoLocation loc, boolean continuous);

	public void queryNearbyFreightsByText(JFFreightFilter filter,
			JFQueryResultListener resultListener, boolean continuous);

	public void queryNearbyDrivers(JFDriverFilter driverFilter,
			JFQueryResultListener listener) ;

	public boolean isCreatorOfLogisticGroup(JFLogisticGroup group);
	
	public boolean isManagerOfLogisticGroup(JFLogisticGroup group);

	public void createLogisticGroup(JFLogisticGroup newGroup,
			List<JFUserDriver> initMemberList, CreateGroupCallback callback);
	
	public void removeLogisticGroup(JFLogisticGroup group, JFCallback callback);

	public void mustRemoveLogisticGroup(JFLogisticGroup group,
			JFCallback callback);

	public boolean logisticGroupIsEmpty(JFLogisticGroup group) ;

	/**
	 * The raw List and Map returns declare no element type, so callers cast each element
	 * themselves.
	 */
	public List getLogisticGroupsManagedByMe();

	public List getLogisticGroupsCreatedByMe() ;

	public List getInviteToLogisticGroupAsManagerNotifications(
			JFPushMessageFilter filter);

	public void replyGroupManagerInvitation(String notificationId,
			boolean accept, JFCallback callback) ;

	public Map getLogisticGroupsManageToTeamMapping(JFLogisticGroup group);

	public void removeFromGroupAsManager(String memberDriverObjId,
			JFCallback callback) ;

	public void addToServiceCallList(JFLogisticGroup group) ;

	public void removeFromServiceCallList(JFLogisticGroup group) ;
}
