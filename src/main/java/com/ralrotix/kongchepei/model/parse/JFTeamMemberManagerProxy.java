/*
 * Team-member record for a dispatcher. The superclass keeps the user and team mapping, and this
 * class adds an IsChiefMgr flag set together with that mapping.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.JFTeamMemberManager;
import com.ralrotix.kongchepei.model.JFTeamMemberManager.ManagerProps;
import com.ralrotix.kongchepei.model.JFTeamMemberUser.TeamUserType;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

public class JFTeamMemberManagerProxy extends JFTeamMemberUserProxy implements JFTeamMemberManager
{

	public JFTeamMemberManagerProxy()
	{
		// New records are created with type TP.
		super(TeamUserType.TP);
	}

	public JFTeamMemberManagerProxy(BackendObject parseObj)
	{
		super(parseObj);
	}

	@Override
	public JFUserDispatcher getDispatcher() {
		// Casts the stored user, so it must be a JFUserDispatcher.
		return (JFUserDispatcher) getUser();
	}

	@Override
	public void setManagerTeamMapping(JFUserDispatcher dispatcher, String groupId, String groupName, String teamId,
			String teamName, int index, boolean isChiefManager) {
		
		setUserTeamMapping(dispatcher, groupId, groupName, teamId, teamName, index);
		
		// Stored as a boolean under IsChiefMgr after the shared mapping fields are written.
		put(ManagerProps.IsChiefMgr.toString(), isChiefManager);
	}

	@Override
	public Boolean isChiefManager() {
		return getBoolean(ManagerProps.IsChiefMgr.toString());
	}

	@Override
	public void removeManagerTeamMapping(JFUserDispatcher driver, String groupId, String teamObjectId, final JFCallback callback) 
	{
		removeUserTeamMapping(driver, groupId, teamObjectId, callback);
	}
}
