/*
 * Wraps a backend record as a driver user and keeps each driver attribute as a keyed property,
 * read and written through inherited helpers such as getString and put. Beyond plain accessors, it
 * drives the driver's side of way-bill work. Accepting a bill caches it in the push service's
 * way-bill cache. Closing one raises the fulfilled count, marks L2D bills Fulfilled, sends
 * close-reply push messages and can lead to a default neutral review of the shipper. Group
 * membership lives in two properties, a list of group ids and a map from group id to team info,
 * beside team-member rows that are deleted when the driver leaves a group. Nearly all work runs
 * asynchronously, with results and errors passed on through JFCallback and JFQueryResultListener
 * chains.
 */
package com.ralrotix.kongchepei.model.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.model.JFLocationRecord;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFTeamMemberUser;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamMiniInfo;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserCredit;
import com.ralrotix.kongchepei.model.common.JSONUtil;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFLocationFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushReplyState;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the driver interface and current-location support. Every piece of state lives in
 * the backing record except currentTeamName, which no put call here writes.
 */
public class JFUserDriverProxy extends JFUserProxy implements JFUserDriver , JFCurrentLocationSupport {

    /**
     * Held only in this instance and never put into the backing record. It is not saved, and a
     * proxy built from a fetched record starts with it null.
     */
    private String currentTeamName;

	/**
	 * Wraps an existing backend record without applying any of the defaults the no-argument
	 * constructor sets.
	 */
	public JFUserDriverProxy(BackendObject parseobj) {
		super(parseobj);
	}
	
	/**
	 * Builds a new driver record with defaults: an empty credit, TruckState Emtpy and a
	 * fulfilled-bill count of 0. Because of these, getNumberOfFulfilledWayBills and
	 * closeExecutingWayBill count up from zero for new drivers.
	 */
	public JFUserDriverProxy(){
		super(JFUser.UserType.Driver);
		this.setUserRate(new JFUserCredit());
		this.setTruckState(JFUserDriver.TruckState.Emtpy);
		this.put(JFUserDriver.DriverProps.NumberOfFulfilledWayBill.toString(), 0);
	}
	


    /**
     * Runs before sign-up. An absent or unknown start city is replaced by the city nearest the
     * last location held by the LocationProvider singleton, and an absent end city becomes the
     * unknown city. Both are therefore set before the record is first stored.
     */
    @Override
    protected void preSignupInBackground() {
        //Do some local operations when sign up driver;
        JFCityLocation startcityLocation = this.getStartCity();

        if(startcityLocation == null || startcityLocation.isUnknown()) {
            this.setStartCity(LocationProvider.getInstance().getLastLocation().getNearestCity());
        }

        // Only a null end city is replaced; an end city that is set but unknown is kept as it is.
        if(this.getEndCity() == null)
            this.setEndCity(JFCityLocation.getUnknownCityLocation());
    }

	@Override
	public String getDriverLicensePhotoUrl() {
		return this.getString(JFUserDriver.DriverProps.LicPic.toString());
	}

	@Override
	public void setDriverLicensePhotoUrl(String photoUrl) {
		this.put(JFUserDriver.DriverProps.LicPic.toString(), photoUrl);
	}

	@Override
	public String getDriverPermitPhotoUrl() {
		return this.getString(JFUserDriver.DriverProps.PermPic.toString());
	}

	@Override
	public void setDriverPermitPhotoUrl(String photoUrl) {
		this.put(JFUserDriver.DriverProps.PermPic.toString(), photoUrl);
	}

	@Override
	public String getDriverIdCardPhotoUrl() {
		return this.getString(JFUserDriver.DriverProps.IdCardPic.toString());
	}

	@Override
	public void setDriverIdCardPhotoUrl(String photoUrl) {
		this.put(JFUserDriver.DriverProps.IdCardPic.toString(), photoUrl);
	}

	@Override
	public String getIdCardId() {
		return this.getString(JFUserDriver.DriverProps.IdCardId.toString());
	}

	@Override
	public void setIdCardId(String idCardId) {
		this.put(JFUserDriver.DriverProps.IdCardId.toString(), idCardId);
	}
    
	@Override
	public Date getBirthday() {
		return this.getDate(JFUserDriver.DriverProps.Birthday.toString());
	}

	@Override
	public void setBirthday(Date birthday) {
		this.put(JFUserDriver.DriverProps.Birthday.toString(), birthday);
	}

	/**
	 * Returns the text of the truck plate that getTruckPlate builds from the stored plate
	 * property; no separate company property is read.
	 */
	@Override
	public String getCompanyName() {
		return this.getTruckPlate().toString();
	}

	/**
	 * Returns the in-memory value from setCurrentTeam, or null if it was never set on this
	 * instance.
	 */
	@Override
	public String getCurrentTeam() {
		return currentTeamName;
	}

	@Override
	public void setCurrentTeam(String currentTeamName) {
		this.currentTeamName = currentTeamName;
	}
    
    /**
     * Returns a new JFPlate on each call, built from the stored string; no plate object is kept
     * between calls.
     */
    @Override
    public JFPlate getTruckPlate() {
        String s = this.getString(JFUserDriver.DriverProps.TruckPlate.toString());
        JFPlate plate = new JFPlate(s);
        return plate;
    }
    

	/**
	 * Stores the plate's searchable string form, the same form that getTruckPlate later hands to
	 * the JFPlate constructor.
	 */
	@Override
	public void setTruckPlate(JFPlate plate) { 
		this.put(JFUserDriver.DriverProps.TruckPlate.toString(), plate.toSearchableString());
	}

	/**
	 * A missing property maps to UNKNOWN. Any other stored text is resolved through
	 * TruckState.getEnum, which takes the toString form that setTruckState writes.
	 */
	@Override
	public TruckState getTruckState() {
		String stateStr = this.getString(JFUserDriver.DriverProps.TruckState.toString());
		if(stateStr==null) return JFUserDriver.TruckState.UNKNOWN;
		return JFUserDriver.TruckState.getEnum(stateStr);
	}

