/*
 * Records a phone call between two users as a push message of type PhoneCall. setCaller and
 * setCallee copy each side's id, phone number, company name and icon into the JSON. They also set
 * the base sender and receiver, so the callee's user type decides the delivery action. Begin time,
 * length and caller city are stored alongside, and the getters read them back on the receiving
 * side. Names and photos are read as optional, while ids and phone numbers are read as required.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord.PhoneProps;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushMarker;

import java.util.Date;

import org.json.JSONObject;

public class JFParsePhoneCallRecordMessage extends JFParseAddressBookSupportImpl implements JFPhoneCallRecord, PushMarker {

	/**
	 * Stores the last known location's JSON under the caller city key right away; setCaller later
	 * replaces it with just the city name.
	 */
	public JFParsePhoneCallRecordMessage() {
		super(JFPushMessageType.PhoneCall);
		
		JFGeoLocation callerLocation = LocationProvider.getInstance().getLastLocation();
		put(PhoneProps.CallerLocCity.toString(), callerLocation.getJson());
	}

	public JFParsePhoneCallRecordMessage(JSONObject json) {
		super(json);
	}

	@Override
	public Date getBeginningTime() {
		// Begin time is held as epoch milliseconds, matching setBeginningTime, so a stored 0 gives
		// the start of 1970 UTC.
		Long millisec = getLong(PhoneProps.BeginTime.toString());
		return new Date(millisec);
	}

	@Override
	public String getCalleeName() {
		return optString(PhoneProps.CalleeName.toString());
	}

	@Override
	public String getCalleeObjectId() {
		return getString(PhoneProps.CalleeObjectId.toString());
	}

	@Override
	public String getCalleePhoneNo() {
		return getString(PhoneProps.CalleePhoneNo.toString());
	}

	@Override
	public String getCalleePhoto() {
		return optString(PhoneProps.CalleePhoto.toString());
	}

	@Override
	public String getCallerLocation() {
		return getString(PhoneProps.CallerLocCity.toString());
	}

	@Override
	public String getCallerName() {
		return optString(PhoneProps.CallerName.toString());
	}

	@Override
	public String getCallerObjectId() {
		return getString(PhoneProps.CallerObjectId.toString());
	}

	@Override
	public String getCallerPhoneNo() {
		return getString(PhoneProps.CallerPhoneNo.toString());
	}

	@Override
	public String getCallerPhoto() {
		return optString(PhoneProps.CallerPhoto.toString());
	}
	
	/**
	 * The incoming entry is built from the base sender info and the outgoing one from the receiver
	 * info, which are the caller and callee once setCaller and setCallee have run.
	 */
	public JFAddressBookEntry getIncomingAddressBookEntry() {
		JFUserLightInfo userInfo = getSenderInfo();
		JFAddressBookEntry addressBookEntry = new JFAddressBookEntry(userInfo, false);
		return addressBookEntry;
	}
	
	public JFAddressBookEntry getOutgoingAddressBookEntry() {
		JFUserLightInfo userInfo = getReceiverInfo();
		JFAddressBookEntry addressBookEntry = new JFAddressBookEntry(userInfo, false);
		return addressBookEntry;
	}

	@Override
	public int getLengthInSeconds() {
		return getInt(PhoneProps.Length.toString());
	}
	
	/**
	 * Returns 0, so no sound or vibration flag is set, whatever the current user's settings are.
	 */
	@Override
	public long getNotificationType() {
		return 0;
	}

	@Override
	protected String prepareMessage() {
		// The text is the caller's stored name, which setCaller takes from the company name,
		// followed by a fixed phrase; the title reuses it.
		return getCallerName() + "给你打了电话";
	}

	@Override
	protected String prepareTitle() {
		return prepareMessage();
	}

	@Override
	public void setBeginningTime(Date utcDate) {
		put(PhoneProps.BeginTime.toString(), utcDate.getTime());
	}

	@Override
	public void setCallee(JFUser user) {
		put(PhoneProps.CalleeObjectId.toString(), user.getObjectId());
		put(PhoneProps.CalleePhoneNo.toString(), user.getMobileNo());
		put(PhoneProps.CalleeName.toString(), user.getCompanyName());
		put(PhoneProps.CalleePhoto.toString(), user.getIconUrl());

		setReceiver(user);
	}

	@Override
	public void setCaller(JFUser user) {
		put(PhoneProps.CallerObjectId.toString(), user.getObjectId());
		put(PhoneProps.CallerPhoneNo.toString(), user.getMobileNo());
		put(PhoneProps.CallerName.toString(), user.getCompanyName());
		put(PhoneProps.CallerPhoto.toString(), user.getIconUrl());
		
		JFGeoLocation callerLoc = LocationProvider.getInstance().getLastLocation();
		put(PhoneProps.CallerLocCity.toString(), callerLoc.getCityName());

		setSender(user);
	}

	@Override
	public void setLengthInSeconds(Integer lengthInSeconds) {
		put(PhoneProps.Length.toString(), lengthInSeconds);
	}
}
