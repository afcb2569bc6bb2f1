/*
 * Adapts a backend user object to the JFUser model by mapping each profile property onto a Props
 * key of the wrapped object, with a few settings (notification sound and vibration) kept in the
 * local AppConfig and the distance kept only in memory. Message-related queries go through the
 * PushServiceManager message store, while way bill, insurance, payment and address book queries
 * are built as JFQuery objects run against the backend. Saving goes through the inherited
 * saveInBackground with preSaveInBackground filling in the username and location first. Signup
 * runs preSignupInBackground, ensures a location, then signupUser, which calls
 * postSignupInBackground before reporting to the callback. Way bill replies are saved on the way
 * bill first, and only after that save succeeds is the push reply sent.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendException;
import com.ixsavo.DummyLocationMarker;
import com.ixsavo.BackendObject;
import com.backend.BackendUser;
import com.d.el;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCountResultListener;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFJSONResultCallback;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFInstall;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.JFPaymentTransactionFilter;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyWayBillMessage;
import com.ralrotix.kongchepei.model.rpc.RPCHelper;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushReplyState;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JFUserProxy extends JFAbstractObjectProxy implements
        JFUser, JFCurrentLocationSupport {

    /**
     * Sentinel username compared in isAuthenticated and preSaveInBackground to tell an
     * unregistered user from a registered one; both checks use this exact string, so changing it
     * changes both.
     */
    public static String AnonymousUser = "AnonymouseUser";
    
    /**
     * Held only in memory and never put into the backing object, so it is lost on reload; set
     * through setCurrentDistanceInKiloMeter or setDistance and returned by both distance getters,
     * defaulting to 0.
     */
    private double distance = 0;

    protected JFUserProxy(BackendObject comapanyUser) {
        super(comapanyUser);
    }
    
    /**
     * Starts a fresh backend user tagged with the type's string form, which getUserType later
     * turns back into the enum, and stores an empty MorePhotos map so a new user starts with that
     * key present.
     */
    JFUserProxy(JFUser.UserType type) {
        super(new BackendUser());
        setImplObjectType(type.toString());
        
        Map<String, String> emptyPhotos = new HashMap<String, String>(0);
        
        put(Props.MorePhotos.toString(), emptyPhotos);
    }

    /**
     * Clears the cached current login user in JFUserFactory after the backend call, so later
     * factory lookups do not return the old user.
     */
    public static void logout() {
        BackendUser.E();
        JFUserFactory.getInstance().resetCurrentLoginUser();
    }

    @Override
    public void addPayments(JFPaymentTransaction paymentTranx) {
        this.addRelation(Props.Payments.toString(), paymentTranx);
    }
    
    @Override
    public void addToContactList(JFUser user, JFCallback callback) {
        this.addRelation(Props.AddressBook.toString(), user);
        this.saveInBackground(callback);
    }
    
    @Override
    public void countRecievedWayBill(JFWayBillFilter filter,
            JFCountResultListener listener) {
        JFParseHelper.countWayBill(new JFQueryAdjuster() {
            @Override
            public void changeQuery(JFQuery jfQuery) {
                String key = JFUserMiniInfo.MiniProps.UserObjectId
                        .dotNotion(JFWayBill.WayBillProps.RecipientInfo
                                .toString());
                jfQuery.getRawQuery().a(key, (Object) getObjectId());
            }
        }, filter, listener);
    }

    @Override
    public String getAboutme() {
        return (String) get(Props.Desc.toString());
    }

    @Override
    public List getAncestors() {
        return getList(Props.Ancestors.toString());
    }
    
    @Override
    public String getCompanyName() {
        return null;
    }

    @Override
    public Double getCurrentDistanceInKiloMeter() {
        return distance;
    }

    @Override
    public double getDistanceInKiloMeter() {
        return this.distance;
    }

    @Override
    public JFCityLocation getEndCity() {
        JFCityLocation location = this.getCityLocation(Props.EndCity.toString());
        return location != null && location.getStateIdx() == -1 ? null
                : location;
    }
    
    @Override
    public String getGuarantyCard() {
        return getString(Props.GuarantyCard.toString());
    }

    @Override
    public String getIconUrl() {
        return (String) get(Props.IconUrl.toString());
    }

    @Override
    public String getInstallationId() {
        return (String) get(Props.InstallationId.toString());
    }

    @Override
    public String getInsuranceAgentGroup() {
        return getString(Props.InsuranceAgentGroup.toString());
    }
    
    @Override
    public String getInsuranceAgentId() {
        return getString(Props.InsuranceAgentId.toString());
    }

    @Override
    public JFInstall getJFInstall() {
        return (JFInstall) this.getPointerObject(JFInstall.class, Props.InstallInfo.toString());
    }
    
    @Override
    public String getLifeInsuranceAgentId() {
        return getString(Props.InsuranceLifeAgentId.toString());
    }

    @Override
    public JFGeoLocation getLocation() {
        return getGeoPoint(Props.Location.toString());
    }

    @Override
    public String getMobileNo() {
        return (String) get(Props.Cell.toString());
    }

    @Override
    public String getNickname() {
        return (String) get(Props.NickName.toString());
    }

    @Override
    public List getNotificationMessages(JFPushMessageFilter filter) {
        return PushServiceManager.getInstance().getMessageStore().listMessages(filter);
    }

    @Override
    public boolean getNotifyBySound() {
        Boolean notifySound = (Boolean) AppConfig.getInstance()
                .getConfigProperties()
                .get(JFUser.LocalProps.NotifySound.toString());
        notifySound = notifySound == null ? true : notifySound;
        return notifySound;
    }

    @Override
    public boolean getNotifyByVibration() {
        Boolean notifyVibration = (Boolean) AppConfig.getInstance()
                .getConfigProperties()
                .get(JFUser.LocalProps.NotifyVibrate.toString());
        notifyVibration = notifyVibration == null ? true : notifyVibration;
        return notifyVibration;
    }
    
    public BackendUser getParseUser() {
        return (BackendUser) this.getParseObject();
    }

    @Override
    public Map getPhotoUrls() {
        return getMap(Props.MorePhotos.toString());
    }
    
    @Override
    public String getPushChannel() {
        return getString(Props.PushChannel.toString());
    }

    @Override
    public String getRealname() {
        return (String) get(Props.RealName.toString());
    }

    @Override
    public String getReferralUserObjId() {
        return getString(Props.Referrer.toString());
    }
    
    @Override
    public String getReferrerPhone() {
        return getString(Props.ReferrerPhone.toString());
    }
    
    @Override
    public Double getRemainingCredit() {
        return (Double) this.getDouble(Props.RemainingCredit.toString());
    }
    
    @Override
    public int getReviewByGauaranteeCard() {
        int num = getInt(Props.ReviewByGauaranteeCard.toString());
        AppLogger.debugWithTag("getReviewByGauaranteeCard:" + num, "UserReview");
        return num;
    }

    @Override
    public int getReviewByJoiningCompany() {
        int num = getInt(Props.ReviewByJoiningCompany.toString());
        AppLogger.debugWithTag("getReviewByJoiningCompany:" + num, "UserReview");
        return num;
    }

    @Override
    public int getReviewByWaybill() {
        int num = getInt(Props.ReviewByWaybill.toString());
        AppLogger.debugWithTag("getReviewByWaybill:" + num, "UserReview");
        return num;
    }

    @Override
    public int getReviewScore() {
        int num = this.getReviewByJoiningCompany()
                + this.getReviewByGauaranteeCard() + this.getReviewByWaybill();
        AppLogger.debugWithTag("getReviewScore:" + num, "UserReview");
        return num;
    }

    @Override
    public String getRevision() {
        return getString(Props.Rev.toString());
    }
    
    @Override
    public String getSecurityEmail() {
        return getString(Props.Email.toString());
    }
    
    @Override
    public String getSecurityWechat() {
        return getString(Props.Wechat.toString());
    }
    
    @Override
    public JFCityLocation getStartCity() {
        JFCityLocation location = this.getCityLocation(Props.StartCity.toString());
        return location != null && location.getStateIdx() == -1 ? null
                : location;
    }
    
    @Override
    public String getUserId() {
        return getObjectId();
    }

    @Override
    public UserType getUserType() {
        return UserType.getEnum(getImplType());
    }
    
    @Override
    public String getUsername() {
        return getParseUser().A();
    }
    
    @Override
    public List getWayBillNotifications(JFPushMessageFilter filter) {
        filter.setMessageType(JFPushMessageType.InviteWayBill);
        filter.setSearchType(filter.SEARCH_BY_MESSAGE_TYPE);
        List<PushMessage> source = (List<PushMessage>) PushServiceManager.getInstance().getMessageStore().listMessages(filter);
        
        List<JFInviteWayBillMessage> target = new ArrayList<JFInviteWayBillMessage>(source.size());
        for (PushMessage m : source) {
            target.add((JFInviteWayBillMessage)m);
        }
        
        return target;
    }
    
    @Override
    public void increaseRemainingCredit(Double incremental) {
        this.increase(Props.RemainingCredit.toString(), incremental);
    }

    @Override
    public void increaseReviewByJoiningCompany(int reviewScore) {
        increase(Props.ReviewByJoiningCompany.toString(), reviewScore);
        AppLogger.debugWithTag("increaseReviewByJoiningCompany:" + reviewScore, "UserReview");
    }

    @Override
    public void increaseReviewByWayBill(int reviewScore) {
        increase(Props.ReviewByWaybill.toString(), reviewScore);
        AppLogger.debugWithTag("increaseReviewByWayBill:" + reviewScore, "UserReview");
    }

    @Override
    public void increaseReviewCreditByGauaranteeCard(int reviewScore) {
        increase(Props.ReviewByGauaranteeCard.toString(), reviewScore);
        AppLogger.debugWithTag("increaseReviewCreditByGauaranteeCard:" + reviewScore, "UserReview");
    }

    @Override
    public Boolean isAuthenticated() {
        boolean loginUser = (AnonymousUser.equals(
                this.getParseUser().A()) == false)
                && (getObjectId() != null);
        return loginUser;
    }

    /**
     * Despite the name this is a setter: it writes the given flag under SecLoc, which
     * isSecurityLocked reads.
     */
    public void isSecurityLocaked(Boolean locked) {
        this.put(Props.SecLoc.toString(), locked);
    }
    
    @Override
    public Boolean isSecurityLocked() {
        return getBoolean(Props.SecLoc.toString());
    }
    
    @Override
    public Boolean isSmsVerified() {
        return getBoolean(Props.SmsVer.toString());
    }

    public void makeDefaultAppraisal(JFWayBill wayBill) {
    }
    
    /**
     * Does nothing at this level; sendReplyWayBillMessage calls it after the way bill save
     * succeeds and the reply has been sent.
     */
    protected void postReplyWayBill(JFWayBill wayBill, JFWayBill.ConfirmationState state) {
    }
    
    @Override
    protected void postSaveInBackground() {
    }
    
    /**
     * Does nothing at this level; signupUser calls it in the signup result handler before the
     * callback, on success and on failure.
     */
    protected void postSignupInBackground() {
    }
    
    @Override
    protected void preSaveInBackground() {
        String username = getUsername();
        if (username == null) {
            UserType userType = this.getUserType();
            username = userType.getUserNamePrefix()
                    + this.getMobileNo();
            setUsername(username);
        } else if (username.equals(JFUserProxy.AnonymousUser)) {
            throw new IllegalArgumentException("Current user is not registered yet, the user needs to be registered before can save change.");
        }
        
        // update location
        JFGeoLocation location = LocationProvider.getInstance().getLastLocation();
        this.putGeoLocation(Props.Location.toString(), location);
    }
    
    /**
     * Does nothing at this level; it is the first step of signUpInBackground.
     */
    protected void preSignupInBackground() {
    }
    
    @Override
    public void queryAddressBook(JFAddressBookFilter filter,
            final JFQueryResultListener listener) {
        // Only the first OrderBy entry decides the path; any later entries are not consulted in
        // this branch choice.
        OrderBy[] list = filter.getOrderBy();
        OrderBy singleOrderBy = null;
        if (list.length > 0) {
            singleOrderBy = list[0];
        }
        
        // Ordering by distance is the only case served from the backend: the AddressBook relation
        // is queried with the last known location and Double.MAX_VALUE passed for the Location
        // key, and each resulting user is wrapped in a JFAddressBookEntry built from its light
        // info with the flag true.
        if (singleOrderBy != null && singleOrderBy.equals(JFAddressBookFilter.ORDER_BY_DISTANCE)) {
            DummyLocationMarker location = JFParseHelper
                    .getParseGeoPoint(LocationProvider.getInstance().getLastLocation());

            JFQuery query = this.getRelationQuery(JFUser.class,
                    JFUser.Props.AddressBook.toString(), filter);
            query.getRawQuery().a(
                    JFUser.Props.Location.toString(),
                    location, Double.MAX_VALUE);
            query.findInBackground(new JFQueryResultListener() {
                @Override
                public void onQueryFailed(JFException e) {
                    listener.onQueryFailed(e);
                }

                @Override
                public void onQueryResult(List items) {
                    List holder =  new ArrayList(0);
                    for (JFUser item : (List<JFUser>)items) {
                        JFUserLightInfo info = new JFUserLightInfo(item);
                        JFAddressBookEntry entry = new JFAddressBookEntry(info, true);
                        
                        holder.add(entry);
                    }
                    listener.onQueryResult(holder);
                }
            });            
        } else {
            // Every other ordering, including none, is answered by the local message store's
            // address book query.
            PushServiceManager.getInstance().getMessageStore().queryAddressBook(filter, listener);
        }
    }
    
    @Override
    public void queryInsuranceTransactions(JFInsuranceFilter filter,
            JFQueryResultListener listener) {
        // Type, state and way bill id conditions are added only when the filter sets them; the
        // user id condition is always added, so only this user's insurance transactions can match.
        JFQuery query = new JFQuery(JFInsuranceTransaction.class, filter);
        
        if (filter.getType() != null) {
            query.getRawQuery().a(JFInsuranceTransaction.InsProps.InsType.toString(), (Object) filter.getType().toString());
        }
        if (filter.getState()!= null) {
            query.getRawQuery().a(JFInsuranceTransaction.InsProps.State.toString(), (Object) filter.getState().toString());
        }
        if (filter.getWayBillObjId() != null) {
            query.getRawQuery().a(JFInsuranceTransaction.InsProps.WayBillId.toString(), (Object) filter.getWayBillObjId());
        }
        
        query.getRawQuery().a(JFInsuranceTransaction.InsProps.UserId.toString(), (Object) this.getObjectId());
        query.getRawQuery().f(JFObject.CommonProps.createdAt.toString());
        
        query.findInBackground(listener);
    }

    @Override
    public void queryPayments(JFPaymentTransactionFilter filter, final JFQueryResultListener listener) {
        JFQuery query = this.getRelationQuery(JFPaymentTransaction.class,
                Props.Payments.toString(), filter);
        query.findInBackground(new JFQueryResultListener() {
            @Override
            public void onQueryFailed(JFException e) {
                listener.onQueryFailed(e);
            }

            @Override
            public void onQueryResult(List items) {
                listener.onQueryResult(items);
            }
        });
    }

    @Override
    public void queryPhoneCallRecords(JFPhoneRecordFilter filter, JFUser sender, final JFQueryResultListener listener) {
        filter.setSearchType(filter.SEARCH_BY_MESSAGE_TYPE);
        filter.addMessageState(PushMessageStatus.Read);
        filter.addMessageState(PushMessageStatus.Unread);
        filter.setMessageType(JFPushMessageType.PhoneCall);
        filter.setUserObjectId(sender.getObjectId());
        PushServiceManager.getInstance().getMessageStore().queryMessages(filter, new JFQueryResultListener() {
            @Override
            public void onQueryFailed(JFException e) {
               listener.onQueryFailed(e);
            }

            @Override
            public void onQueryResult(List items) {
                List holder = new ArrayList();
                for(PushMessage m : (List<PushMessage>) items) {
                    holder.add((JFPhoneCallRecord) m);
                }
               listener.onQueryResult(holder);
            }
        });
    }

    @Override
    public void queryRecievedWayBill(JFWayBillFilter filter, JFQueryResultListener listener) {
        AppLogger.debug(">>> queryRecievedWayBills");

        JFParseHelper.queryWayBill(new JFQueryAdjuster() {
            @Override
            public void changeQuery(JFQuery jfQuery) {
                String currentUserObjId = JFUserProxy.this.getObjectId();
                // A null object id is replaced by the literal string "null" and logged, so the
                // query is still built rather than receiving a null value.
                if (currentUserObjId == null) {
                    currentUserObjId = "null";
                    AppLogger.debug("WARNING=== The objectId of the current user is null, it should NOT happen.");
                }
               
                String key = JFUserMiniInfo.MiniProps.UserObjectId.dotNotion(JFWayBill.WayBillProps.RecipientInfo.toString());
                jfQuery.getRawQuery().a(key, (Object) currentUserObjId);
            }
        }, filter, listener);
    } 
    
    @Override
    public void recordPhoneCall(JFPhoneCallRecord record, JFCallback callback) {
        record.setCaller(this);
        PushServiceManager.getInstance().getPushSender().sendWithCallback(record, callback);
    }
    
    @Override
    public void replyWayBill(JFWayBill wayBill,
            JFWayBill.ConfirmationState state, JFCallback callback) {

        JFReplyWayBillMessage message = (JFReplyWayBillMessage) JFPushMessageFactory
                .getInstance().createMessage(JFReplyWayBillMessage.class);

        message.copyReceiverInfo(wayBill, true);

        sendReplyWayBillMessage(message, wayBill, state, callback);
    }

    @Override
    public void replyWayBill(String wayBillPushMessageObjectId,
            JFWayBill.ConfirmationState state, JFCallback callback) {
        JFInviteWayBillMessage inviteMessage = (JFInviteWayBillMessage) PushServiceManager.getInstance().getMessageStore().getMessageById(wayBillPushMessageObjectId);

        JFReplyWayBillMessage message = (JFReplyWayBillMessage) JFPushMessageFactory
                .getInstance().createMessage(JFReplyWayBillMessage.class);
        message.copyReceiverInfo(inviteMessage);
        // The stored invite is marked Processed before the reply is saved or sent, so it stays
        // Processed even if the later save fails.
        PushServiceManager.getInstance().getMessageStore().updateStatus(wayBillPushMessageObjectId, PushMessageStatus.Processed);
        
        JFWayBill wayBillNew = (JFWayBill) JFObjectFactory.getInstance().createEmptyObject(inviteMessage.getWayBillType().getWayBillTypeClass(), inviteMessage.getWayBillObjectId());
        sendReplyWayBillMessage(message, wayBillNew, state, callback);
    }
    
    @Override
    public void sendFeedback(JFFeedback feedback, JFCallback callback) {
        // Requires the feedback to be a JFFeedbackProxy instance; the sender, phone and username
        // are copied from this user before the save so the saved record carries them.
        JFFeedbackProxy proxyImpl = (JFFeedbackProxy)feedback;
        proxyImpl.setSender(this);
        proxyImpl.setSenderPhoneNo(this.getMobileNo());
        proxyImpl.setSenderUsername(this.getUsername());
        proxyImpl.saveInBackground(callback);
    }

    protected void sendReplyWayBillMessage(final JFReplyWayBillMessage message, final JFWayBill wayBill,
            final JFWayBill.ConfirmationState state, final JFCallback callback) {
        
        // The reply state is first taken from the confirmation state's code, and the switch then
        // sets it explicitly for Accepted, Denied and Fulfilled; for any state not listed there
        // the value from fromCode stays.
        wayBill.setConfirmationState(state);
        message.setReplyState(PushReplyState.fromCode(state.toString()));
        
        switch(state) {
            case Pending:
                // Pending is rejected with IllegalArgumentException, so no save, push or callback
                // happens for it.
                throw new IllegalArgumentException("The WaitforConfirm state is not a valid reply state.");
                
            case Accepted:
                message.setReplyState(PushReplyState.Accept);
                break;
                
            case Denied:
                message.setReplyState(PushReplyState.Denied);
                break;
                
            case Fulfilled:
                message.setReplyState(PushReplyState.Fulfilled);
                break;
        }
        
        // The push reply is sent only after the way bill save succeeds; on a server or user error
        // the error is forwarded to the callback and no message is sent.
        wayBill.saveInBackground(new JFCallback() {
            @Override
            public void onServerError(JFIOException exception) {
                callback.onServerError(exception);
            }

            @Override
            public void onSuccess() {
                if (state.equals(JFWayBill.ConfirmationState.Accepted)) {
                    // The push is sent with a null callback, so a failure to deliver the reply is
                    // not reported to the caller, whose onSuccess follows right away.
                    PushServiceManager.getInstance().getPushSender().sendWithCallback(message, null);
                    postReplyWayBill(wayBill, state);
                    callback.onSuccess();
                    // process the afterword part in RPC
                    RPCHelper.processReplyWayBill(wayBill.getObjectId(), new JFJSONResultCallback() {
                        public void onServerError(
                                JFIOException exception) {
                            // Do nothing
                        }
                        
                        public void onSuccess(JSONObject JSON) {
                            // Do nothing
                        }
                        
                        public void onUserError(JFUserException exception) {
                            // Do nothing
                        }
                    });

                } else {
                    PushServiceManager.getInstance().getPushSender().sendWithCallback(message, null);
                    postReplyWayBill(wayBill, state);
                    callback.onSuccess();
                }
            }

            @Override
            public void onUserError(JFUserException error) {
                callback.onUserError(error);
            }
        });
    }
    
    @Override
    public void setAboutme(String aboutme) {
        put(Props.Desc.toString(), aboutme);
    }
    
    @Override
    public void setAncestors(List ancestors) {
        put(Props.Ancestors.toString(), ancestors);
    }
    
    @Override
    public void setCurrentDistanceInKiloMeter(Double currentDistance) {
        this.setDistance(currentDistance);
    }

    void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public void setEndCity(JFCityLocation endCity) {
        // A null city is stored as the sentinel JFCityLocation(-1, -1) rather than removed, and
        // getEndCity turns it back into null.
        JFCityLocation city2Store = endCity == null ? new JFCityLocation(-1, -1) : endCity;
        this.putCityLocation(Props.EndCity.toString(), city2Store);
    }

    @Override
    public void setGuarantyCard(String idUrl) {
        put(Props.GuarantyCard.toString(), idUrl);
    }
    
    @Override
    public void setIconUrl(String iconUrl) {
        put(Props.IconUrl.toString(), iconUrl);
    }

    @Override
    public void setInstallationId(String installationId) {
        put(Props.InstallationId.toString(), installationId);
    }

    @Override
    public void setInsuranceAgentGroup(String insuranceAgentGroup) {
        put(Props.InsuranceAgentGroup.toString(), insuranceAgentGroup);
    }
    
    @Override
    public void setInsuranceAgentId(String insuranceAgentId) {
        put(Props.InsuranceAgentId.toString(), insuranceAgentId);
    }
    
    @Override
    public void setIsSmsVerified(Boolean isVerified) {
        put(Props.SmsVer.toString(), isVerified);
    }

    public void setJFInstall(JFInstall install) {
        this.putPointer(Props.InstallInfo.toString(),
                install);
    }
    
    @Override
    public void setLifeInsuranceAgentId(String insuranceAgentId) {
        put(Props.InsuranceLifeAgentId.toString(), insuranceAgentId);
    }
    
    @Override
    public void setMobileNo(String mobileNo) {
        put(Props.Cell.toString(), mobileNo);
    }
    
    @Override
    public void setNickname(String nickname) {
        put(Props.NickName.toString(), nickname);
    }

    @Override
    public void setNotifyBySound(Boolean notifyBySound) {
        AppConfig.getInstance().getConfigProperties()
                .put(JFUser.LocalProps.NotifySound.toString(), notifyBySound);
        AppConfig.getInstance().saveConfig();
    }

    @Override
    public void setNotifyByVibration(Boolean notifyByVibration) {
        AppConfig.getInstance().getConfigProperties()
                .put(JFUser.LocalProps.NotifyVibrate.toString(), notifyByVibration);
        AppConfig.getInstance().saveConfig();
    }
    
    @Override
    public void setPassword(String password) {
        ((BackendUser)getParseObject()).t(password);
    }

    @Override
    public void setPhotoUrls(Map urls) {
        put(Props.MorePhotos.toString(), urls);
    }
    
    @Override
    public void setPushChannel(String pushChannel) {
        put(Props.PushChannel.toString(), pushChannel);
    }

    @Override
    public void setRealname(String realname) {
        put(Props.RealName.toString(), realname);
    }

    public void setReferrer(String id) {
        put(Props.Referrer.toString(), id);
    }

    public void setReferrerPhone(String phone) {
        put(Props.ReferrerPhone.toString(), phone);
    }

    @Override
    public void setSecurityEmail(String email) {
        put(Props.Email.toString(), email);
    }
    
    @Override
    public void setSecurityWechat(String wechat) {
        put(Props.Wechat.toString(), wechat);
    }
    
    @Override
    public void setStartCity(JFCityLocation startCity) {
        // Same sentinel as setEndCity: a null start city becomes JFCityLocation(-1, -1), which
        // getStartCity reports as null.
        JFCityLocation city2Store = startCity == null ? new JFCityLocation(-1,
                -1) : startCity;
        this.putCityLocation(Props.StartCity.toString(), city2Store);
    }
    
    public void setUsername(String username) {
        getParseUser().a(username);
    }
    
    @Override
    public void setupReferral(String referral, final JFCallback callback) {
        RPCHelper.processSetupReferral(this.getObjectId(),
                this.getMobileNo(),
                this.getUserType().toString(), referral,
                new JFJSONResultCallback() {
                    @Override
                    public void onServerError(JFIOException exception) {
                        callback.onServerError(exception);
                    }

                    @Override
                    public void onSuccess(JSONObject JSON) {
                        // optString yields an empty string when the key is absent, so only a
                        // non-empty error value is treated as a failure, reported as
                        // JFUserException code 20114.
                        String errorMsg = JSON
                                .optString("error");
                        if (errorMsg != null && errorMsg.length() > 0) {
                            System.out.println("Result=" + JSON);
                            JFUserException exception = new JFUserException(
                                    20114,
                                    "Circlar referral.");
                            callback.onUserError(exception);
                        } else {
                            refreshInBackground(callback);
                        }
                    }

                    @Override
                    public void onUserError(JFUserException exception) {
                        callback.onUserError(exception);
                    }
                });
    }

    /**
     * Runs the pre-signup hook, supplies a location when the backing object has none, then starts
     * the signup; the debug log after it runs as soon as signupUser returns.
     */
    public void signUpInBackground(final JFCallback callback) {
        preSignupInBackground();

        DummyLocationMarker geoObject = (DummyLocationMarker) this.getParseObject().s(Props.Location.toString());
        // When null is returned for the Location key, a DummyLocationMarker is built from the last
        // known latitude and longitude and stored under that key; an existing value is kept.
        if (geoObject == null) {
            JFGeoLocation location = LocationProvider.getInstance().getLastLocation();
            this.getParseObject().a(
                    Props.Location.toString(),
                    new DummyLocationMarker(location.getLatitude(),
                            location.getLongitude()));
        }
        
        signupUser(callback);
        AppLogger.debug("-- signup ParseUser=" + this.getParseObject()
                + " objectId=" + this.getObjectId());
    }

    private void signupUser(final JFCallback callback) {
        // The result handler always runs postSignupInBackground first; a null exception means
        // success, and any exception is turned into the matching callback method by
        // JFException.callbackBasedOnException.
        BackendUser implUser = (BackendUser) getParseObject();
        implUser.a(new el() {
            @Override
            public void done(BackendException e) {
                postSignupInBackground();
                
                if (e == null) {
                    // Create User Successfully
                    AppLogger.debug(" create user successfully objectId="
                            + JFUserProxy.this.getObjectId());
                    callback.onSuccess();
                } else {
                    AppLogger.debug(" create user failed, because " + e.getMessage() + " objectId="
                            + JFUserProxy.this.getObjectId());
                    JFException.callbackBasedOnException(callback, e);
                }
            }
        });
    }

    @Override
    public void updateLocation(JFGeoLocation location,
            JFCallback callback) {
        // A dummy location is never stored: with a callback it is reported as ERR_DUMMY_LOCATION,
        // and without one it is dropped silently.
        if (location.isDummyLocation()) {
            if (callback != null) {
                callback.onUserError(new JFUserException(JFUserException.ERR_DUMMY_LOCATION.intValue(),
                    "dummy location will be ignored"));
            }
            return;
        } else {
            // The location is always stored locally, but it is saved only when a callback is given
            // and the user is authenticated; otherwise the callback is never called and the change
            // waits for a later save.
            this.putGeoLocation(Props.Location.toString(), location);
            if (callback != null && this.isAuthenticated()){
               this.saveInBackground(callback);   
            }
        }
    }
    
    @Override
    public void updateLocation(JFGeoLocation location, JFCallback callback,
            boolean saveInParse) {
        // Same as the two-argument version, except that saving also needs saveInParse to be true;
        // with false the location stays local and the callback is not called.
        if (location.isDummyLocation()) {
            if (callback != null) {
                callback.onUserError(new JFUserException(JFUserException.ERR_DUMMY_LOCATION.intValue(),
                        "dummy location will be ignored"));
            }
            return;
        } else {
            this.putGeoLocation(Props.Location.toString(), location);
            if (callback != null && this.isAuthenticated() && saveInParse){
               this.saveInBackground(callback);   
            }
        }
    }    
}