	/**
	 * Stores the enum's toString text, so the value round-trips through getTruckState.
	 */
	@Override
	public void setTruckState(TruckState truckState) {
		this.put(JFUserDriver.DriverProps.TruckState.toString(), truckState.toString());
	}

	@Override
	public Integer getTruckType() {
		return this.getInt(JFUserDriver.DriverProps.TruckType.toString());
	}

	@Override
	public void setTruckType(Integer truckType) {
		this.put(JFUserDriver.DriverProps.TruckType.toString(), truckType);
	}
	
	@Override
	public Integer getTruckLength() {
		return this.getInt(JFUserDriver.DriverProps.TruckLength.toString());
	}

    @Override
    public void setTruckLength(Integer truckLength) {
        this.put(JFUserDriver.DriverProps.TruckLength.toString(), truckLength);
    }
	
	@Override
	public void setTruckCapacity(Integer truckCapa){
		this.put(JFUserDriver.DriverProps.TruckCapacity.toString(), truckCapa);
	}
	
	@Override
	public Integer getTruckCapacity(){
		return this.getInt(JFUserDriver.DriverProps.TruckCapacity.toString());
	}
    
	@Override
	public String getTruckPhotoUrl() {
		return this.getString(JFUserDriver.DriverProps.TruckPicture.toString());
	}

	@Override
	public void setTruckPhotoUrl(String truckPhotoUrl) {
		this.put(JFUserDriver.DriverProps.TruckPicture.toString(), truckPhotoUrl);
	}

	/**
	 * Wraps the stored JSON property in a new JFUserCredit on each call; setUserRate stores a
	 * credit through its getJson form.
	 */
	@Override
	public JFUserCredit getUserRate() {
		JSONObject json = this.getJSONObject(JFUserDriver.DriverProps.UserCreditRate.toString());
		return new JFUserCredit(json);
	}

	@Override
	public void setUserRate(JFUserCredit credit) {
		this.put(JFUserDriver.DriverProps.UserCreditRate.toString(), credit.getJson());
	}

	/**
	 * Reads the counter that closeExecutingWayBill increments and that the no-argument constructor
	 * starts at 0.
	 */
	@Override
	public int getNumberOfFulfilledWayBills() {
		return this.getInt(JFUserDriver.DriverProps.NumberOfFulfilledWayBill.toString());
	}

    @Override
    public void setAcceptNotification(Boolean accept) {
        this.put(JFUserDriver.DriverProps.AcceptFreightNotification.toString(), accept);
    }

    /**
     * A missing property reads as false, and the result is unboxed and reboxed, so callers never
     * receive null.
     */
    @Override
    public Boolean getAcceptNotification() {
        Boolean isAccept = this.getBoolean(JFUserDriver.DriverProps.AcceptFreightNotification.toString());
        return isAccept == null ? false : isAccept.booleanValue();
    }

	/**
	 * Writes the same property that getIsIdTagVerified reads.
	 */
	@Override
	public void setIdCardVerified(Boolean verified) {
		this.put(JFUserDriver.DriverProps.Is3rdPatyAuthenticated.toString(), verified);
	}

	/**
	 * Returns the stored Boolean as the backend helper gives it, with no default applied, unlike
	 * getAcceptNotification.
	 */
	@Override
	public Boolean getIsIdTagVerified() {
		return this.getBoolean(JFUserDriver.DriverProps.Is3rdPatyAuthenticated.toString());
	}
	
    /**
     * Marks the bill Accepted and stores it in the push service's way-bill cache. The method
     * itself saves nothing to the backend.
     */
    @Override
    public void addExecutingWayBill(JFWayBill wb){
        wb.setConfirmationState(JFWayBill.ConfirmationState.Accepted);
        
        // Add this way bill to the cache
        PushServiceManager.getInstance().getWayBillCache().saveWayBill(wb);
    }

    /**
     * On acceptance the bill is cached locally before the superclass handles the reply. Other
     * reply states go straight to the superclass.
     */
    @Override
    public void replyWayBill(JFWayBill wb, ConfirmationState replyState, JFCallback callback) {
        if (replyState.equals(ConfirmationState.Accepted)) {
            this.addExecutingWayBill(wb);
        }
        super.replyWayBill(wb, replyState, callback);
    }

    /**
     * Looks up the invitation by message id and casts it to JFInviteWayBillMessage, so the id must
     * name a way-bill invitation in the message store. Only the bill's object id is known there,
     * so an empty way-bill object with that id is created and cached in place of the full bill.
     */
    @Override
	public void replyWayBill(String wayBillMsgId, ConfirmationState replyState, JFCallback callback) {
        if (replyState.equals(ConfirmationState.Accepted)) {
            // add the way bill to the driver's executing list.
            PushMessage msg = PushServiceManager.getInstance().getMessageStore().getMessageById(wayBillMsgId);

            String wbId = ((JFInviteWayBillMessage)msg).getWayBillObjectId();
            JFWayBill wb = (JFWayBill)JFObjectFactory.getInstance().createEmptyObject(JFWayBill.class, wbId);
            this.addExecutingWayBill(wb);
        }
	     
	    super.replyWayBill(wayBillMsgId, replyState, callback);
	}

    /**
     * Empty override: no driver-side step runs in this hook after a reply.
     */
    @Override
    protected void postReplyWayBill(JFWayBill wb, ConfirmationState replyState) {
    }
    

