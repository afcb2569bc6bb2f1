/*
 * Wraps a backend record or a JSON object as a way bill, reading and writing each field as a keyed
 * property named by a WayBillProps constant through the inherited get/put helpers. A bill made
 * from a type gets its implementation type, a generated id and empty paper-copy and freight-photo
 * maps. Before a save, preSaveInBackground derives the HasPaperCopies flag from the paper-copy
 * map. Creator, recipient, shipper and driver are stored as JSON snapshots of light-info objects
 * and rebuilt on each read. fetchCreator and fetchCarrierDriver use the user object id in those
 * snapshots to load the full user asynchronously through JFUserFactory.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsuranceType;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.JFWayBill.SourceType;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillProps;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JFWayBillProxy extends JFAbstractObjectProxy implements JFWayBill {
	
	static Map sTypeToImplClassMap;
	
    /**
     * The full driver object passed to setDriver; only setDriver assigns it. It is never written
     * into the properties (only its light-info JSON is), so for a bill built from a BackendObject
     * or JSON it stays null until setDriver is called.
     */
    private JFUserDriver mDriver;
    
    protected JFWayBillProxy(BackendObject obj) {
		super(obj);
	}
	
    /**
     * Builds a new, unsaved bill whose implementation type is the given WayBillType's string,
     * which getWayBillType later reads back.
     */
    protected JFWayBillProxy(WayBillType type) {
    	
    	setImplObjectType(type.toString());
    	
    	// The id is the text "3012" followed by the current time in milliseconds, e.g. a time
    	// value of 123 gives "3012123"; setWayBillId can replace it.
    	setWayBillId("3012" + new Date().getTime());
    	
		// Paper-copy and freight-photo maps start empty so that getPaperCopyPhotoUrls,
		// getFreightPhotoUrls and preSaveInBackground find a map on a new bill.
		HashMap<String, String> mapPaperCopies = new HashMap<String, String>(0);	
		put(WayBillProps.PaperCopyUrls.toString(), mapPaperCopies);
    
		HashMap<String, String> mapFreightPhotos = new HashMap<String, String>(0);	
		put(WayBillProps.FreightPhotoUrls.toString(), mapFreightPhotos);
    	
	}
    
    protected JFWayBillProxy(JSONObject json) {
		super(json);
	}
    
    /**
     * Copies every WayBillProps value except WayBillType from another bill; values that are null
     * in the source are skipped, so this bill keeps whatever it already had under those keys.
     * baseFrom must be a JFWayBillProxy, or the cast throws ClassCastException.
     */
    protected void copyWayBill(JFWayBill baseFrom) {
    	for ( WayBillProps p : WayBillProps.values()) {
    		if ( !p.equals(WayBillProps.WayBillType)) {
    			Object value = ((JFWayBillProxy)baseFrom).get(p.toString()); 
    			if ( value != null) {
    				AppLogger.debug("Prop=" + p.toString() + " value=" + value);
    				put(p.toString(), value);
    			}
    		}
    	}
    }
    
	/**
	 * Sub class can override to perform additional work prior to save.
	 */
	@Override
	protected void preSaveInBackground() {
    	// isEmpty is called without a null check, so the PaperCopyUrls map must be present; the
    	// type constructor guarantees this for new bills.
    	Map<String, String> mapPaperCopies = (Map) getMap(WayBillProps.PaperCopyUrls.toString());
      
    	// The flag is "T" when the map has at least one entry and "F" when it is empty, and it is
    	// recomputed on every save.
    	put(WayBillProps.HasPaperCopies.toString(), mapPaperCopies.isEmpty() ? "F" :"T");
	}
	
    @Override
    public void addCreatorGuarantyCard(String url) {
    	// Each add appends one URL to the named list property; the matching getters return that
    	// list.
    	addToList(WayBillProps.CreatorGuarantyCard.toString(), url);	
    }    

    @Override
    public void addCreatorInsurance(String url) {
		addToList(WayBillProps.CreatorInsurances.toString(), url);	
    }
    
    /**
     * Insurance types are stored as their string form and turned back into enums by
     * getCreatorInstancesTypes via InsuranceType.getEnum.
     */
    @Override
    public void addCreatorInsuranceType(InsuranceType instype) {
		addToList(WayBillProps.CreatorInsurancesTypes.toString(), instype.toString());	
    }

    
    @Override
    public void addRecipientGuarantyCard(String url) {
		addToList(WayBillProps.RecipientGuarantyCard.toString(), url);	
    }

    @Override
    public void addRecipientInsurance(String url) {
		addToList(WayBillProps.RecipientInsurances.toString(), url);	
    }
    
    @Override
    public void addRecipientInsuranceType(InsuranceType instype) {
		addToList(WayBillProps.RecipientInsurancesTypes.toString(), instype.toString());	
    }
    
    
    
    /**
     * Base class does nothing with recipient info and location; it only reports success.
     */
    public void adjustRecipientToUser(JFCallback callback) {
    	callback.onSuccess();
    }
   
    @Override
	public void destinationArrived(boolean isReady) {
    	put(WayBillProps.DestinationArrived.toString(), isReady);
	}

	@Override
    public void fetchCarrierDriver(final JFGetResultListener listener) {
    	// Loads the driver whose user object id is in the DriverInfo snapshot and passes only the
    	// first result on; an empty result list calls neither listener method, so the caller gets
    	// no reply.
    	JFUserFactory.getInstance().fetchObject(JFUserDriver.class, new String[] {getDriverInfo().getUserObjectId()}, new JFQueryResultListener() {
			@Override
			public void onQueryFailed(JFException e) {
				listener.onQueryFailed(e);
			}

			@Override
			public void onQueryResult(List result) {
				if ( result.size() > 0 ) 
					listener.onQueryResult(result.get(0));
			}
		});
    }

    public void fetchCreator(final JFGetResultListener listener) {
    	// Same lookup as fetchCarrierDriver but for the creator snapshot and JFUser; an empty
    	// result also leaves the listener uncalled.
    	JFUserFactory.getInstance().fetchObject(JFUser.class, new String[] {getCreatorInfo().getUserObjectId()}, new JFQueryResultListener() {
			@Override
			public void onQueryFailed(JFException e) {
				listener.onQueryFailed(e);
			}

			@Override
			public void onQueryResult(List result) {
				if ( result.size() > 0 ) 
					listener.onQueryResult(result.get(0));
			}
		});
    }

    @Override
    public ConfirmationState getConfirmationState() {
    	String tagState = getString(WayBillProps.State.toString());
    	// A bill with no stored state counts as Pending.
    	if ( tagState != null) 
    		return ConfirmationState.getEnum(tagState);
    	return JFWayBill.ConfirmationState.Pending; 
    }

    @Override
    public String getConsigneeName() {
		return getString(WayBillProps.ConsigneeName.toString());
    }

    @Override
    public String getConsigneePhone() {
		return getString(WayBillProps.ConsigneePhone.toString());
    }
    
    @Override
    public JFAddressBookEntry getCreatorAddressBookEntry() {
    	// The entry is built from a fresh creator snapshot, so it reflects the latest setCreator
    	// call.
    	return new JFAddressBookEntry(getCreatorInfo(), false);
    }


    @Override
    public List getCreatorGuarantyCard() {
    	return getList(WayBillProps.CreatorGuarantyCard.toString());
    }
    
    @Override
    public JFUserLightInfo getCreatorInfo() {
    	// A new JFUserLightInfo is built from the stored JSON on every call.
    	return new JFUserLightInfo(getJSONObject(WayBillProps.CreatorInfo.toString()));
    }

    @Override
    public List getCreatorInstancesTypes() {
    	// Returns null when no types were ever added; otherwise a new list of the same length,
    	// with each stored string converted in order, e.g. two stored strings give two enums.
    	List tagInstypesStr = getList(WayBillProps.CreatorInsurancesTypes.toString());
    	List insTypes = null;
    	if ( tagInstypesStr != null ) {
    		insTypes = new ArrayList(tagInstypesStr.size());
    		for ( String  t : (List<String>) tagInstypesStr) {
    			insTypes.add(InsuranceType.getEnum(t));
        	}
    	}	
    	return insTypes;
    }

    @Override
    public List getCreatorInsurances() {
    	return getList(WayBillProps.CreatorInsurances.toString());
    }
    
    @Override
    public JFGeoLocation getDeparLoc() {
    	return getGeoLocation(WayBillProps.DepartGeoLoc.toString());
    }

    @Override
    public String getDepartAddress() {
    	return getString(WayBillProps.DepartAddr.toString());
    }
    
    @Override
    public JFCityLocation getDepartCity() {
    	return getCityLocation(WayBillProps.DepartCity.toString());
    }
    
    @Override
    public String getDescription() {
		// Unlike most getters this casts the raw value, so a non-String value under Desc throws
		// ClassCastException.
		return (String) get(WayBillProps.Desc.toString());
    }

    @Override
    public String getDestAddress() {
		return (String) optString(WayBillProps.DestAddr.toString());
    }

    @Override
    public JFGeoLocation getDestLoc() {
    	return getGeoLocation(WayBillProps.DestGeoLoc.toString());
    }
    
    @Override
    public JFCityLocation getDestinationCity() {
    	return getCityLocation(WayBillProps.DestCity.toString());
    }
    
    @Override
    public String getDispatcherReviewId() {
    	return getString(WayBillProps.DispatcherReviewId.toString());
    }
    
    @Override
    public int getDispatcherReviewPoints() {
    	return getInt(WayBillProps.DispatcherReviewPoints.toString());
    }
    
    public JFUserDriver getDriver() {
    	// Returns the held object, not one rebuilt from DriverInfo.
    	return mDriver;
    }
    
    @Override
    public JFDriverLightInfo getDriverInfo() {
    	// Rebuilt from the DriverInfo JSON that setDriver stores.
    	return new JFDriverLightInfo(getJSONObject(WayBillProps.DriverInfo.toString()));
    }
    
    @Override
    public String getDriverReviewId() {
    	return getString(WayBillProps.DriverReviewId.toString());
    }
    
    @Override
    public int getDriverReviewPoints() {
    	return getInt(WayBillProps.DriverReviewPoints.toString());
    }

    @Override
    public Date getEffectiveDate() {
    	return getDate(WayBillProps.EffectiveDate.toString());
    }
    
    @Override
    public String getExternalWayBillId() {
		return getString(WayBillProps.ExternalWayBillId.toString());
    }
    
    @Override
    public Map getFreightPhotoUrls() {
		return getMap(WayBillProps.FreightPhotoUrls.toString());
    }

    @Override
    public String getFreightRecipientPhone() {
    	return getString(WayBillProps.FreightRecipientPhone.toString());
    }
    
    @Override
    public String getFreightRecipientUserId() {
    	return getString(WayBillProps.FreightRecipientUserId.toString());
    }
    
    @Override
    public Integer getFreightType() {
    	return (getInt(WayBillProps.FreightType.toString()));
    }
    
    @Override
    public Date getIssueDate() {
    	return getDate(WayBillProps.IssueTime.toString());
    }

    @Override
    public Map getPaperCopyPhotoUrls() {
		return getMap(WayBillProps.PaperCopyUrls.toString());
    }

    @Override
    public Integer getPrice() {
		return getInt(WayBillProps.Price.toString());
    }
    
    
    @Override
    public JFAddressBookEntry getReceiverAddressBookEntry() {
    	return new JFAddressBookEntry(getRecipientInfo(), false);
    }

    
    @Override
    public List getRecipientGuarantyCard() {
    	return getList(WayBillProps.RecipientGuarantyCard.toString());
    }
    
    @Override
    public JFUserLightInfo getRecipientInfo() {
    	return new JFUserLightInfo(getJSONObject(WayBillProps.RecipientInfo.toString()));
    }

    @Override
    public List getRecipientInstancesTypes() {
    	// Same conversion as getCreatorInstancesTypes, applied to the recipient's type list; null
    	// when none were added.
    	List tagInstypesStr = getList(WayBillProps.RecipientInsurancesTypes.toString());
    	List insTypes = null;
    	if ( tagInstypesStr != null ) {
    		insTypes = new ArrayList(tagInstypesStr.size());
    		for ( String  t : (List<String>) tagInstypesStr) {
    			insTypes.add(InsuranceType.getEnum(t));
        	}
    	}	
    	return insTypes;
    }

    @Override
    public List getRecipientInsurances() {
    	return getList(WayBillProps.RecipientInsurances.toString());
    }

    @Override
    public JFUserLightInfo getShipperInfo() {
    	return new JFUserLightInfo(getJSONObject(WayBillProps.ShipperInfo.toString()));
    }

    @Override
    public String getShipperReviewId() {
    	return getString(WayBillProps.ShipperReviewId.toString());
    }
    
    @Override
    public int getShipperReviewPoints() {
    	return getInt(WayBillProps.ShipperReviewPoints.toString());
    }
    
    @Override
    public SourceType getSourceType() {
    	String tagType = getString(WayBillProps.SourceType.toString());
    	// valueOf needs the exact constant name, so a missing value throws NullPointerException
    	// and an unknown one throws IllegalArgumentException.
    	return SourceType.valueOf(tagType);
    }
    
	@Override
	public Integer getVolume() {
    	return (getInt(WayBillProps.Volume.toString()));
    }
	
    @Override
    public String getWayBillId() {
    	return getString(WayBillProps.WBid.toString());
    }

    @Override
    public WayBillType getWayBillType() {
    	// The type is read from the implementation-type property set by the type constructor, not
    	// from a WayBillProps key.
    	return WayBillType.getEnum( getString(AbsObjProp.ObjImplType.toString()) );
    }

	@Override
	public Integer getWeight() {
    	return (getInt(WayBillProps.Weight.toString()));
    }

	@Override
	public boolean isDestinationArrived() {
		return getBoolean(WayBillProps.DestinationArrived.toString());
	}
	
	@Override
    public void setConfirmationState(ConfirmationState state) {
    	// Stored as the state's string, which getConfirmationState turns back with
    	// ConfirmationState.getEnum.
    	put(WayBillProps.State.toString(), state.toString());
    }

    @Override
    public void setConsigneeName(String str) {
		put(WayBillProps.ConsigneeName.toString(), str);
    }
    
    @Override
    public void setConsigneePhone(String str) {
		put(WayBillProps.ConsigneePhone.toString(), str);
    }

    /**
     * Converts the user to a light-info snapshot and delegates, so subclasses that override this
     * overload can add their own steps.
     */
    public void setCreator(JFUser user) {
    	setCreator( new JFUserLightInfo(user));
    }
    
	public void setCreator(JFUserLightInfo usr) {
    	// Only the snapshot JSON is kept; getCreatorInfo rebuilds a JFUserLightInfo from it.
    	put(WayBillProps.CreatorInfo.toString(), usr.getJson());
    }
	
    @Override
    public void setDepartAddress(String addr){
    	put(WayBillProps.DepartAddr.toString(), addr);
    }

    @Override
    public void setDepartCity(JFCityLocation ciyLoc){
    	putCityLocation(WayBillProps.DepartCity.toString(), ciyLoc);
    }

    @Override
    public void setDepartLoc(JFGeoLocation geoLoc){
    	putGeoLocation(WayBillProps.DepartGeoLoc.toString(), geoLoc);
    }

    @Override
    public void setDescription(String str) {
		put(WayBillProps.Desc.toString(), str);
    }

    @Override
    public void setDestAddress(String str) {
    	put(WayBillProps.DestAddr.toString(), str);    
    }

    @Override
    public void setDestinationCity(JFCityLocation ciyLoc) {
    	putCityLocation(WayBillProps.DestCity.toString(), ciyLoc);
    }

    @Override
    public void setDestLoc(JFGeoLocation geoLoc) {
    	putGeoLocation(WayBillProps.DestGeoLoc.toString(), geoLoc);
    }
    
    @Override
    public void setDispatcherReviewId(String reviewId) {
    	put(WayBillProps.DispatcherReviewId.toString(), reviewId);
    }
    
    @Override
    public void setDispatcherReviewPoints(int points) {
    	put(WayBillProps.DispatcherReviewPoints.toString(), points);
    }
    
    @Override
    public void setDriver(JFUserDriver driver) {
    	// Keeps the full object for getDriver and stores its light-info JSON under DriverInfo for
    	// getDriverInfo and fetchCarrierDriver.
    	mDriver = driver;
    	JFDriverLightInfo driverLightInfo = new JFDriverLightInfo(driver);
    	put(WayBillProps.DriverInfo.toString(), driverLightInfo.getJson());
    }
    
    @Override
    public void setDriverReviewId(String reviewId) {
    	put(WayBillProps.DriverReviewId.toString(), reviewId);
    }
    
    @Override
    public void setDriverReviewPoints(int points) {
    	put(WayBillProps.DriverReviewPoints.toString(), points);
    }

    @Override
    public void setEffetiveDate(Date date) {
    	// Stored under EffectiveDate, which getEffectiveDate reads.
    	put(WayBillProps.EffectiveDate.toString(), date);
    }

    @Override
    public void setExternalWayBillId(String id) {
		put(WayBillProps.ExternalWayBillId.toString(), id);
    }
    
    @Override
    public void setFreightRecipientPhone(String phone) {
    	put(WayBillProps.FreightRecipientPhone.toString(), phone);
    }
    
    @Override
    public void setFreightRecipientUserId(String uid) {
    	put(WayBillProps.FreightRecipientUserId.toString(), uid);
    }
    
    @Override
    public void setFreightType(Integer freightType) {
    	put(WayBillProps.FreightType.toString(), freightType);
    }
    
    @Override
    public void setIssueDate(Date date) {
    	put(WayBillProps.IssueTime.toString(), date);
    }
    
    @Override
    public void setPrice(Integer price) {
		put(WayBillProps.Price.toString(), price);
    }

    /**
     * Stores the recipient as a user snapshot; the shipper-to-driver subclass adds an overload
     * that takes a driver instead.
     */
    protected void setRecipient(JFUser usr) {
    	JFUserLightInfo recipientInfo = new JFUserLightInfo(usr);
    	put(WayBillProps.RecipientInfo.toString(), recipientInfo.getJson());
    }	
    
    @Override
    public void setShipperInfo(JFUserLightInfo si) {
		put(WayBillProps.ShipperInfo.toString(), si.getJson());
    }
    
    @Override
    public void setShipperReviewId(String reviewId) {
    	put(WayBillProps.ShipperReviewId.toString(), reviewId);
    }
    
    @Override
    public void setShipperReviewPoints(int points) {
    	put(WayBillProps.ShipperReviewPoints.toString(), points);
    }
    
    @Override
    public void setSourceType(SourceType type) {
    	put(WayBillProps.SourceType.toString(), type.toString());
    }
    
	@Override
	public void setVolume(Integer volume) {
		put(WayBillProps.Volume.toString(), volume);
    }

	public void setWayBillId(String wid) {
		// Overwrites the id generated by the type constructor.
		put(WayBillProps.WBid.toString(), wid);
    }

	@Override
	public void setWeight(Integer weight) {
		put(WayBillProps.Weight.toString(), weight);
    }
}
