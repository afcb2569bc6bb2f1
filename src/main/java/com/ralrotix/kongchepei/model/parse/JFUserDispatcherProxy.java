/*
 * Dispatcher-role user backed by a backend object. It creates logistic groups and records itself
 * as their creator, chief manager and manager of every team, keeping created and managed groups as
 * pointer lists on itself. It answers manager invitations and removal notices looked up in the
 * push message store. It hands nearby driver and freight searches to JFParseHelper, and when it
 * accepts a shipper waybill it forwards a new group-to-driver waybill to that waybill's driver.
 * Group changes are saved first, and only on success are this user's lists updated and saved, with
 * the outcome reported through the caller's callback.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CreateGroupCallback;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFAbstractObject;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ixsavo.BackendObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JFUserDispatcherProxy extends JFUserProxy
		implements JFUserDispatcher {

	/**
	 * New, unsaved dispatcher: the user type is fixed to Dispatcher here.
	 */
	public JFUserDispatcherProxy() {
		super(JFUser.UserType.Dispatcher);
	}
	
	/**
	 * Wraps an existing backend record; its user type comes from that record.
	 */
	public JFUserDispatcherProxy(BackendObject pobj) {
		super(pobj);
	}
	
	/**
	 * Order matters: the group is filled in and saved first, and only on success are this user's
	 * lists and the teams' back-pointers updated. The caller hears onGroupLoaded before the user
	 * save, then gets the user save result on the same callback. Each group and team passed in
	 * must be a proxy class, because of the casts.
	 */
	@Override
	public void createLogisticGroup(final JFLogisticGroup group,
			final List teams, final CreateGroupCallback callback) {
		((JFLogisticGroupProxy)group).setCreatorObjectId(this);
		((JFLogisticGroupProxy)group).setChiefManagerObjectId(this);
		((JFLogisticGroupProxy)group).addToServiceCallList(this.getObjectId(), this.getMobileNo());

		((JFLogisticGroupProxy)group).addTeams(teams);
		
		// Makes the creator manager of every team passed in, keyed by team index. For example,
		// teams with indexes 0 and 2 give {0=true, 2=true}; teams with the same index collapse
		// into one entry.
		Map<Integer, Boolean> teamManagers = new HashMap<Integer, Boolean>(teams.size());
		Iterator<JFLogisticGroupTeam> iter = teams.iterator();
		while (iter.hasNext()) {
			JFLogisticGroupTeam team = iter.next();
			teamManagers.put(team.getTeamIndex(), true);
		}
		
		JFUserLightInfo userInfo = new JFUserLightInfo(this);
		JFLogisticGroupTeamManagerMapping mapping = new JFLogisticGroupTeamManagerMapping(userInfo, teamManagers);
		((JFLogisticGroupProxy)group).addManagerTeamMap(mapping);

		((JFLogisticGroupProxy)group).saveInBackground(new JFCallback() {
			@Override
			public void onSuccess() {
				// add to our group list
				callback.onGroupLoaded(group);
				addPointerToFirst(
						JFUserDispatcher.Props.CreatedGroups.toString(), group);
				// The new group goes to the head of ManagedGroups, so it becomes the group whose
				// name getCompanyName returns.
				addPointerToFirst(JFUserDispatcher.Props.ManagedGroups.toString(), group);
				
				// update meta info
				Iterator<JFLogisticGroupTeam> iter = teams.iterator();
				while (iter.hasNext()) {
					JFLogisticGroupTeam team = iter.next();
					((JFLogisticGroupTeamProxy)team).setLogisticGroupObjectId(group);
				}
				((JFLogisticGroupProxy)group).addTeamLightInfo(teams);
				
				// 同步上去
				saveInBackground(callback);
			}

			@Override
			public void onUserError(JFUserException error) {
				callback.onUserError(error);
			}

			@Override
			public void onServerError(JFIOException error) {
				callback.onServerError(error);
			}
		});
	}

	@Override
	public void queryNearbyDrivers(final JFDriverFilter filter,
			final JFQueryResultListener listener) {

		// The query covers only driver users narrowed by the filter; the proximity part is added
		// by JFParseHelper.
		JFQuery composedQuery = new JFQuery(JFUserDriver.class, filter);
		JFParseHelper.queryNearbyUsers(composedQuery, filter, listener);
	}

	@Override
	public void queryNearbyFreights(final JFUser dispatcher, final JFFreightFilter filter,
			JFQueryResultListener queryResultListener, boolean deepQuery) {
		JFParseHelper.queryNearbyFreights(dispatcher, filter, queryResultListener, deepQuery);
	}

	@Override
	public void queryNearbyFreightsByText(final JFFreightFilter filter, final JFQueryResultListener queryResultListener, boolean deepQuery) {
		// Uses this dispatcher as the searcher, unlike the sibling methods, which take the
		// dispatcher as an argument.
		JFParseHelper.queryNearbyFreightsByText(this, filter, queryResultListener, deepQuery);
	}

	@Override
	public void queryNearbyFreightsWithinDistance(final JFUser dispatcher, final JFFreightFilter filter, 
			JFQueryResultListener queryResultListener, double distance, boolean deepQuery) {
		// Passes a null location, unlike the ByLoc variant, which hands its geoLoc through
		// unchanged.
		JFParseHelper.queryNearbyFreightsWithinDistanceByLoc(dispatcher, filter, 
				queryResultListener, distance, null, deepQuery);
	}

	@Override
	public void queryNearbyFreightsWithinDistanceByLoc(JFUser dispatcher, JFFreightFilter filter,
			JFQueryResultListener queryResultListener, double distance, JFGeoLocation geoLoc,
			boolean deepQuery) {
		JFParseHelper.queryNearbyFreightsWithinDistanceByLoc(dispatcher, filter, 
					queryResultListener, distance, geoLoc, deepQuery);
	}

	@Override
	public String getCompanyName() {
		// Company name is the name of the first managed group; it is null when the user manages no
		// group.
		List groups = getLogisticGroupsManagedByMe();
		if (groups.size() > 0) {
			JFLogisticGroup group = (JFLogisticGroup) groups.get(0);
			
			return group.getGroupName();
		}
		return null; // no group
	}

	@Override
	public List getLogisticGroupsCreatedByMe() {
		return getPointerList(JFLogisticGroup.class, JFUserDispatcher.Props.CreatedGroups.toString());
	}
	
	@Override
	public List getLogisticGroupsManagedByMe() {
		return (List) getPointerList(JFLogisticGroup.class, JFUserDispatcher.Props.ManagedGroups.toString());
	}
	
	@Override
	public Map getLogisticGroupsManageToTeamMapping(JFLogisticGroup group) {
		// Looks up this dispatcher's team mapping in the group, keyed by this user's object id.
		return group.getManagerTeamMap(this.getObjectId());
	}
	
	/* (non-Javadoc)
	 * @see com.ralrotix.kongchepei.model.JFUserDispatcher#isManagerOfLogisticGroup(com.ralrotix.kongchepei.model.JFLogisticGroup)
	 */
	@Override
	public boolean isManagerOfLogisticGroup(JFLogisticGroup group) {
		List groups = this.getPointerList(JFLogisticGroup.class, JFUserDispatcher.Props.ManagedGroups.toString());
		// Membership relies on how the group objects define equals, whereas
		// isCreatorOfLogisticGroup compares object ids.
		return groups.contains(group);
	}
	
	/* (non-Javadoc)
	 * @see com.ralrotix.kongchepei.model.JFUserDispatcher#isCreatorOfLogisticGroup(com.ralrotix.kongchepei.model.JFLogisticGroup)
	 */
	@Override
	public boolean isCreatorOfLogisticGroup(JFLogisticGroup group) {
		List groups = this.getPointerList(JFLogisticGroup.class, JFUserDispatcher.Props.CreatedGroups.toString());
		Iterator iter = groups.iterator();
		while (iter.hasNext()) {
			JFLogisticGroup g = (JFLogisticGroup) iter.next();
			String gid1 = g.getObjectId();
			String gid2 = group.getObjectId();
			// Matches on object id, so a group with a null id, such as one not yet saved, never
			// counts as created by this user.
			if (gid1 != null && gid2 != null && gid1.equals(gid2)) {
				return true;
			}
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralrotix.kongchepei.model.JFUserDispatcher#logisticGroupIsEmpty(com.ralrotix.kongchepei.model.JFLogisticGroup)
	 */
	@Override
	public boolean logisticGroupIsEmpty(JFLogisticGroup group) {
		// without a manager list the group is not treated as empty
		boolean otherManagerExist = true;
		// Returns true only when no manager other than this user is listed and the driver count is
		// zero or less. Managers [me] with 0 drivers gives true; managers [me, X] gives false. A
		// null manager list gives false.
		boolean driversEmpty = false;
		
		List managerIDs = group.getGroupManagerObjectIds();
		if (managerIDs != null) {
			managerIDs.remove(getObjectId()); // remove myself
			otherManagerExist = (managerIDs.size() > 0);
		}
		
		if (!otherManagerExist) {
			driversEmpty = (group.getNumberOfMemberDrivers() <= 0);
		}
		
		if (driversEmpty) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void removeLogisticGroup(JFLogisticGroup group,
			JFCallback callback) {
		// Only this user's pointer lists change; the group record itself is not touched here. A
		// null manager list leaves mustRemove false and yields error 20110.
		boolean mustRemove = false;
		
		List managerIDs = group.getGroupManagerObjectIds();
		if (managerIDs != null) {
			managerIDs.remove(getObjectId()); // remove myself
			mustRemove = (managerIDs.size() <= 0);
		}
		
		if (mustRemove) {
			if (group.getNumberOfMemberDrivers() <= 0) { 
				removeFromPointerList(JFUserDispatcher.Props.CreatedGroups.toString(), group);
				removeFromPointerList(JFUserDispatcher.Props.ManagedGroups.toString(), group);
				saveInBackground(callback);
			} else {
				// Error 20111 means this user is the last manager but drivers are still members.
				callback.onUserError(new JFUserException(
						20111, "THere are member drivers."));				
			}
		} else {
			// Error 20110 means other dispatchers still manage the group.
			callback.onUserError(new JFUserException(
					20110, "There are other dispatcher for the group"));
		}
	}
	
	@Override
	public void mustRemoveLogisticGroup(JFLogisticGroup group,
			JFCallback callback) {
		// remove directly
		removeFromPointerList(JFUserDispatcher.Props.CreatedGroups.toString(), group);
		// Unlike removeLogisticGroup, this skips the manager and driver checks and always unlinks
		// and saves.
		removeFromPointerList(JFUserDispatcher.Props.ManagedGroups.toString(), group);
		saveInBackground(callback);
	}
	
	public void queryPendingWayBills(final JFWayBillFilter filter, 
			final JFQueryResultListener listener) {
		JFQuery composedQuery = new JFQuery(JFWayBillShipperToLogisticGroup.class, filter);
		// The three constraints are added to the filter's own: the recipient's user id inside
		// RecipientInfo equals this user, the waybill type is S2L, and the state is Pending.
		composedQuery.getRawQuery().whereEqualTo(JFUserMiniInfo.MiniProps.UserObjectId.dotNotion(JFWayBill.WayBillProps.RecipientInfo.toString()), (Object) this.getObjectId());
		composedQuery.getRawQuery().whereEqualTo(JFAbstractObject.AbsObjProp.ObjImplType.toString(), (Object) JFWayBill.WayBillType.S2L.toString());
		composedQuery.getRawQuery().whereEqualTo(JFWayBill.WayBillProps.State.toString(), (Object) JFWayBill.ConfirmationState.Pending.toString());
		
		composedQuery.findInBackground(listener);
	}
	
	@Override
	public List getInviteToLogisticGroupAsManagerNotifications(JFPushMessageFilter filter) {
		// Changes the caller's filter in place to the InviteP2L type. Each returned message is
		// cast, so a message of any other class would throw ClassCastException.
		filter.setMessageType(JFPushMessageType.InviteP2L);
		List msgList = this.getNotificationMessages(filter);
		List resultList = new ArrayList(msgList.size());
		
		Iterator msgIter = msgList.iterator();
		while (msgIter.hasNext()) {
			JFInviteDispatcherToLogisticGroupMessage msg = (JFInviteDispatcherToLogisticGroupMessage) 
					msgIter.next();
			resultList.add(msg);
		}
		
		return resultList;
	}
	
	@Override
	public void replyGroupManagerInvitation(String msgId, final boolean accept, 
			final JFCallback callback) {
		final PushServiceManager pushMgr = PushServiceManager.getInstance();
		// The invitation is read from the local message store by id, not from the server.
		final JFInviteDispatcherToLogisticGroupMessage invitation = 
				(JFInviteDispatcherToLogisticGroupMessage) pushMgr.getMessageStore().getMessageById(msgId);
		JFLogisticGroupLightInfo info = invitation.getLogisticGroupInfo();
		
		// Fetches the invited group with its Teams loaded, then runs the action. The outer
		// callback is passed in for both the fetch and the action.
		this.fetchObjectThenExecuteAction(JFLogisticGroup.class,
				info.getGroupObjectId(),
				new String [] {JFLogisticGroup.GroupProps.Teams.toString()},
				new JFFetchObjectPostAction<JFLogisticGroup>() {
					@Override
					public void execute(final JFLogisticGroup group,JFCallback callback) {
						JFLogisticGroupTeamManagerMapping mapping = invitation.getLogisticGroupTeamManagerMapping();
						
						// create and send reply message
						JFReplyDispatcherToLogisticGroupMessage reply = (JFReplyDispatcherToLogisticGroupMessage)
								JFPushMessageFactory.getInstance().createMessage(JFReplyDispatcherToLogisticGroupMessage.class);
						reply.copyReceiverInfo(invitation);
						reply.setReplyState(accept ? PushReplyState.Accept : PushReplyState.Denied);

						// On accept, user and group data are changed and this user is saved, and
						// MySaveCallback sends the reply only after the save succeeds. On deny,
						// the reply is sent at once and no data changes.
						if (accept) {
							// check if my group changed
							JFLogisticGroup oldGroup = null;
							// Records the head of the managed list before the invited group is
							// pushed in front of it.
							List groups = getLogisticGroupsManagedByMe();
							if (groups != null && groups.size() > 0) {
								oldGroup = (JFLogisticGroup) groups.get(0);
							}
							
							// update myself
							addPointerToFirst(JFUserDispatcher.Props.ManagedGroups.toString(), group);
							
							// update group
							Map teamManagerMapping = mapping.getTeamManagerMapping();
							// The team-to-manager map comes from the invitation, not from the
							// group, so the sender decides which teams this user manages.
							JFUserLightInfo userInfo = new JFUserLightInfo(JFUserDispatcherProxy.this);
							JFLogisticGroupTeamManagerMapping mappingInfo = new JFLogisticGroupTeamManagerMapping(
									userInfo, teamManagerMapping);
							((JFLogisticGroupProxy)group).addManagerTeamMap(mappingInfo);

							
							((JFLogisticGroupProxy)group).addToServiceCallList(
									getObjectId(), getMobileNo());
							
							// update teams
							Iterator iter = group.getTeams().iterator();
							while (iter.hasNext()) {
								JFLogisticGroupTeam team = (JFLogisticGroupTeam) iter.next();
								
								Integer teamIdx = team.getTeamIndex();
								boolean isManager = mapping.isManagerOfTeam(teamIdx);
								boolean isChief = mapping.isChiefManagerOfTeam(teamIdx);
								AppLogger.debug("invite to teamIdx=" + teamIdx + " IsManager=" +
										(isManager ? "true" : "false") + "  ischief=" + (isChief ? "true" : "false"));
								// A team the mapping marks as managed gets this user added as a
								// manager; if it is also marked chief, the team's chief manager id
								// is replaced by this user.
								if (isManager) {
									if (isChief) {
										String fallbackObjId = ((JFLogisticGroupTeamProxy)team).getChiefManagerObjectId();
										((JFLogisticGroupTeamProxy)team).setChiefManagerObjectId(getObjectId());
									}
									((JFLogisticGroupTeamProxy)team).addManagerObjectId(getObjectId());
								}
							}
							
							// save data, then send reply
							saveInBackground(new MySaveCallback(reply, callback, oldGroup));
						} else {
							// send reply
							pushMgr.getPushSender().sendWithCallback(reply, callback);
						}
					}
				}, callback);
	}
	
	/**
	 * Runs after the user save. It sends the pending reply, with the caller's callback receiving
	 * the send result rather than the save result. A save failure is passed straight to the caller
	 * and no reply is sent.
	 */
	private class MySaveCallback implements JFCallback {
		private PushMessage msg;
		private JFCallback callback;
		private JFLogisticGroup oldGroup;
		
		MySaveCallback(PushMessage msg, JFCallback callback,
				JFLogisticGroup oldGroup) {
			this.msg = msg;
			this.callback = callback;
			this.oldGroup = oldGroup;
		}
		
		@Override
		public void onSuccess() {
			PushServiceManager.getInstance().getPushSender().sendWithCallback(msg, callback);
			
			// update user info
			JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
			// Reloads the logged-in user from the server with no callback, so the caller is not
			// told how that refresh turns out.
			currentUser.refreshInBackground(null);
			
			if (oldGroup != null) {
			}		
		}

		@Override
		public void onUserError(JFUserException error) {
			callback.onUserError(error);
		}
		
		@Override
		public void onServerError(JFIOException error) {
			callback.onServerError(error);
		}
	}
	
	/**
	 * Only this user's side changes: the first managed group whose object id matches the notice is
	 * unlinked. The save runs with the extra flag set to true even when no group matched.
	 */
	@Override
	public void removeFromGroupAsManager(String msgId, JFCallback callback) {
		PushServiceManager pushMgr = PushServiceManager.getInstance();
		JFRemoveDispatcherFromLogisticGroupMessage removeMsg = 
				(JFRemoveDispatcherFromLogisticGroupMessage) pushMgr.getMessageStore().getMessageById(msgId);
		JFLogisticGroupLightInfo info = removeMsg.getLogisticGroupInfo();
		
		// remove myself from group
		List managedGroups = getPointerList(JFLogisticGroup.class, 
				JFUserDispatcher.Props.ManagedGroups.toString());
		Iterator iter = managedGroups.iterator();
		while (iter.hasNext()) {
			JFLogisticGroup group = (JFLogisticGroup) iter.next();
			if (group.getObjectId().equals(info.getGroupObjectId())) {
				removeFromPointerList(JFUserDispatcher.Props.ManagedGroups.toString(), group);
				break;
			}
		}
		
		// save to server
		saveInBackground(callback, true);
	}
	
	/* (non-Javadoc)
	 * @see com.ralrotix.kongchepei.model.JFUserDispatcher#addToServiceCallList(com.ralrotix.kongchepei.model.JFLogisticGroup)
	 */
	@Override
	public void addToServiceCallList(JFLogisticGroup group) {
		// Does nothing unless this user is a manager of the group, judged by
		// isManagerOfLogisticGroup.
		if (this.isManagerOfLogisticGroup(group)) {
			((JFLogisticGroupProxy)group).addToServiceCallList(getObjectId(), getMobileNo());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralrotix.kongchepei.model.JFUserDispatcher#removeFromServiceCallList(com.ralrotix.kongchepei.model.JFLogisticGroup)
	 */
	@Override
	public void removeFromServiceCallList(JFLogisticGroup group) {
		// Same manager guard as addToServiceCallList, applied before removing this user's entry.
		if (this.isManagerOfLogisticGroup(group)) {
			((JFLogisticGroupProxy)group).removeFromServiceCallList(getObjectId(), getMobileNo());
		}
	}

	/**
	 * Acts only on an accepted shipper-to-group waybill; any other type or state does nothing. The
	 * new group-to-driver waybill points to the source, starts as Accepted, and is published only
	 * after the driver named in the source's driver info is fetched.
	 */
	@Override
	protected void postReplyWayBill(JFWayBill waybill, ConfirmationState state) {
		/*
		 * When accept a waybill, we need to post a new waybill to
		 * the driver.
		 */
		final JFUserDispatcherProxy dispatcherMe = this;
		final JFWayBill srcWayBill = waybill;
		final JFDriverLightInfo driverInfo = waybill.getDriverInfo();
		
		if (waybill instanceof JFWayBillShipperToLogisticGroup &&
				state.equals(ConfirmationState.Accepted)) {
			final JFWayBillLogisticGroupToDriver newWayBill = (JFWayBillLogisticGroupToDriver)
					JFObjectFactory.getInstance().createScratchObject(JFWayBillLogisticGroupToDriver.class);
			((JFWayBillLogisticGroupToDriverProxy)newWayBill).setOriginalWayBill((JFWayBillShipperToLogisticGroup)srcWayBill);
			newWayBill.setConfirmationState(ConfirmationState.Accepted);

			// query the driver first
			JFObjectFactory.getInstance().fetchObject(JFUserDriver.class, 
					new String [] {driverInfo.getUserObjectId()}, new JFQueryResultListener() {
						@Override
						public void onQueryResult(List resultArray) {
							// An empty result forwards nothing and logs nothing; otherwise the
							// first driver returned becomes the recipient.
							if (resultArray.size() > 0) {
								AppLogger.debug("Dispatcher forward the new waybill to driver.");
								// post to push messages
								newWayBill.setRecipient((JFUserDriver)resultArray.get(0));
								JFParseHelper.publishForwardWayBill(dispatcherMe, newWayBill, null);
							}
						}
			
						@Override
						public void onQueryFailed(JFException error) {
							// A failed driver fetch is only logged; the new waybill is dropped and
							// no caller is notified.
							AppLogger.error("Failed to reply waybill", error);
						}
					});
		}		
	}
	
}