    /**
     * Creates one Neutral review by this driver of the bill's shipper and saves it. On success it
     * drops the bill from the way-bill cache and records the review on the bill through
     * addReviewToWaybill. When isOrgWaybill is false, it also fetches the shipper and adds the
     * Neutral points to the shipper's totals. The save's error handlers are empty, so no result is
     * reported to anyone.
     */
    final void saveDefaultAppraisal(final JFWayBill waybill, boolean isOrgWaybill) {
        final List<JFReview> objList = new ArrayList<JFReview>();
        if(objList==null) return;
        
        // Save driver's default appraisal
        waybill.getDriverInfo().getUserObjectId();
        // The shipper id is read before the save because the success callback needs it for the
        // shipper fetch.
        final String shipperId = waybill.getShipperInfo().getUserObjectId();
        {
            // The review links the bill, its author (this driver) and its reviewee (the shipper),
            // with Neutral credit.
            JFReview r = (JFReview)JFObjectFactory.getInstance().createScratchObject(JFReview.class);
            r.setWayBillObjId(waybill.getObjectId());
            r.setUserId(this.getObjectId());
            
            r.setCreditType(JFReview.CreditType.Neutral);
            r.setRevieweeId(shipperId);
            
            objList.add(r);
        }
        
        
        // objList is final so that the success handler can read the saved review back as its only
        // element.
        JFObjectProxy.saveAllInBackground(objList, new JFCallback() {
            
            @Override
            public void onSuccess() {
                
                PushServiceManager.getInstance().getWayBillCache().deleteWayBill(waybill.getObjectId());
                
                JFReview r = objList.get(0);
                addReviewToWaybill(waybill, r);
                
                //update the shipper's appraisal when saving the driver reviewed;
                if(!isOrgWaybill) {
                    // Fetches a one-id list; only the first result, if any, is used, and a failed
                    // fetch does nothing.
                    JFObjectFactory.getInstance().fetchObject(JFUser.class, new String[]{shipperId}, new JFQueryResultListener(){
                        
                        @Override
                        public void onQueryResult(List queriedObjects) {
                            if(queriedObjects !=null && queriedObjects.size()>0){
                                JFUser shipper = (JFUser)queriedObjects.get(0);
                                if(shipper!=null) {
                                    // Adds the Neutral type's points to the shipper's review
                                    // totals; the save passes a null callback, so its outcome is
                                    // not reported.
                                    shipper.increaseReviewByWayBill(JFReview.CreditType.Neutral.getPoints());
                                    shipper.saveInBackground(null);
                                }
                            }
                        }
                        
                        @Override
                        public void onQueryFailed(JFException ex) {
                        }
                    });
                }
            }

            @Override
            public void onUserError(JFUserException ue) {

            }

            @Override
            public void onServerError(JFIOException ie) {

            }
            
            
        });
    }
    
