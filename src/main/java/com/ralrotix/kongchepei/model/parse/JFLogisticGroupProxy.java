/*
 * Backs a logistic group stored as a backend object, reading and writing its fields through
 * GroupProps keys and inherited helpers such as put, getString, getMap, addToList and the relation
 * methods. The group keeps a map from manager user id to that manager's team-index mapping JSON,
 * which addManagerTeamMap, getAllManagerTeamMap, getChiefManagerObjectId(Integer), isEmpty and
 * removeManager all decode and walk. Invitations run asynchronously: a backend query finds the
 * user by phone, checks are applied, and a push message is sent, with the result going to the
 * caller's JFCallback. Waybill methods stamp the current login dispatcher and this group onto a
 * waybill before publishing, and the waybill queries narrow a raw query to this group's id and
 * chosen waybill types.
 */
package com.ralrotix.kongchepei.model.parse;

import static com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp.ObjImplType;

import com.ixsavo.BackendException;
import com.ixsavo.BackendObject;
import com.backend.BackendUser;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroup.GroupProps;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam.TeamProps;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver.TDProps;
import com.ralrotix.kongchepei.model.JFTeamMemberUser.TUProps;
import com.ralrotix.kongchepei.model.JFUser.Props;
import com.ralrotix.kongchepei.model.JFUser.UserType;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.JFWayBillByLogisticGroup;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamMiniInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.common.JSONUtil;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setters only change the local object; methods that take a JFCallback call saveInBackground
 * themselves, while the others leave saving to the caller.
 */
