/*
 * Typed view of a team inside a logistic group, held in the shared backend-object proxy. Plain
 * fields hold the names and the team index. The parent group and the chief manager are single
 * object-id references, the other managers are a list of ids, and the member drivers are a backend
 * relation. Each fetch and query method resolves those references to full objects and delivers
 * them to a listener.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;

import java.util.List;

public class JFLogisticGroupTeamProxy extends JFObjectProxy implements
		JFLogisticGroupTeam {

	public JFLogisticGroupTeamProxy() {
		super();
	}

	public JFLogisticGroupTeamProxy(BackendObject obj) {
		super(obj);
	}

	@Override
	public String getGroupName() {
		return this.getString(JFLogisticGroupTeam.TeamProps.LogisticGroupName
				.toString());
	}

	public void setGroupName(String groupName) {
		this.put(JFLogisticGroupTeam.TeamProps.LogisticGroupName.toString(),
				groupName);

	}

	/**
	 * Stores only a reference to the group under LogisticGroup, and fetchLogisticGroup resolves it
	 * later.
	 */
	public void setLogisticGroupObjectId(JFLogisticGroup group) {
		this.putObjectId(JFLogisticGroupTeam.TeamProps.LogisticGroup.toString(),
				group);
	}

	@Override
	public Integer getTeamIndex() {
		return this.getInt(JFLogisticGroupTeam.TeamProps.TeamIdx.toString());
	}

	public void setTeamIndex(int teamIndex) {
		this.put(JFLogisticGroupTeam.TeamProps.TeamIdx.toString(), teamIndex);
	}

	@Override
	public String getTeamName() {
		return this.getString(JFLogisticGroupTeam.TeamProps.TeamName.toString());
	}

	@Override
	public void setTeamName(String teamName) {
		this.put(JFLogisticGroupTeam.TeamProps.TeamName.toString(), teamName);
	}

	@Override
	public String getChiefManagerObjectId(){
		return this.getString(JFLogisticGroupTeam.TeamProps.ChiefManager.toString());
	}
	/**
	 * Takes a raw id string, which fetchChiefManager later loads as a JFUserDispatcher.
	 */
	public void setChiefManagerObjectId(String managerId){
		this.put(JFLogisticGroupTeam.TeamProps.ChiefManager.toString(), managerId);
	}
	@Override
	public void fetchChiefManager(JFGetResultListener listener){
		this.fetchObjectIdObject(JFUserDispatcher.class, JFLogisticGroupTeam.TeamProps.ChiefManager.toString(), listener);
	}
	/**
	 * Appends to the Managers list; the id is not checked, so the same id can be added more than
	 * once.
	 */
	public void addManagerObjectId(String managerId){
		this.addToList(JFLogisticGroupTeam.TeamProps.Managers.toString(), managerId);
	}
	@Override
	public List getManagerObjectIds(){
		// Returns the raw, untyped list of stored manager ids, while fetchManagers loads the
		// matching JFUserDispatcher objects.
		return this.getList(JFLogisticGroupTeam.TeamProps.Managers.toString());
	}
	@Override
	public void fetchManagers(JFQueryResultListener listener){
		this.fetchObjectIdObjectList(JFUserDispatcher.class, JFLogisticGroupTeam.TeamProps.Managers.toString(), listener);
	}
	@Override
	public void fetchLogisticGroup(JFGetResultListener listener){
		this.fetchObjectIdObject(JFLogisticGroup.class, JFLogisticGroupTeam.TeamProps.LogisticGroup.toString(), listener);
	}
	public void addMemberDriver(JFUserDriver driver){
		// Drivers are linked through a relation rather than an id list, so membership is read with
		// queryMemberDrivers and not with a getter.
		this.addRelation(JFLogisticGroupTeam.TeamProps.MemberDrivers.toString(), driver);
	}
	public void removeMemberDriver(JFUserDriver driver){
		this.removeRelation(JFLogisticGroupTeam.TeamProps.MemberDrivers.toString(), driver);
	}
	@Override
	public void queryMemberDrivers(JFDriverFilter filter, JFQueryResultListener listener){
		// Builds a relation query for JFUserDriver narrowed by the filter, runs it in the
		// background, and delivers the results to the listener.
		this.getRelationQuery(JFUserDriver.class, JFLogisticGroupTeam.TeamProps.MemberDrivers.toString(), filter).findInBackground(listener);
	}

}