    /**
     * Sets the shipper review id and points on the bill according to its type. L2S, S2L and S2D
     * bills always get them; an L2D bill gets them only when it names an original bill. A bill of
     * any other type is still saved unchanged, since needSaveWayBill starts true. A null bill
     * returns at once.
     */
    final void addReviewToWaybill(final JFWayBill waybill, final JFReview review){
        if(waybill==null) return;
        
        boolean needSaveWayBill = true;
        
        JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
        // Example: an S2L bill with a Neutral review gets that review's object id and Neutral's
        // points and is saved; an L2D bill with an empty original id is neither changed nor saved.
        if(waybill.getWayBillType().equals(JFWayBill.WayBillType.L2S) || waybill.getWayBillType().equals(JFWayBill.WayBillType.S2L)) {
            needSaveWayBill = true;
            waybill.setShipperReviewId(review.getObjectId());
            waybill.setShipperReviewPoints(review.getCreditType().getPoints());
        }
        else if (waybill.getWayBillType().equals(JFWayBill.WayBillType.L2D)){
            // Only an L2D way bill with an original way bill gets the review
            if(TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy)waybill).getOrginalWayBillObjectId())) {
                needSaveWayBill = false;
            }
            else {
                needSaveWayBill = true;
                waybill.setShipperReviewId(review.getObjectId());
                waybill.setShipperReviewPoints(review.getCreditType().getPoints());
            }
            
        }        
        else if (waybill.getWayBillType().equals(JFWayBill.WayBillType.S2D)){
            // Driver reviews the original shipper
            needSaveWayBill = true;
            waybill.setShipperReviewId(review.getObjectId());
            waybill.setShipperReviewPoints(review.getCreditType().getPoints());
        }
        
        // Update shipper review for waybill
        if(needSaveWayBill){
            waybill.saveInBackground(null);
        }
    }
    
    /**
     * Applies only to L2D bills, compared by their text. It fetches the original bill the copy
     * names and runs saveDefaultAppraisal on it with isOrgWaybill true, which skips the
     * shipper-total update. Other types do nothing, and an empty result or a failed fetch also
     * does nothing.
     */
    final void saveDefaultAppraisalToOrg(final JFWayBill waybill) {
        // For an L2D way bill, also save the default appraisal on its original way bill
        if(waybill.getWayBillType().toString().equals("L2D"))
        {
            // The cast requires every L2D bill to be a JFWayBillLogisticGroupToDriverProxy.
            String orgWayBillId = ((JFWayBillLogisticGroupToDriverProxy)waybill).getOrginalWayBillObjectId();
            
            JFObjectFactory.getInstance().fetchObject(JFWayBill.class, new String[]{orgWayBillId}, new JFQueryResultListener(){

                @Override
                public void onQueryResult(List queriedObjects) {
                    if(queriedObjects!=null && queriedObjects.size()>0){
                        final JFWayBill orgWayBill = (JFWayBill)queriedObjects.get(0);
                        saveDefaultAppraisal(orgWayBill, true);
                    }
                }

                @Override
                public void onQueryFailed(JFException jfe) {
                }
            });
        }
    }

    
    /**
     * Closes the bill through closeExecutingWayBill and adds default reviews only when that close
     * succeeds. Reviews are added only when the depart and destination cities differ in state
     * index or city index, and an L2D bill qualifies only when it names an original bill. Example:
     * depart state 3 city 5 and destination state 3 city 5 give no review; destination state 3
     * city 6 gives one. Close errors reach only the empty handlers.
     */
    @Override
    public void makeDefaultAppraisal(JFWayBill waybill) {
        this.closeExecutingWayBill(waybill, new JFCallback(){
            @Override
            public void onSuccess() {
                //set the default appraisal;
                JFCityLocation departloc = waybill.getDepartCity();
                JFCityLocation destinationloc = waybill.getDestinationCity();
                if(departloc.getStateIdx()!=destinationloc.getStateIdx() || departloc.getCityIdx() != destinationloc.getCityIdx()){
                    // An L2D waybill needs an original waybill
                    if(!waybill.getWayBillType().toString().equals("L2D") || 
                            !TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy)waybill).getOrginalWayBillObjectId())) {
                        // Driver reviews the reciever
                        saveDefaultAppraisal(waybill, false);
                        // For an L2D bill this also reviews the original bill; for any other type,
                        // saveDefaultAppraisalToOrg does nothing.
                        saveDefaultAppraisalToOrg(waybill);
                    }
                }
            }

            @Override
            public void onUserError(JFUserException ue) { }

            @Override
            public void onServerError(JFIOException ie) { }

        });
    }
    

    /**
     * Removes the bill from the way-bill cache and raises the local fulfilled count, then sends
     * close-reply messages with state Fulfilled. A non-L2D bill gets one reply built from its own
     * receiver. An L2D bill is first marked Fulfilled and saved, then replied through its original
     * bill when one is named and found, otherwise through itself. The count is only put on this
     * object; this method does not save the driver.
     */
    @Override
    public void closeExecutingWayBill(final JFWayBill wb, final JFCallback callback) {
        AppLogger.debug(">>> Close Executing WayBill " + wb.getObjectId() + " this=" + this);
        
        PushServiceManager.getInstance().getWayBillCache().deleteWayBill(wb.getObjectId());
        // Example: a stored count of 4 becomes 5.
        int nx = this.getInt(JFUserDriver.DriverProps.NumberOfFulfilledWayBill.toString());
        nx++;
        this.put(JFUserDriver.DriverProps.NumberOfFulfilledWayBill.toString(), nx);
        
        // The type is compared by its text. The L2D bill must be saved as Fulfilled before any
        // reply goes out; a save error goes to the caller, and no reply is sent.
        if(wb.getWayBillType().toString().equals("L2D") ){
            wb.setConfirmationState(ConfirmationState.Fulfilled);
            wb.saveInBackground(new JFCallback(){

                @Override
                public void onSuccess() {
                    JFWayBillLogisticGroupToDriverProxy copywaybill = (JFWayBillLogisticGroupToDriverProxy)wb;
                    final String oringinalWayBillObjectId = copywaybill.getOrginalWayBillObjectId();
                    if (!TextUtils.isEmpty(oringinalWayBillObjectId)) {
                        // The fetch result decides which bill the replies are built from.
                        JFObjectFactory.getInstance().fetchObject(JFWayBill.class, new String[]{oringinalWayBillObjectId}, new JFQueryResultListener(){

                            @Override
                            public void onQueryResult(List queriedObjects) {
                                // An empty fetch sends the close reply to this bill's receiver
                                // instead.
                                if(queriedObjects == null || queriedObjects.size()==0) {
                                    JFReplyCloseWayBillMessage message = (JFReplyCloseWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFReplyCloseWayBillMessage.class);
                                    message.copyReceiverInfo(wb, true);
                                    sendReplyWayBillMessage(message, wb, ConfirmationState.Fulfilled, callback);
                                    return;
                                }
                                
                                // Two replies follow in order: the first uses the original bill's
                                // receiver, and the second is sent only after the first succeeds.
                                final JFWayBill originalwaybill = (JFWayBill)queriedObjects.get(0);
                                
                                JFReplyCloseWayBillMessage message = (JFReplyCloseWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFReplyCloseWayBillMessage.class);
                                message.copyReceiverInfo(originalwaybill, true);
                                sendReplyWayBillMessage(message,originalwaybill, ConfirmationState.Fulfilled,new JFCallback(){

                                    @Override
                                    public void onSuccess() {
                                        // The second reply is built with
                                        // copyReceiverInfo(originalwaybill, false) when the
                                        // original is L2S, and otherwise from this L2D bill with
                                        // true. It is still sent against the original bill and
                                        // ends in the caller's callback.
                                        JFReplyCloseWayBillMessage message = (JFReplyCloseWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFReplyCloseWayBillMessage.class);
                                        if(originalwaybill.getWayBillType().toString().equals("L2S")){
                                            message.copyReceiverInfo(originalwaybill, false);

                                        }else{
                                            message.copyReceiverInfo(wb, true);
                                        }
                                        sendReplyWayBillMessage(message,originalwaybill, ConfirmationState.Fulfilled, callback);
                                    }

                                    @Override
                                    public void onUserError(JFUserException ue) {
                                        if(callback != null)
                                            callback.onUserError(ue); 
                                    }

                                    @Override
                                    public void onServerError(JFIOException ie) {
                                        if(callback != null)
                                            callback.onServerError(ie);
                                    }
                                    
                                });

                            }

                            // A failed fetch is mapped onto the caller's callback by exception
                            // type, and no reply is sent.
                            @Override
                            public void onQueryFailed(JFException jfe) {
                                if(callback != null)
                                    JFException.callbackBasedOnException(callback, jfe);
                            }
                        });
                    }else{
                        // With no original id, one reply goes to this bill's receiver, as for
                        // other bill types.
                        JFReplyCloseWayBillMessage message = (JFReplyCloseWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFReplyCloseWayBillMessage.class);
                        message.copyReceiverInfo(wb, true);
                        sendReplyWayBillMessage(message, wb, ConfirmationState.Fulfilled, callback);
                    } 
                }

                // Failures saving the L2D bill are passed on to the caller's callback.
                @Override
                public void onUserError(JFUserException ue) {
                    if(callback != null)
                        callback.onUserError(ue);
                }

                @Override
                public void onServerError(JFIOException ie) {
                    if(callback != null)
                        callback.onServerError(ie);
                }
                
            });
        }else{
            // Non-L2D bills are not re-saved here; only the reply is sent, and its result reaches
            // the caller's callback.
            JFReplyCloseWayBillMessage message = (JFReplyCloseWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFReplyCloseWayBillMessage.class);
            message.copyReceiverInfo(wb, true);
            sendReplyWayBillMessage(message,wb, ConfirmationState.Fulfilled, callback);
        }
    }

   
	/**
	 * Cities are stored as their searchable strings in a list property, and getFavoriteCities
	 * rebuilds city objects from those strings.
	 */
	@Override
	public void addFavoriteCity(JFCityLocation loc){
		this.addToList(JFUserDriver.DriverProps.FavoriteCities.toString(), loc.toSearchableString());
	}
	
	@Override
	public void removeFavorityCity(JFCityLocation loc){
		this.removeFromList(JFUserDriver.DriverProps.FavoriteCities.toString(), loc.toSearchableString());
	}
	
	/**
	 * Returns an empty array, never null, when the property is unset. Otherwise it returns one new
	 * JFCityLocation per stored string, in list order.
	 */
	@Override
	public JFCityLocation[] getFavoriteCities(){
		JFCityLocation[] rst = new JFCityLocation[]{};
		List<String> cityList = this.getList(JFUserDriver.DriverProps.FavoriteCities.toString());
		if(cityList!=null){
			rst = new JFCityLocation[cityList.size()];
			for(int i=0; i!=cityList.size(); ++i){
				String cityStr = cityList.get(i);
				rst[i] = new JFCityLocation(cityStr);
			}
		}
		return rst;
	}
	
	/**
	 * Lists bills this driver received that are in Accepted state, bypassing the cache. Accepted
	 * is the state that addExecutingWayBill sets.
	 */
	@Override
	public void getExecutingWayBills(JFQueryResultListener queryListener) {
	    JFWayBillFilter filter = new JFWayBillFilter();
	    filter.setIgnoreCache(true);
	    filter.setSearchType(JFWayBillFilter.SEARCH_BY_STATE);
	    filter.setWayBillStatus(new ConfirmationState[]{ConfirmationState.Accepted});
	    this.queryRecievedWayBill(filter, queryListener);
	}


	/**
	 * Delegates to JFParseHelper, passing this driver as the querying user.
	 */
	@Override
	public void queryNearbyFreights(JFFreightFilter filter,
	        JFQueryResultListener queryListener, boolean ignoreCache) {
		JFParseHelper.queryNearbyFreights(this, filter, queryListener, ignoreCache);
	}
	
	
	@Override
	public void queryNearbyFreightsByText(JFFreightFilter filter,
	        JFQueryResultListener queryListener, boolean ignoreCache) {
	    JFParseHelper.queryNearbyFreightsByText(this, filter, queryListener, ignoreCache);
	}


    /**
     * Passes null as the center location, where queryNearbyFreightsWithinDisatnceByLoc passes the
     * caller's own center.
     */
    @Override
    public void queryNearbyFreightsWithinDisatnce(JFFreightFilter filter,
            JFQueryResultListener queryListener, double distance,
            boolean ignoreCache) {
        JFParseHelper.queryNearbyFreightsWithinDistanceByLoc(this, filter, queryListener, distance, null, ignoreCache);
        
    }
    
    
    @Override
    public void queryNearbyFreightsWithinDisatnceByLoc(JFFreightFilter filter,
            JFQueryResultListener queryListener, double distance, JFGeoLocation centerLocation,
            boolean ignoreCache) {
        JFParseHelper.queryNearbyFreightsWithinDistanceByLoc(this, filter, queryListener, distance, centerLocation, ignoreCache);
        
    }


    /**
     * Defers to the superclass with no driver-specific steps.
     */
    @Override
    public void refreshInBackground(JFCallback callback) {
        super.refreshInBackground(callback);
    }


	/**
	 * Puts the new location on this user at once. A non-null listener also saves this user
	 * together with a new location record filled from the location prefs. With a null listener the
	 * location and any start city are only put on this object and not saved here.
	 */
	@Override
	public void updateLocation(JFGeoLocation location,
			final JFCallback updateLocationListener) {
		this.putGeoLocation(JFUser.Props.Location.toString(), location);
		
	    // When the current city is unknown, take the start city from the location
        if(AppConfig.getCurrentCity().getStateIdx() == -1 ) { 
            JFCityLocation currentLocation = this.getStartCity();
            if(currentLocation == null || (currentLocation != null && currentLocation.getStateIdx() == -1)) {
                final JFCityLocation loc = location.getNearestCity();
                // Skipped when no nearest city is found or the user is not authenticated.
                if (loc != null && this.isAuthenticated()) {
                    //Set the start location when the user first update his location.
                    AppLogger.debug("Driver setStartCity() called.");
                    this.setStartCity(loc);
                }
            }
		}
		
        if (updateLocationListener != null) {
            JFLocationRecord locationRecord = (JFLocationRecord) JFObjectFactory.getInstance()
                    .createScratchObject(JFLocationRecord.class);
            locationRecord.setLocation(location);
            locationRecord.setUser(this);
            locationRecord.setTruckState(this.getTruckState());
            // Fix time, type, accuracy and date come from the private location prefs; missing keys
            // read as 0 or an empty string.
            SharedPreferences prefs = AppConfig.getAppContext()
                    .getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE);
            Long loctime = prefs.getLong(LocationPrefs.TIME_KEY, 0);
            Integer loctype = prefs.getInt("LOC_TYPE", 0);
            Float locAccur = prefs.getFloat("LOC_RADIUS", 0);
            String locDate = prefs.getString("LOC_TIME", "");
            locationRecord.setLocTime(loctime);
            locationRecord.setLocType(loctype);
            locationRecord.setAccuracy(locAccur);
            locationRecord.setLocDate(locDate);

            // Both objects go to a single saveAllInBackground call, which reports to
            // updateLocationListener.
            List<JFObject> jfObjlist = new ArrayList<JFObject>(2);
            jfObjlist.add(this);
            jfObjlist.add(locationRecord);

            JFObjectProxy.saveAllInBackground(jfObjlist, updateLocationListener);
        }
	}


	/**
	 * Fetches this driver's location records from the last nxdays days, newest first. The result
	 * limit is written into the caller's filter, so the filter is changed by the call.
	 */
	@Override
	public void queryLocationTrack(JFLocationFilter filter, JFQueryResultListener listener) {
	    long current = (new Date()).getTime();
	    int nxdays = filter.getNumberOfDays();
	    // A day count of 0 is treated as 1. Example: 3 days gives a window starting 259,200,000 ms
	    // before now and a limit of 288 records; 0 days gives 86,400,000 ms and 96.
	    if(nxdays == 0) nxdays = 1;
	    
	    // The window is nxdays whole days back from now, computed in long arithmetic.
	    Date lastDay = new Date(current - 24L * 60*60*1000 * nxdays); // minus the number of days
	        
	    filter.setNumberOfResults(96 * nxdays);//1 hour 4 records
	    JFQuery query = new JFQuery(JFLocationRecord.class, filter);
	    query.getRawQuery().a(JFLocationRecord.LocProps.User.toString(), (Object) this.getObjectId());
	    query.getRawQuery().c(JFObject.CommonProps.updatedAt.toString(), lastDay);
	    query.getRawQuery().e(JFObject.CommonProps.updatedAt.toString()); // descending
	    query.findInBackground(listener);
	}
    
    
    /**
     * Deletes every row and reports to callback exactly once: onSuccess after all deletes succeed,
     * or the first error, after which later results are ignored. A null or empty list succeeds at
     * once. callback must be non-null. Example: with 3 rows, successes move remaining from 3 to 2
     * to 1 to 0 and fire onSuccess on the third; an error after the first success fires
     * onUserError, and later successes do nothing.
     */
    private static void deleteTeamMembers(List queriedObjects, final JFCallback callback) {
        final List<JFTeamMemberDriver> rows = (List<JFTeamMemberDriver>) queriedObjects;
        if (rows == null || rows.isEmpty()) {
            callback.onSuccess();
            return;
        }
        // One-element arrays let the anonymous callback change the counter and the done flag.
        final int[] remaining = { rows.size() };
        final boolean[] done = { false };
        JFCallback each = new JFCallback() {
            @Override
            public void onSuccess() {
                if (!done[0] && --remaining[0] == 0) {
                    done[0] = true;
                    callback.onSuccess();
                }
            }

            @Override
            public void onUserError(JFUserException ue) {
                if (!done[0]) {
                    done[0] = true;
                    callback.onUserError(ue);
                }
            }

            @Override
            public void onServerError(JFIOException ie) {
                if (!done[0]) {
                    done[0] = true;
                    callback.onServerError(ie);
                }
            }
        };
        // All deletes start without waiting for one another.
        for (JFTeamMemberDriver tm : rows) {
            tm.delete(each);
        }
    }

    /**
     * This id list and the MemberGroupInfos map are separate properties: getMyLogisticGroupObjIds
     * reads this list, while the info methods read the map.
     */
    @Override
    public void addLogisticGroupObjId (String rGroupObjId) {
        this.addToList(JFUserDriver.DriverProps.MemberGroupsList.toString(), rGroupObjId);
    }
    
    @Override
    public void removeLogisticGroupObjId (String rGroupObjId) {
        this.removeFromList(JFUserDriver.DriverProps.MemberGroupsList.toString(), rGroupObjId);
    }
    
    @Override
    public List getMyLogisticGroupObjIds () {
        List retlist = this.getList(JFUserDriver.DriverProps.MemberGroupsList.toString());
        return retlist;
    }
    
    /**
     * Converts each stored map entry into a JFLogisticGroupTeamMiniInfo keyed by group id. An
     * entry that fails JSON conversion is logged and left out, and an unset property gives an
     * empty map.
     */
    @Override
    public Map getMyLogisticGroupAndTeamInfos () {
        Map retMap = new HashMap();
        Map map = this.getMap(JFUserDriver.DriverProps.MemberGroupInfos.toString());
        if (map == null) {
            return retMap;
        }
        Set keySet = map.keySet();
        for (Iterator it = keySet.iterator(); it.hasNext(); ) {
            String groupID = (String) it.next();
            JFLogisticGroupTeamMiniInfo liteTeamInfo;
            Object objValue = map.get(groupID);
            try {
                JSONObject json = (JSONObject)JSONUtil.toJSON(objValue);
                liteTeamInfo =  new JFLogisticGroupTeamMiniInfo(json);
                retMap.put(groupID, liteTeamInfo);
            } catch (JSONException e) {
                AppLogger.error("Failed to get the LogisticGroupTeamInfo ", e);
            }
        }
        return retMap;
    }
    
    /**
     * Names come from the info map, not the id list, in the map's key order.
     */
    @Override
    public List getMyLogisticGroupNames() {
        Map myMap = this.getMyLogisticGroupAndTeamInfos();
        List retlist = new ArrayList(myMap.size());
        for (Iterator it = myMap.keySet().iterator(); it.hasNext(); ) {
            String groupId = (String) it.next();
            JFLogisticGroupTeamMiniInfo info = (JFLogisticGroupTeamMiniInfo)myMap.get(groupId);
            retlist.add(info.getGroupName());
        }
        return retlist;
    }
    
    /**
     * Unlike the map-wide reader, a JSON failure here is rethrown as IllegalArgumentException, and
     * an unset property returns null.
     */
    public JFLogisticGroupTeamMiniInfo getTeamInfo(String groupObjectId) {
        JFLogisticGroupTeamMiniInfo liteTeamInfo = null;
        Map map = this.getMap(JFUserDriver.DriverProps.MemberGroupInfos.toString());
        try {
            if (map != null) {
                JSONObject json = JSONUtil.toJSONObject((Map) map.get(groupObjectId));
                liteTeamInfo = new JFLogisticGroupTeamMiniInfo(json);
            }
        } catch(JSONException ex) {
            throw new IllegalArgumentException(ex);
        }

        return liteTeamInfo;
    }
    
    /**
     * Group ids come from the info map's keys. An unset map reports an empty list to the listener
     * at once, on the calling thread.
     */
    @Override
    public void fetchMyLogisticGroups (JFQueryResultListener queryResultListener) {
        Map retMap = this.getMap(JFUserDriver.DriverProps.MemberGroupInfos.toString());
        if (retMap != null) {
            Collection lGroupIdList = retMap.keySet();
            
            this.fetchObjectIdObjectList(JFLogisticGroup.class, new ArrayList(lGroupIdList), queryResultListener);
        } else {
            queryResultListener.onQueryResult(new ArrayList());
        }
        
    }
 
    /**
     * Removes the group from the info map and the id list, saves this driver, then finds and
     * deletes this driver's team-member rows for that group and unbinds the group's push alias.
     * The success and save-error paths call callback directly, so it must be non-null.
     */
    @Override
    public void removeFromGroupMemberDriver(JFLogisticGroup lGroup, final JFCallback callback){
        final JFLogisticGroupLightInfo info = new JFLogisticGroupLightInfo(lGroup);
        
        Map map = this.getMap(JFUserDriver.DriverProps.MemberGroupInfos.toString());
        
        AppLogger.debug("   >>>Remove group "+info.getGroupObjectId()+" from user " + this.getObjectId());
        // The map is used without a null check, so the MemberGroupInfos property must be set
        // before this call.
        map.remove(info.getGroupObjectId());
        
        this.removeLogisticGroupObjId(lGroup.getObjectId());
        
        this.saveInBackground(new JFCallback() {

            @Override
            public void onSuccess() {
                JFFilter filter = new JFFilter();
                filter.setIgnoreCache(true);
                
                JFQuery query = new JFQuery(JFTeamMemberDriver.class, filter);
                
                query.getRawQuery().a(JFTeamMemberUser.TUProps.LGroupObjectId.toString(), (Object) info.getGroupObjectId());
                // Rows are matched on both the group id and this driver's backing record, so rows
                // of other drivers in the group are not touched.
                query.getRawQuery().a(JFTeamMemberUser.TUProps.UserPointer.toString(), getParseObject());
                query.findInBackground(new JFQueryResultListener(){
                    @Override
                    public void onQueryResult(List queriedObjects) {
                        // Each team-member row is deleted; the callback fires once when all are
                        // done, or at the first error.
                        deleteTeamMembers(queriedObjects, callback);
                        // The alias is unbound right after the deletes start, without waiting for
                        // them to finish.
                        PushServiceManager.getInstance().getRegistrar().unbindAlias(info.getGroupObjectId());
                    }

                    @Override
                    public void onQueryFailed(JFException jfe) {
                        JFException.callbackBasedOnException(callback, jfe);
                    }
                    
    
                });           
            }

            @Override
            public void onUserError(JFUserException ue) {
                callback.onUserError(ue);
            }

            @Override
            public void onServerError(JFIOException ie) {
                callback.onServerError(ie);
            }
            
        });    
    }
    
    
    /**
     * Marks the invitation Processed, fetches the group with its Teams, and builds the reply. A
     * denial sends only the reply. An acceptance stores the team info under the group id, adds the
     * group id, adds this driver to the group and saves the group. It then saves a new team-member
     * row, and only then sends the reply and binds the group's alias. The driver's own map and
     * list changes are only put; the saves here are of the group and the row. The message id must
     * name an invite-to-group message.
     */
    @Override
    public void replyGroupMemberDriverInvitation(String inviteLGroupMemberMsgId, final boolean isAccept, final JFCallback callback) {
        PushMessage msg = PushServiceManager.getInstance().getMessageStore().getMessageById(inviteLGroupMemberMsgId);
        final JFInviteDriverToLogisticGroupMessage inviteLGroupMemberMsg = (JFInviteDriverToLogisticGroupMessage) msg;
        
        // The message is marked Processed before the fetch, so it counts as handled even when
        // later steps fail.
        PushServiceManager.getInstance().getMessageStore().updateStatus(inviteLGroupMemberMsgId, PushMessageStatus.Processed);
        
        fetchObjectThenExecuteAction(JFLogisticGroup.class, 
                inviteLGroupMemberMsg.getGroupTeamInfo().getGroupObjectId(), 
                new String[]{ JFLogisticGroup.GroupProps.Teams.toString() }, 
                new JFFetchObjectPostAction<JFLogisticGroup>(){

                    @Override
                    public void execute(final JFLogisticGroup fetchedLGroup, final JFCallback callback) {
                        final JFReplyDriverToLogisticGroupMessage msg = (JFReplyDriverToLogisticGroupMessage)JFPushMessageFactory.getInstance().createMessage(JFReplyDriverToLogisticGroupMessage.class);
                        msg.copyReceiverInfo(inviteLGroupMemberMsg);
                        msg.setReplyState (isAccept ? PushReplyState.Accept : PushReplyState.Denied);
                        if (isAccept) {
                            final JFLogisticGroupTeamLightInfo liteInfo = inviteLGroupMemberMsg.getGroupTeamInfo();
                            
                            AppLogger.debug("Accept group's invitation: {group objectId: "
                                            +inviteLGroupMemberMsg.getGroupTeamInfo().getGroupObjectId()
                                            +"}{team info: " + liteInfo.getJson()+"}");
                            putMap(JFUserDriver.DriverProps.MemberGroupInfos.toString(), 
                                    inviteLGroupMemberMsg.getGroupTeamInfo().getGroupObjectId(), 
                                    liteInfo.getJson());
                            //Add the group id to the member list
                            addLogisticGroupObjId(fetchedLGroup.getObjectId());
                            //Add the driver to the group
                            ((JFLogisticGroupProxy)fetchedLGroup).addDriver(JFUserDriverProxy.this);
                            
                            ((JFLogisticGroupProxy)fetchedLGroup).saveInBackground(
                                    new JFCallback() {

                                        @Override
                                        public void onSuccess() {
                                            AppLogger.debug("Accept group's invitation: " +
                                                    "saving driver's info to group succeed.");
                                            
                                            
                                            //Update team user mapping
                                            final JFTeamMemberDriver driverTuMapping = 
                                            (JFTeamMemberDriver)JFObjectFactory
                                                .getInstance().createScratchObject(JFTeamMemberDriver.class);
                                            // The new row maps this driver to the group team taken
                                            // from the invitation.
                                            driverTuMapping.setDriverTeamMapping(JFUserDriverProxy.this, liteInfo);
                                            ((JFTeamMemberDriverProxy)driverTuMapping).saveInBackground(
                                                    new JFCallback() {

                                                        @Override
                                                        public void onUserError(
                                                                JFUserException ue) {
                                                            callback.onUserError(ue);

                                                        }

                                                        @Override
                                                        public void onServerError(
                                                                JFIOException ie) {
                                                            callback.onServerError(ie);
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            AppLogger.debug("Accept group's invitation: " +
                                                                    "saving driver's info to teamuser succeed.");
                                                            // The reply goes out and the alias is bound only
                                                            // after both the group and the row were saved.
                                                            PushServiceManager.getInstance().getPushSender().sendWithCallback(msg, callback);
                                                            PushServiceManager.getInstance().getRegistrar().bindAlias(inviteLGroupMemberMsg.getGroupTeamInfo().getGroupObjectId());
                                                        }

                                            });
                                            
                                        }

                                        @Override
                                        public void onUserError(
                                                JFUserException ue) {
                                            callback.onUserError(ue);
                                            
                                        }

                                        @Override
                                        public void onServerError(
                                                JFIOException ie) {
                                            callback.onServerError(ie);
                                            
                                        }
                                
                            });
                        } else {
                            PushServiceManager.getInstance().getPushSender().sendWithCallback(msg, callback);
                        }
                    }
                }, 
                callback);
        
        
        
    }

    /**
     * Sets the caller's filter to InviteD2L messages in Unread or Read state, then casts every
     * result. Messages of that type in the store must therefore be
     * JFInviteDriverToLogisticGroupMessage instances.
     */
    @Override
    public List getLogisticGroupInvitationNotifications(JFPushMessageFilter filter) {
        filter.setMessageType(JFPushMessageType.InviteD2L);
        filter.setSearchType(JFPushMessageFilter.SEARCH_BY_MESSAGE_TYPE);
        filter.addMessageState(PushMessageStatus.Unread);
        filter.addMessageState(PushMessageStatus.Read);
        
        List<PushMessage> msgList = this.getNotificationMessages(filter);
        List<JFInviteDriverToLogisticGroupMessage> retlist = new ArrayList<JFInviteDriverToLogisticGroupMessage>(msgList.size());
        for (PushMessage msg : msgList) {
            retlist.add((JFInviteDriverToLogisticGroupMessage)msg);
        }
        return retlist;
    }
    
    /**
     * Message-driven removal: the id must name a JFRemoveDriverFromLogisticGroupMessage. It marks
     * the message Processed, fetches the group, removes the group's entry from the info map, saves
     * this driver, deletes this driver's team-member rows for the group and unbinds the group's
     * push alias. Errors and the final result go to callback.
     */
    @Override
    public void removeFromGroupMemberDriver(String msgId, final JFCallback callback){
        PushMessage msg = PushServiceManager.getInstance().getMessageStore().getMessageById(msgId);
        final JFRemoveDriverFromLogisticGroupMessage lGroupMsg = (JFRemoveDriverFromLogisticGroupMessage) msg;
        PushServiceManager.getInstance().getMessageStore().updateStatus(msgId, PushMessageStatus.Processed);
        
       
        
        fetchObjectThenExecuteAction(JFLogisticGroup.class, 
                lGroupMsg.getLogisticGroupInfo().getGroupObjectId(), 
                new String[]{ JFLogisticGroup.GroupProps.Teams.toString() }, 
                new JFFetchObjectPostAction<JFLogisticGroup>(){

                    @Override
                    public void execute(final JFLogisticGroup fetchedLGroup, final JFCallback callback) {
                        final JFLogisticGroupLightInfo info = lGroupMsg.getLogisticGroupInfo();
                        
                        Map map = JFUserDriverProxy.this.getMap(JFUserDriver.DriverProps.MemberGroupInfos.toString());
                        
                        AppLogger.debug("   >>>Remove group "+info.getGroupObjectId()+" from user " + JFUserDriverProxy.this.getObjectId());
                        // As in the other overload, the map is used without a null check, so the
                        // MemberGroupInfos property must be set.
                        map.remove(info.getGroupObjectId());
                        
                        JFUserDriverProxy.this.saveInBackground(new JFCallback() {

                            @Override
                            public void onSuccess() {
                                JFFilter filter = new JFFilter();
                                filter.setIgnoreCache(true);
                                
                                JFQuery query = new JFQuery(JFTeamMemberDriver.class, filter);
                                
                                query.getRawQuery().a(JFTeamMemberUser.TUProps.LGroupObjectId.toString(), (Object) info.getGroupObjectId());
                                query.getRawQuery().a(JFTeamMemberUser.TUProps.UserPointer.toString(), JFUserDriverProxy.this.getParseObject());
                                query.findInBackground(new JFQueryResultListener(){
                                    @Override
                                    public void onQueryResult(List queriedObjects) {
                                        deleteTeamMembers(queriedObjects, callback);
                                        
                                        // Unbound right after the deletes start, not after they
                                        // finish.
                                        PushServiceManager.getInstance().getRegistrar().unbindAlias(info.getGroupObjectId());
                                    }

                                    @Override
                                    public void onQueryFailed(JFException jfe) {
                                        JFException.callbackBasedOnException(callback, jfe);
                                    }
                                    
                    
                                });          
                            }
                            
                            
                            @Override
                            public void onUserError(JFUserException ue) {
                                callback.onUserError(ue);
                            }
                
                            @Override
                            public void onServerError(JFIOException ie) {
                                callback.onServerError(ie);
                            }
                            
                        });
                    }
               
                }, 
                callback);
    }

}
