/*
 * Wraps a backend record that links one user to one team of a logistic group, holding the user
 * pointer, the group name and id, and the team index, name and id as named fields. A record is
 * built from an existing backend object, from an implementation type, or as a read-only copy from
 * a user, a group and a team summary. setUserTeamMapping fills the same fields on a writable
 * instance. The getters read those fields back, and fetchGroup and fetchGroupTeam use the stored
 * ids to load the full group or team in the background. removeUserTeamMapping finds matching
 * records and deletes each one.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFTeamMemberUser;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;

import java.util.List;

public class JFTeamMemberUserProxy extends JFObjectProxy implements JFTeamMemberUser {

	/**
	 * Adopts an existing backend object, so the fields come from that object and are not set here.
	 */
	protected JFTeamMemberUserProxy(BackendObject parseObject) {
		super(parseObject);
	}

	/**
	 * Starts a record whose only field is the implementation type, stored in its string form so
	 * getImplType can return it.
	 */
	protected JFTeamMemberUserProxy(TeamUserType type){
		put(AbsObjProp.ObjImplType.toString(), type.toString());;
	}
	/**
	 * The record is flagged read-only before any field is written. The group name comes from the
	 * group, while the group id and the team index, name and id come from the team summary.
	 */
	protected JFTeamMemberUserProxy(BackendObject userObj, JFLogisticGroup groupObj, JFLogisticGroupTeamLightInfo teamLightInfoObj) {
		super();
		this.setReadOnly(true);
		put(JFTeamMemberUser.TUProps.UserPointer.toString(), userObj);
		put(JFTeamMemberUser.TUProps.LGroupName.toString(), 
				groupObj.getGroupName());
		put(JFTeamMemberUser.TUProps.LGroupObjectId.toString(),
				teamLightInfoObj.getGroupObjectId());
		put(JFTeamMemberUser.TUProps.TeamIdx.toString(),
				teamLightInfoObj.getTeamIdx());
		put(JFTeamMemberUser.TUProps.TeamName.toString(),
				teamLightInfoObj.getTeamName());
		put(JFTeamMemberUser.TUProps.TeamObjectId.toString(),
				teamLightInfoObj.getTeamObjectId());
	}

	/**
	 * Runs in the background, and its outcome reaches the caller only through callback.
	 */
	public static void removeUserTeamMapping(JFUser user, String groupObjectId, 
			String teamObjectId,
			final JFCallback callback) {
		JFTeamMemberDriverFilter f = new JFTeamMemberDriverFilter();
		JFQuery q = new JFQuery(JFTeamMemberUser.class, f);
		// The group id, team id and user are each handed to the raw query under their field names
		// before the search runs.
		q.getRawQuery().a(JFTeamMemberUser.TUProps.LGroupObjectId.toString(), (Object) groupObjectId);
		q.getRawQuery().a(JFTeamMemberUser.TUProps.TeamObjectId.toString(), (Object) teamObjectId);
		q.getRawQuery().a(JFTeamMemberUser.TUProps.UserPointer.toString(), user);

		q.findInBackground(new JFQueryResultListener() {
			@Override
			public void onQueryResult(List result) {
				// An empty result deletes nothing and is reported as a not-found failure.
				if (result.isEmpty()) {
					callback.onUserError(new JFUserException(
							JFUserException.ERR_NO_VALUE_FOUND, "Not found the team mapping "));
				}
				// Each match is deleted on its own with the same callback, so two matches lead to
				// two delete calls sharing one callback.
				for (Object obj: result) {
					JFTeamMemberUser u = (JFTeamMemberUser)obj;
					u.delete(callback);
				}
			}
			
			@Override
			public void onQueryFailed(JFException e) {
				// JFException.callbackBasedOnException decides which callback method reports the
				// failure.
				JFException.callbackBasedOnException(callback, e);
			}
		});
	}

	@Override
	public void fetchGroup(final JFGetResultListener listener) {
		// The stored group id is sent as a one-element id array.
		String id = this.getString(JFTeamMemberUser.TUProps.LGroupObjectId.toString());
		JFObjectFactory.getInstance().fetchObject(JFLogisticGroup.class, 
				new String[]{id},
				new JFQueryResultListener() {

					@Override
					public void onQueryResult(List result) {
						// Only the first result is passed on, and any further results are ignored.
						if (result.size() > 0) {
							listener.onQueryResult(result.get(0));	
						}
						else {
							listener.onQueryFailed(new JFUserException(
									JFUserException.ERR_NO_VALUE_FOUND, "Not found the groupObject "));
							
						}
					}

					@Override
					public void onQueryFailed(JFException e) {
						listener.onQueryFailed(e);
					}
		});
	}

	@Override
	public void fetchGroupTeam(final JFGetResultListener listener) {
		// The team id is read through getTeamObjectId, unlike fetchGroup, which reads its field
		// directly.
		String id = this.getTeamObjectId();
		JFObjectFactory.getInstance().fetchObject(JFLogisticGroupTeam.class, 
				new String[]{id},
				new JFQueryResultListener() {

					@Override
					public void onQueryResult(List result) {
						// As in fetchGroup, only the first result is passed on, and an empty list
						// becomes a not-found error.
						if (result.size() > 0) {
							listener.onQueryResult(result.get(0));	
						}
						else {
							listener.onQueryFailed(new JFUserException(
									JFUserException.ERR_NO_VALUE_FOUND, "Not found the groupObject "));

						}
					}

					@Override
					public void onQueryFailed(JFException e) {
						listener.onQueryFailed(e);
					}
		});
	}

	@Override
	public String getGroupName() {
		return this.getString(JFTeamMemberUser.TUProps.LGroupName.toString());
	}

	@Override
	public String getImplType() {
		return this.getString(AbsObjProp.ObjImplType.toString());
	}

	@Override
	public Integer getTeamIdx() {
		// A team index stored as 3, for example by setUserTeamMapping, comes back here as 3.
		return this.getInt(JFTeamMemberUser.TUProps.TeamIdx.toString());
	}

	@Override
	public String getTeamName() {
		return this.getString(JFTeamMemberUser.TUProps.TeamName.toString());
	}

	@Override
	public String getTeamObjectId() {
		return this.getString(JFTeamMemberUser.TUProps.TeamObjectId.toString());
	}

	protected JFUser getUser() {
		return  this.getPointerUser(JFTeamMemberUser.TUProps.UserPointer.toString());
	}

	/**
	 * Writes all six mapping fields. The user goes in through putPointer, whereas the read-only
	 * constructor stores the raw backend object with put.
	 */
	protected void setUserTeamMapping(JFUser currentUser,
			String groupObjectId, 
			String groupName, 
			String teamObjectId, 
			String teamName, 
			int teamIdx)
	{
		this.putPointer(JFTeamMemberUser.TUProps.UserPointer.toString(), currentUser);
		this.put(JFTeamMemberUser.TUProps.LGroupName.toString(), groupName);
		this.put(JFTeamMemberUser.TUProps.LGroupObjectId.toString(), groupObjectId);
		this.put(JFTeamMemberUser.TUProps.TeamIdx.toString(), teamIdx);
		this.put(JFTeamMemberUser.TUProps.TeamName.toString(), teamName);
		this.put(JFTeamMemberUser.TUProps.TeamObjectId.toString(), teamObjectId);
	}
}