public class JFLogisticGroupProxy extends JFObjectProxy implements
		JFLogisticGroup {
	/**
	 * A new group starts with an empty StorePhotos map so getStorePhotoUrls has a map to return
	 * before any photo is added.
	 */
	public JFLogisticGroupProxy() {
		super();
		Map<String, String> map = new HashMap<String, String>(0);
		this.put(GroupProps.StorePhotos.toString(), map);
	}

	/**
	 * Wraps an existing backend object without adding defaults, so StorePhotos holds whatever the
	 * stored record has.
	 */
	public JFLogisticGroupProxy(BackendObject object) {
		super(object);
	}

	/**
	 * Decrements NumberOfDrivers through the inherited decrese helper; the count is not checked
	 * against zero here.
	 */
	private void decreaseNumberOfMemberDrivers() {
		this.decrese(GroupProps.NumberOfDrivers.toString());
	}

	/**
	 * Push tag shared by every member driver of one group; for a group id of abc the tag is
	 * drivers_abc, and dismissAllDriver sends to it.
	 */
	public static String getAllDriverTag(String logisticGroupObjectId) {
		return "drivers_" + logisticGroupObjectId;
	}

	private void increaseNumberOfMemberDrivers() {
		this.increase(GroupProps.NumberOfDrivers.toString());
	}

	/**
	 * The relation and the counter change together so getNumberOfMemberDrivers stays in step with
	 * MemberDrivers; removeDriver makes the reverse pair of changes, and both are local until the
	 * group is saved.
	 */
	public void addDriver(JFUserDriver driver) {
		this.addRelation(GroupProps.MemberDrivers.toString(), driver);
		this.increaseNumberOfMemberDrivers();
	}

	/**
	 * Before the new mapping is stored, any stored manager who lists a team that the new mapping
	 * flags true has that team set to false. Example: stored A {0:true, 1:true}, new B {1:true,
	 * 2:false} gives A {0:true, 1:false} and B as given. Teams a stored manager does not list are
	 * not added to him.
	 */
	public void addManagerTeamMap(JFLogisticGroupTeamManagerMapping mgrMap) {
		Map<Integer, Boolean> teamMgrMap = mgrMap.getTeamManagerMapping();

		// For every manager already stored, this walks the teams the new mapping marks as managed.
		// Each team that manager also lists is flagged false and his entry is stored again.
		Map<String, Object> mgrTeamMap = this.getMap(GroupProps.MgrTeamMapping
				.toString());
		// With no mapping field yet there are no other managers to adjust, and only the new
		// mapping is written below.
		if (mgrTeamMap != null) {
			Set<String> userIds = mgrTeamMap.keySet();
			for (String userId : userIds) {
				Object mgrTeamObj = mgrTeamMap.get(userId);

				JSONObject mgrTeamMapJson = null;
				try {
					// Stored entries are converted with JSONUtil; a conversion failure is rethrown
					// as an unchecked IllegalArgumentException.
					mgrTeamMapJson = (JSONObject) JSONUtil.toJSON(mgrTeamObj);
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}

				JFLogisticGroupTeamManagerMapping m = new JFLogisticGroupTeamManagerMapping(
						mgrTeamMapJson);

				Map<Integer, Boolean> tm = m.getTeamManagerMapping();
				Set<Integer> teamIdxs = teamMgrMap.keySet();
				for (Integer teamIdx : teamIdxs) {
					Boolean isMgr = teamMgrMap.get(teamIdx);
					// Only teams the new mapping flags true take over; teams flagged false leave
					// other managers untouched.
					if (isMgr) {
						Boolean b = tm.get(teamIdx);
						if (b == null) {
							// do nothing
							continue;
						} else {
							tm.put(teamIdx, false);
						}
					}
				}
				this.putMap(GroupProps.MgrTeamMapping.toString(), userId,
						new JFLogisticGroupTeamManagerMapping(m.getUserInfo(), tm).getJson());
			}
		}

		// The new manager's entry is written last, so it replaces his own entry even if the loop
		// above had just adjusted it.
		JFUserMiniInfo userInfo = mgrMap.getUserInfo();
		String userId = userInfo.getUserObjectId();
		this.putMap(GroupProps.MgrTeamMapping.toString(), userId,
				mgrMap.getJson());
	}

	/**
	 * Each team gets one light-info JSON built with this group, appended to LightTeams in the
	 * order of the input list.
	 */
	public void addTeamLightInfo(List<JFLogisticGroupTeam> teams) {
		for (JFLogisticGroupTeam team : teams) {
			JFLogisticGroupTeamLightInfo lt = new JFLogisticGroupTeamLightInfo(
					this, team);
			this.addToList(GroupProps.LightTeams.toString(), lt.getJson());
		}
	}

	/**
	 * Every team receives this group's name, the chief manager as both a manager and the chief,
	 * and its position in the list as team index. Numbering starts at 0 on each call, and each
	 * team must be a JFLogisticGroupTeamProxy or the cast fails.
	 */
	public void addTeams(List<JFLogisticGroupTeam> teams) {
		String managerObjectId = this.getChiefManagerObjectId();
		for (int i = 0; i < teams.size(); i++) {
			JFLogisticGroupTeam team = teams.get(i);
			((JFLogisticGroupTeamProxy) team).setGroupName(this.getGroupName());
			((JFLogisticGroupTeamProxy) team)
					.addManagerObjectId(managerObjectId);
			((JFLogisticGroupTeamProxy) team)
					.setChiefManagerObjectId(managerObjectId);
			((JFLogisticGroupTeamProxy) team).setTeamIndex(i);
		}

		// The teams are stored as pointers only after their fields are set.
		this.addAllPointers(GroupProps.Teams.toString(), teams);
	}

	@Override
	public void addTeams(List teams, JFCallback callback) {
		// Team changes are made locally first, then one save reports success or failure to the
		// callback.
		this.addTeams(teams);
		this.saveInBackground(callback);
	}

	@Override
	public void addToServiceCallList(String phoneNumber, String dispatcherName) {
		JFUserMiniInfo u = new JFUserMiniInfo(UserType.Dispatcher, phoneNumber,
				dispatcherName);
		this.addToList(GroupProps.ServicePhones.toString(), u.getJson());
	}

	@Override
	public void dismissAllDriver(final JFCallback callback) {
		// 删除member drivers
		this.put(GroupProps.NumberOfDrivers.toString(), 0);

		this.removeAllRelation(GroupProps.MemberDrivers.toString(),
				new JFCallback() {
					@Override
					public void onServerError(JFIOException e) {
						callback.onServerError(e);
					}

					@Override
					public void onSuccess() {
						JFLogisticGroupProxy.this.saveInBackground(callback);
					}

					@Override
					public void onUserError(JFUserException e) {
						callback.onUserError(e);
					}
				});

		// notify all member drivers
		JFRemoveDriverFromLogisticGroupMessage msg = (JFRemoveDriverFromLogisticGroupMessage) JFPushMessageFactory
				.getInstance().createMessage(
						JFRemoveDriverFromLogisticGroupMessage.class);
		msg.setReceiversTag(getAllDriverTag(this.getObjectId()),
				UserType.Driver);
		msg.setLogisticGroupInfo(new JFLogisticGroupLightInfo(this));
		PushServiceManager.getInstance().getPushSender().send(msg);
	}

	@Override
	public void fetchChiefManager(JFGetResultListener listener) {
		this.fetchObjectIdObject(JFUserDispatcher.class,
				GroupProps.ChiefManager.toString(), listener);
	}

	@Override
	public void fetchCreator(JFGetResultListener listener) {
		this.fetchObjectIdObject(JFUserDispatcher.class,
				GroupProps.Creator.toString(), listener);
	}

	@Override
	public String geOwnerPhotoUrl() {
		String url = null;
		try {
			url = this.getString(GroupProps.OwnerPhoto.toString());
		} catch (Exception e) {
		}

		return url;
	}

	@Override
	public String geStoreFrontPhotoUrl() {
		return this.getString(GroupProps.StoreFrontPhoto.toString());
	}

	@Override
	public String getAddress() {
		return this.getString(GroupProps.Addr.toString());
	}

	@Override
	public List<JFLogisticGroupTeamManagerMapping> getAllManagerTeamMap() {
		List<JFLogisticGroupTeamManagerMapping> mappings = new ArrayList<JFLogisticGroupTeamManagerMapping>();

		Map<String, Object> mgrTeamMap = this.getMap(GroupProps.MgrTeamMapping
				.toString());
		if (mgrTeamMap != null) {
			Set<String> userIds = mgrTeamMap.keySet();
			for (String userId : userIds) {
				Object mgrTeamObj = mgrTeamMap.get(userId);

				JSONObject mgrTeamMapJson = null;
				try {
					mgrTeamMapJson = (JSONObject) JSONUtil.toJSON(mgrTeamObj);
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}

				JFLogisticGroupTeamManagerMapping m = new JFLogisticGroupTeamManagerMapping(
						mgrTeamMapJson);
				mappings.add(m);
			}
		}

		return mappings;
	}

	@Override
	public String getBizPermitUrl() {
		return this.getString(GroupProps.BizPermit.toString());
	}

	@Override
	public String getChiefManagerObjectId() {
		return this.getString(GroupProps.ChiefManager.toString());
	}

	@Override
	public String getChiefManagerObjectId(Integer teamIndex) {
		String mgrObjId = null;

		List<JFLogisticGroupTeamManagerMapping> allMgrMap = this
				.getAllManagerTeamMap();

		for (JFLogisticGroupTeamManagerMapping mgrMap : allMgrMap) {
			Map<Integer, Boolean> teamIdxMap = mgrMap
					.getTeamManagerMapping();
			Boolean isThisTeamMgr = teamIdxMap.get(teamIndex);
			if (isThisTeamMgr != null && isThisTeamMgr) {
				JFUserMiniInfo u = mgrMap.getUserInfo();
				mgrObjId = u.getUserObjectId();
				break;
			}
		}

		return mgrObjId;
	}

	@Override
	public String getCreatorObjectId() {
		return this.getString(GroupProps.Creator.toString());
	}

	@Override
	public int getCreditLevel() {
		Integer level = this.getInt(GroupProps.CreditLevel.toString());
		if (level == null || level == 0) {
			return 100;
		}

		return level;
	}

	@Override
	public String getDescription() {
		return this.getString(GroupProps.Description.toString());
	}

	@Override
	public List<String> getGroupManagerObjectIds() {
		Map<String, Object> map = this.getMap(GroupProps.MgrTeamMapping
				.toString());
		Set<String> mgrIds = map.keySet();

		return new ArrayList<String>(mgrIds);
	}

	@Override
	public String getGroupName() {
		return this.getString(GroupProps.Name.toString());
	}

	@Override
	public Map<Integer, Boolean> getManagerTeamMap(String managerObjectId) {
		Map<Integer, Boolean> map = null;

		Map<String, Object> mgrTeamMap = this.getMap(GroupProps.MgrTeamMapping
				.toString());
		if (mgrTeamMap != null) {
			try {
				Object mgrTeamObj = mgrTeamMap.get(managerObjectId);
				JSONObject mgrTeamMapJson = (JSONObject) JSONUtil
						.toJSON(mgrTeamObj);
				map = mgrTeamMapJson == null ? null
						: new JFLogisticGroupTeamManagerMapping(mgrTeamMapJson)
								.getTeamManagerMapping();

			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		return map;
	}

	/**
	 * 获取物流组成员司机个数
	 */
	@Override
	public Integer getNumberOfMemberDrivers() {
		return this.getInt(GroupProps.NumberOfDrivers.toString());
	}

	@Override
	public String getServiceAgreement() {
		return this.getString(GroupProps.ServiceAgreement.toString());
	}

	@Override
	public List<JFUserLightInfo> getServicePhoneNumbers() {
		List<JSONObject> listJSON = this.getJSONObjectList(GroupProps.ServicePhones
				.toString());

		List<JFUserLightInfo> list = new ArrayList<JFUserLightInfo>();
		if (listJSON != null) {
			for (int i = 0; i < listJSON.size(); i++) {
				JSONObject json = (JSONObject) listJSON.get(i);
				list.add(new JFUserLightInfo(json));
			}
		}

		return list;
	}

	@Override
	public String getShippingPermitUrl() {
		return this.getString(GroupProps.ShippingPermit.toString());
	}

	@Override
	public Map<String, String> getStorePhotoUrls() {
		Map<String, String> map = this.getMap(GroupProps.StorePhotos
				.toString());
		return map;
	}

	@Override
	public List<JFLogisticGroupTeamLightInfo> getTeamLightInfos() {
		List<JSONObject> ltJsonObjList = this
				.getJSONObjectList(GroupProps.LightTeams.toString());

		// A group that has no light teams list yields an empty list.
		List<JFLogisticGroupTeamLightInfo> list = new ArrayList<JFLogisticGroupTeamLightInfo>(
				ltJsonObjList.size());
		// Order follows the stored list, which addTeamLightInfo filled in team input order.
		for (JSONObject json : ltJsonObjList) {
			JFLogisticGroupTeamLightInfo lt = new JFLogisticGroupTeamLightInfo(
					json);
			list.add(lt);
		}

		return list;
	}

	@Override
	public List<JFLogisticGroupTeam> getTeams() {
		return this.getPointerList(JFLogisticGroupTeam.class,
				GroupProps.Teams.toString());
	}

	@Override
	public void inviteDispatcherToBeManager(final String phoneNumber,
			Map teamManagerMapping, final JFCallback callback) {
		JFUserDispatcher me = (JFUserDispatcher) JFUserFactory.getInstance()
				.getCurrentLoginUser();
		// Requires a logged-in current user who is a dispatcher, or the cast fails.
		if (me.getMobileNo().equals(phoneNumber)) {
			JFUserException ue = new JFUserException(
					JFUserException.ERR_NOT_ALLOW_INVITE_SELF,
					"It is not allowed to invite self");
			callback.onUserError(ue);
			return;
		}

		final JFLogisticGroupTeamManagerMapping tmm = new JFLogisticGroupTeamManagerMapping(
				teamManagerMapping);

		final JFUserFilter filter = new JFUserFilter();
		filter.setSearchType(JFUserFilter.SEARCH_BY_PHONENO);
		filter.setPhoneNo(phoneNumber);
		// The cache is ignored so a user who has just registered is found.
		filter.setIgnoreCache(true);
		JFQuery query = new JFQuery(JFUserDispatcher.class, filter);
		// The phone condition is also added to the raw query, which is what the backend filters
		// on.
		query.getRawQuery().whereEqualTo(Props.Cell.toString(),
				filter.getPhoneNo());
		query.findInBackground(new JFQueryResultListener() {
			@Override
			public void onQueryFailed(JFException e) {
				JFException.callbackBasedOnException(callback, e);
			}

			@Override
			public void onQueryResult(List objects) {
				// An unregistered phone number ends the flow with ERR_USER_NOT_EXIST.
				if (objects.size() == 0) {
					JFUserException e = new JFUserException(
							JFUserException.ERR_USER_NOT_EXIST,
							"The phone number " + phoneNumber
									+ " is not registered yet");
					callback.onUserError(e);
				} else {
					// When several dispatchers share the phone number, only the first result is
					// used.
					JFUserDispatcher invitee = (JFUserDispatcher) objects.get(0);

					List<JFLogisticGroup> groups1 = invitee
							.getLogisticGroupsCreatedByMe();
					List<JFLogisticGroup> groups2 = invitee
							.getLogisticGroupsManagedByMe();
					// A dispatcher who created or already manages any group is refused with code
					// 20109; a null list and an empty list both count as no groups.
					if ((groups1 != null && groups1.size() != 0)
							|| (groups2 != null && groups2.size() != 0)) {
						JFUserException e = new JFUserException(
								20109,
								"Can not invite a dispatcher who is the creator of another group.");
						callback.onUserError(e);
						return;
					}

					JFInviteDispatcherToLogisticGroupMessage msg = (JFInviteDispatcherToLogisticGroupMessage) JFPushMessageFactory
							.getInstance()
							.createMessage(
									JFInviteDispatcherToLogisticGroupMessage.class);
					msg.setReceiver(invitee);
					msg.setLogisticGroupInfo(new JFLogisticGroupLightInfo(
							JFLogisticGroupProxy.this));
					msg.setLogisticGroupTeamManagerMapping(tmm);

					PushServiceManager.getInstance().getPushSender()
							.sendWithCallback(msg, callback);
				}
			}
		});
	}

	@Override
	public void inviteDriverToBeMemberDriver(final String driverPhoneNumber,
			final JFLogisticGroupTeamLightInfo info, final JFCallback callback) {
		final JFUserFilter filter = new JFUserFilter();
		filter.setSearchType(JFUserFilter.SEARCH_BY_PHONENO);
		filter.setPhoneNo(driverPhoneNumber);
		filter.setIgnoreCache(true);
		JFQuery query = new JFQuery(JFUserDriver.class, filter);
		query.getRawQuery().whereEqualTo(Props.Cell.toString(),
				filter.getPhoneNo());
		query.findInBackground(new JFQueryResultListener() {
			@Override
			public void onQueryFailed(JFException e) {
				JFException.callbackBasedOnException(callback, e);
			}

			@Override
			public void onQueryResult(List objects) {
				if (objects.size() == 0) {
					JFUserException e = new JFUserException(
							JFUserException.ERR_USER_NOT_EXIST,
							"The driver phone number " + driverPhoneNumber
									+ " is not registered yet");
					callback.onUserError(e);
				} else {
					JFUserDriver invitee = (JFUserDriver) objects.get(0);

					// The driver's group and team infos are keyed by group object id, so a
					// non-null entry for this group's id means he is already a member.
					JFLogisticGroupTeamMiniInfo logisticGroup = (JFLogisticGroupTeamMiniInfo) invitee
							.getMyLogisticGroupAndTeamInfos().get(
									getObjectId());
					if (logisticGroup != null) {
						JFUserException e = new JFUserException(
								JFUserException.ERR_USER_ALREADY_GROUP_MEMBER,
								"The driver whose phone number "
										+ driverPhoneNumber
										+ " is already member driver of this group.");
						callback.onUserError(e);
						return;
					}

					JFInviteDriverToLogisticGroupMessage msg = (JFInviteDriverToLogisticGroupMessage) JFPushMessageFactory
							.getInstance().createMessage(
									JFInviteDriverToLogisticGroupMessage.class);

					msg.setReceiver(invitee);
					// The caller's info object is changed in place to carry this group's
					// store-front photo before it is sent.
					info.setGroupPhotoUrl(JFLogisticGroupProxy.this
							.geStoreFrontPhotoUrl());
					msg.setTeamInfo(info);
					PushServiceManager.getInstance().getPushSender()
							.sendWithCallback(msg, callback);
				}
			}
		});
	}

	@Override
	public boolean isEmpty(String managerObjectId) {
		boolean last = true;
		List<String> mgrObjIds = this.getGroupManagerObjectIds();
		if (mgrObjIds != null) {
			// Removal acts on the copy returned by getGroupManagerObjectIds, not on the stored
			// mapping.
			mgrObjIds.remove(managerObjectId);
			if (mgrObjIds.size() > 0) {
				last = false;
			}
		} else {
			last = false;
		}

		if (last) {
			// A group whose driver count was never set is treated as having no drivers.
			if (this.getNumberOfMemberDrivers() > 0) {
				last = false;
			}
		}

		return last;
	}

	@Override
	public void issueWayBillToDriver(
			JFWayBillLogisticGroupToDriver driversideWayBill,
			JFCallback callback) {
		JFUserDispatcher me = (JFUserDispatcher) JFUserFactory.getInstance()
				.getCurrentLoginUser();
		((JFWayBillLogisticGroupToDriverProxy) driversideWayBill)
				.setCreator(me);
		((JFWayBillLogisticGroupToDriverProxy) driversideWayBill)
				.setLogisticGroup(this);
		driversideWayBill.setConfirmationState(ConfirmationState.Pending);

		JFParseHelper.publishWayBill(me, driversideWayBill, callback);
	}

	@Override
	public void issueWayBillToShipper(
			JFWayBillLogisticGroupToShipper shippersideWayBill,
			JFCallback callback) {
		JFUserDispatcher me = (JFUserDispatcher) JFUserFactory.getInstance()
				.getCurrentLoginUser();
		((JFWayBillByLogisticGroupImpl) shippersideWayBill).setCreator(me);
		((JFWayBillByLogisticGroupImpl) shippersideWayBill)
				.setLogisticGroup(this);
		shippersideWayBill.setConfirmationState(ConfirmationState.Pending);

		JFParseHelper.publishWayBill(me, shippersideWayBill, callback);
	}

	@Override
	public void queryGroupIssuedExpiredWayBills(JFWayBillFilter filter,
			final JFQueryResultListener listener) {
		JFQueryAdjuster adj = new JFQueryAdjuster() {
			@Override
			public void changeQuery(JFQuery jfBuilder) {
				// Dot-notation path to the group id inside each waybill's embedded GroupInfo
				// object.
				String name = JFLogisticGroupLightInfo.GroupProps.GroupObjectId
						.dotNotion(JFWayBillByLogisticGroup.LProps.GroupInfo
								.toString());
				jfBuilder.getRawQuery().whereEqualTo(name,
						JFLogisticGroupProxy.this.getObjectId());

				List<String> states = new ArrayList<String>(
						3);
				states.add(JFWayBill.WayBillType.L2S.toString());
				states.add(JFWayBill.WayBillType.L2D.toString());
				jfBuilder.getRawQuery().whereContainedIn(
						ObjImplType.toString(), states);
				
				jfBuilder.getRawQuery().includeKey(
						JFWayBill.WayBillProps.OrigWayBillObjId.toString());
				// 15 * 60 * 1000 is 900,000 ms; the l suffix makes the product a long.
				Long lastMinute = 15 * 60 * 1000l;
				Date d = new Date(new Date().getTime() - lastMinute);
				jfBuilder.getRawQuery().whereGreaterThan(
						JFObject.CommonProps.createdAt.toString(), d);
			}
		};

		JFParseHelper.queryWayBill(adj, filter, listener);
	}

	@Override
	public void queryGroupWayBills(JFWayBillFilter filter,
			final JFQueryResultListener listener) {
		JFQueryAdjuster adj = new JFQueryAdjuster() {
			@Override
			public void changeQuery(JFQuery jfBuilder) {
				String name = JFLogisticGroupLightInfo.GroupProps.GroupObjectId
						.dotNotion(JFWayBillByLogisticGroup.LProps.GroupInfo
								.toString());
				jfBuilder.getRawQuery().whereEqualTo(name,
						JFLogisticGroupProxy.this.getObjectId());

				List<String> states = new ArrayList<String>(
						3);
				states.add(JFWayBill.WayBillType.S2L.toString());
				states.add(JFWayBill.WayBillType.L2S.toString());
				states.add(JFWayBill.WayBillType.L2D.toString());
				jfBuilder.getRawQuery().whereContainedIn(
						ObjImplType.toString(), states);
				
				jfBuilder.getRawQuery().includeKey(
						JFWayBill.WayBillProps.OrigWayBillObjId.toString());
			}
		};

		JFParseHelper.queryWayBill(adj, filter, listener);
	}

	/**
	 * 用SubListImplement 实现
	 */
	@Deprecated
	public void queryMemberDriversBySubList(JFDriverFilter filter,
			final JFQueryResultListener listener) {
		final long startTime = System.currentTimeMillis();

		this.queryTeamMemberDrivers((JFTeamMemberDriverFilter) filter,
				new JFQueryResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onQueryFailed(JFException e) {
						listener.onQueryFailed(e);
					}

					@Override
					public void onQueryResult(
							List objects) {
						List<SubListImpl> memberDrivers = new ArrayList<SubListImpl>();
						List<BackendObject> driverPointers = new ArrayList<BackendObject>(
								objects.size());
						List<BackendObject> teamPointers = new ArrayList<BackendObject>();

						// team object id to driver pointer map
						Map<String, List<BackendObject>> map = new HashMap<String, List<BackendObject>>();

						for (Object o : objects) {
							JFTeamMemberDriver teamDriver = (JFTeamMemberDriver) o;
							BackendObject driverPointer = (BackendObject) (teamDriver
									.get(TUProps.UserPointer.toString()));
							driverPointers.add(driverPointer);

							BackendObject teamPointer = (BackendObject) teamDriver
									.get(TUProps.TeamObjectId.toString());
							// The first row seen for a team records that team's pointer, so
							// teamPointers holds each team once in first-seen order.
							List<BackendObject> list = map.get(teamPointer
									.getObjectId());
							if (list == null) {
								teamPointers.add(teamPointer);

								list = new ArrayList<BackendObject>();
								map.put(teamPointer.getObjectId(), list);
							}
							list.add(driverPointer);
						}

						long f = System.currentTimeMillis();
						try {
							// Both fetches block inside the result callback; on failure the trace
							// is printed and assembly continues with the pointers as they are.
							BackendObject.fetchAll(driverPointers);
							AppLogger.debug("Fetch All drivers took "
									+ ((System.currentTimeMillis() - f) / 1000.0)
									+ " secs");

							BackendObject.fetchAll(teamPointers);
							// Elapsed time is measured from f, so this message shows the combined
							// time of both fetches.
							AppLogger.debug("Fetch All team needed took "
									+ ((System.currentTimeMillis() - f) / 1000.0)
									+ " secs");

						} catch (BackendException e) {
							e.printStackTrace();
						}

						// Assemble objects
						JFGeoLocation loc = LocationProvider.getInstance()
								.getLastLocation();
						for (BackendObject bo : teamPointers) {
							SubListImpl ml = new SubListImpl();

							ml.setTitle(bo
									.getString(TeamProps.TeamName.toString()));

							List<BackendObject> dPointers = map.get(bo
									.getObjectId());
							List<JFObject> drivers = new ArrayList<JFObject>(
									dPointers.size());
							ml.setList(drivers);

							memberDrivers.add(ml);
							for (BackendObject dp : dPointers) {
								JFUserDriver d = (JFUserDriver) JFUserFactory
										.getInstance().getUser((BackendUser) dp);
								JFParseHelper.injectDistanceForUser(d, loc);

								drivers.add(d);
							}

						}

						AppLogger.debug("Query member driver took "
								+ ((System.currentTimeMillis() - startTime) / 1000.0)
								+ " secs");
						listener.onQueryResult(memberDrivers);
					}
				});
	}

	@Override
	public void queryTeamMemberDrivers(JFTeamMemberDriverFilter filter,
			final JFQueryResultListener listener) {
		JFQuery query = null;
		OrderBy orderBy = filter.getOrderBy()[0];
		if (orderBy.equals(JFTeamMemberDriverFilter.ORDERBY_PLATE)) {
			AppLogger.debug("Query TeamMemberDriver by plate "
					+ this.getObjectId() + "  " + this.getGroupName());
			query = new JFQuery(JFTeamMemberDriver.class, filter);
			query.getRawQuery().whereEqualTo(TUProps.LGroupObjectId.toString(),
					this.getObjectId());
			query.getRawQuery().include(TUProps.UserPointer.toString());
			query.getRawQuery().orderByAscending(
					TDProps.TruckPlateStr.toString());

			query.findInBackground(new JFQueryWithDistanceSupportResultListener(
					listener, TUProps.UserPointer.toString(),
					Props.Location.toString()));
		} else if (orderBy.equals(JFTeamMemberDriverFilter.ORDERBY_DISTANCE)) {
			AppLogger.debug("Query TeamMemberDriver by distance "
					+ this.getObjectId() + "  " + this.getGroupName());
			JFDriverFilter driverFilter = new JFDriverFilter();
			// The cache is ignored so distance results reflect current driver locations.
			driverFilter.setIgnoreCache(true);
			query = this.getRelationQuery(JFUserDriver.class,
					GroupProps.MemberDrivers.toString(), driverFilter);

			JFParseHelper.addDistanceConditionToQuery(query, null,
					Props.Location.toString(), filter);
			JFQueryWithDistanceSupportResultListener l1 = new JFQueryWithDistanceSupportResultListener(
					listener, TUProps.UserPointer.toString(),
					Props.Location.toString());
			// Driver results are converted to team-member rows for this group before the
			// distance-support listener passes them to the caller.
			query.findInBackground(new JFQueryDriverToTeamMemberDriverListener(
					l1, this.getObjectId()));
		} else {
			AppLogger.debug("Query TeamMemberDriver by team "
					+ this.getObjectId() + "  " + this.getGroupName());
			query = new JFQuery(JFTeamMemberDriver.class, filter);
			query.getRawQuery().whereEqualTo(TUProps.LGroupObjectId.toString(),
					this.getObjectId());
			query.getRawQuery().include(TUProps.UserPointer.toString());
			query.getRawQuery().orderByAscending(TUProps.TeamIdx.toString());

			query.findInBackground(new JFQueryWithDistanceSupportResultListener(
					listener, TUProps.UserPointer.toString(),
					Props.Location.toString()));
		}
	}

	@Override
	public void removeDriver(final JFUserDriver driver, final JFCallback callback) {
		// 删除member drivers
		this.decreaseNumberOfMemberDrivers();
		this.removeRelation(GroupProps.MemberDrivers.toString(), driver);

		this.saveInBackground(new JFCallback() {
			@Override
			public void onServerError(JFIOException e) {
				callback.onServerError(e);
			}

			@Override
			public void onSuccess() {
				driver.removeFromGroupMemberDriver(JFLogisticGroupProxy.this,
						new JFCallback() {
							@Override
							public void onServerError(JFIOException e) {
								callback.onServerError(e);
							}

							@Override
							public void onSuccess() {
								// notify the driver
								JFRemoveDriverFromLogisticGroupMessage msg = (JFRemoveDriverFromLogisticGroupMessage) JFPushMessageFactory
										.getInstance()
										.createMessage(
												JFRemoveDriverFromLogisticGroupMessage.class);
								msg.setReceiver(driver);
								msg.setLogisticGroupInfo(new JFLogisticGroupLightInfo(
										JFLogisticGroupProxy.this));
								PushServiceManager.getInstance()
										.getPushSender().sendWithCallback(msg, callback);
							}

							@Override
							public void onUserError(JFUserException e) {
								callback.onUserError(e);
							}
						});
			}

			@Override
			public void onUserError(JFUserException e) {
				callback.onUserError(e);
			}
		});
	}

	@Override
	public void removeFromServiceCallList(String phoneNumber,
			String dispatcherName) {
		JFUserMiniInfo u = new JFUserMiniInfo(UserType.Dispatcher, phoneNumber,
				dispatcherName);
		this.removeFromList(GroupProps.ServicePhones.toString(), u.getJson());
	}

	@Override
	public void removeManager(String managerObjectId, JFCallback callback) {
		Map<String, Object> mgrTeamMap = this.getMap(GroupProps.MgrTeamMapping
				.toString());
		if (mgrTeamMap != null) {
			String managerPhone = null;
			Set<String> userIds = mgrTeamMap.keySet();
			for (String userId : userIds) {
				Object mgrTeamObj = mgrTeamMap.get(userId);

				JSONObject mgrTeamMapJson = null;
				try {
					mgrTeamMapJson = (JSONObject) JSONUtil.toJSON(mgrTeamObj);
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}

				JFLogisticGroupTeamManagerMapping m = new JFLogisticGroupTeamManagerMapping(
						mgrTeamMapJson);
				if (userId.equals(managerObjectId)) managerPhone = m.getUserInfo().getUserPhoneNumber();

				Map<Integer, Boolean> tm = m.getTeamManagerMapping();
				Set<Integer> teamIdxs = tm.keySet();
				for (Integer teamIdx : teamIdxs) {
					Boolean b = tm.get(teamIdx);
				}
			}

			mgrTeamMap.remove(managerObjectId);
			this.saveInBackground(callback);

			// The removal push is sent right after the save starts, not in its callback.
			JFRemoveDispatcherFromLogisticGroupMessage msg = (JFRemoveDispatcherFromLogisticGroupMessage) JFPushMessageFactory
					.getInstance().createMessage(
							JFRemoveDispatcherFromLogisticGroupMessage.class);

			// The receiver is built from the user id, type and the phone kept in his mapping; the
			// sender fetches his push channel by the id.
			JSONObject json = new JSONObject();
			try {
				json.put(JFUserMiniInfo.MiniProps.UserObjectId.toString(),
						managerObjectId);
				json.put(JFUserMiniInfo.MiniProps.PhoneNumber.toString(), managerPhone);
				json.put(JFUserMiniInfo.MiniProps.UserType.toString(),
						UserType.Dispatcher.toString());
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}

			JFUserLightInfo u = new JFUserLightInfo(json);
			msg.setReceiver(u);
			JFLogisticGroupLightInfo lightInfo = new JFLogisticGroupLightInfo(
					this);
			msg.setLogisticGroupInfo(lightInfo);
			PushServiceManager.getInstance().getPushSender().send(msg);
		}
	}

	@Override
	public void setAddress(String address) {
		this.put(GroupProps.Addr.toString(), address);
	}

	@Override
	public void setBizPermitUrl(String url) {
		this.put(GroupProps.BizPermit.toString(), url);
	}

	public void setChiefManagerObjectId(JFUserDispatcher mgr) {
		this.putObjectId(GroupProps.ChiefManager.toString(), mgr);
	}

	/**
	 * Sets both the creator and the chief manager to the same dispatcher.
	 */
	public void setCreatorObjectId(JFUserDispatcher creator) {
		this.putObjectId(GroupProps.Creator.toString(), creator);

		// Creator should be the chief manager of the group.
		this.setChiefManagerObjectId(creator);
	}

	@Override
	public void setCreditLevel(int creditLevel) {
		this.put(GroupProps.CreditLevel.toString(), creditLevel);
	}

	@Override
	public void setDescription(String description) {
		this.put(GroupProps.Description.toString(), description);
	}

	@Override
	public void setGroupName(String name) {
		this.put(GroupProps.Name.toString(), name);

		this.updateMapListKeyValue(GroupProps.LightTeams.toString(),
				JFLogisticGroupLightInfo.GroupProps.GroupName.toString(), name);
	}

	@Override
	public void setOwnerPhotoUrl(String ownerPhotoUrl) {
		this.put(GroupProps.OwnerPhoto.toString(), ownerPhotoUrl);
	}

	@Override
	public void setServiceAgreement(String agreement) {
		this.put(GroupProps.ServiceAgreement.toString(), agreement);
	}

	@Override
	public void setShippingPermitUrl(String url) {
		this.put(GroupProps.ShippingPermit.toString(), url);
	}

	@Override
	public void setStoreFrontPhotoUrl(String url) {
		this.put(GroupProps.StoreFrontPhoto.toString(), url);
	}
}
