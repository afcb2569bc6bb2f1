/*
 * Holds one address-book row: a contact's light user info, optional logistic group info, and
 * counts and latest times of phone calls and push messages. An entry is either read from a content
 * provider cursor row or created fresh for a first call or message. getContentValues turns it back
 * into a row for the provider. The groupby object id keys an entry by its group when group info is
 * given, otherwise by its user. Distance exists only in memory: it is neither read from the cursor
 * nor written to the values.
 */
package com.ralrotix.kongchepei.model.common;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JFAddressBookEntry {
	
	/**
	 * Filled from the _ID column or by setMessageId; stays null for freshly built entries until
	 * set.
	 */
	private String messageId;
	
	private JFUser.UserType userType;
	private JFUserLightInfo userInfo;
	
	/**
	 * Group object id for group-based entries, user object id otherwise; getObjectId returns it.
	 */
	private final String groupbyObjectId;
	
	private JFLogisticGroupLightInfo groupInfo;
	
	private long latestPhoneCallTime;
	private long latestPushMessageTime;
	private int numberOfPhoneCalls;
	private int numberOfPushMessages;
	
	/**
	 * Stays 0 until setDistance is called.
	 */
	private double distance = 0;

	/**
	 * Expects the cursor to sit on a row; every column is looked up by its name from the address
	 * book contract.
	 */
	public JFAddressBookEntry(Cursor cursor) {
		this.messageId = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns._ID.getName()));
		
		this.latestPhoneCallTime = cursor.getLong(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.LATEST_PHONE_CALL_TIME.getName()));
		this.latestPushMessageTime = cursor.getLong(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.LATEST_PUSH_MESSAGE_TIME.getName()));
		this.numberOfPhoneCalls = cursor.getInt(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PHONE_CALLS.getName()));
		this.numberOfPushMessages = cursor.getInt(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PUSH_MESSAGE.getName()));
		
		this.groupbyObjectId = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.GROUPBY_OBJECTID.getName()));
		
		try {
			// The user info column holds a JSON string that is parsed into the light user info.
			String jsonStr = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.USERINFO.getName()));
			JSONObject json = new JSONObject(jsonStr);
			this.userInfo = new JFUserLightInfo(json);
			
			// Group info is optional: a null column gives a null groupInfo, as for user-only
			// entries.
			jsonStr = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.AddressBook.Columns.GROUPINFO.getName()));
			this.groupInfo = (jsonStr != null ? new JFLogisticGroupLightInfo(new JSONObject(jsonStr)) : null);
		} catch (JSONException e) {
			// A malformed JSON column surfaces as IllegalArgumentException rather than a checked
			// exception.
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * groupInfo must not be null because its id becomes the key, and isPhoneCall is unboxed, so it
	 * must not be null either.
	 */
	public JFAddressBookEntry(JFUserLightInfo userInfo, JFLogisticGroupLightInfo groupInfo, Boolean isPhoneCall) {
		this.userInfo = userInfo;
		this.groupInfo = groupInfo;
		this.groupbyObjectId = groupInfo.getGroupObjectId();
		
		// Only one counter starts at 1 with the current time; the other counter and its time keep
		// their default of 0.
		if (isPhoneCall) {
			this.numberOfPhoneCalls = 1;
			this.latestPhoneCallTime = (new Date()).getTime();
		} else {
			this.numberOfPushMessages = 1;
			this.latestPushMessageTime = (new Date()).getTime();
		}
	}
	
	/**
	 * User-only entry keyed by the user's own object id, with no group info.
	 */
	public JFAddressBookEntry(JFUserLightInfo userInfo, boolean isPhoneCall) {
		this.userInfo = userInfo;
		this.groupInfo = null;
		this.groupbyObjectId = userInfo.getUserObjectId();
		
		if (isPhoneCall) {
			this.numberOfPhoneCalls = 1;
			this.latestPhoneCallTime = (new Date()).getTime();
		} else {
			this.numberOfPushMessages = 1;
			this.latestPushMessageTime = (new Date()).getTime();
		}
	}
	
	public String getCompanyName() {
		return getUserInfo().getCompanyName();
	}
	
	/**
	 * _ID and distance are not put, so neither the message id nor the distance goes into the
	 * values.
	 */
	public ContentValues getContentValues() {
		ContentValues c = new ContentValues();
		
		c.put(JFAddressBookContent.AddressBook.Columns.GROUPBY_OBJECTID.getName(), this.groupbyObjectId);
		c.put(JFAddressBookContent.AddressBook.Columns.USER_OBJECTID.getName(), getUserInfo().getUserObjectId());
		c.put(JFAddressBookContent.AddressBook.Columns.USERINFO.getName(), getUserInfo().getJson().toString());
		
		// Group columns are written only when group info exists; otherwise they are left out of
		// the values entirely.
		if (getGroupInfo() != null) {
			c.put(JFAddressBookContent.AddressBook.Columns.GROUPINFO.getName(), getGroupInfo().getJson().toString());
			c.put(JFAddressBookContent.AddressBook.Columns.GROUP_OBJECTID.getName(), getGroupInfo().getGroupObjectId());
		}
		
		c.put(JFAddressBookContent.AddressBook.Columns.LATEST_PHONE_CALL_TIME.getName(), this.latestPhoneCallTime);
		c.put(JFAddressBookContent.AddressBook.Columns.LATEST_PUSH_MESSAGE_TIME.getName(), this.latestPushMessageTime);
		
		c.put(JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PHONE_CALLS.getName(), this.numberOfPhoneCalls);
		c.put(JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PUSH_MESSAGE.getName(), this.numberOfPushMessages);
		
		return c;
	}
	
	public double getDistance() {
		return this.distance;
	}
	
	public JFLogisticGroupLightInfo getGroupInfo() {
		return this.groupInfo;
	}
	
	public long getLatestPhoneCallTime() {
		return this.latestPhoneCallTime;
	}
	
	public long getLatestPushMessageTime() {
		return this.latestPushMessageTime;
	}
	
	public String getMessageId() {
		return this.messageId;
	}
	
	public int getNumberOfPhoneCalls() {
		return this.numberOfPhoneCalls;
	}
	
	public int getNumberOfPushMessages() {
		return this.numberOfPushMessages;
	}
	
	/**
	 * Dispatcher entries resolve to JFLogisticGroup; every other user type resolves to the class
	 * its UserType reports.
	 */
	public Class getObjectClassType() {
		JFUser.UserType userType = getUserInfo().getUserType();
		return (userType == JFUser.UserType.Dispatcher ? JFLogisticGroup.class : userType.getUserTypeClass());
	}
	
	public String getObjectId() {
		return this.groupbyObjectId;
	}
	
	public String getPhotoUrl() {
		return (getUserInfo().getUserType() == JFUser.UserType.Dispatcher ? getUserInfo().getIconUrl() : getUserInfo().getIconUrl());
	}
	
	public JFUserLightInfo getUserInfo() {
		return this.userInfo;
	}
	
	public String getUserPhoneNumber() {
		return getUserInfo().getUserPhoneNumber();
	}
	
	/**
	 * The Double is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	@Override
	public String toString() {
		return "JFAddressBookEntry "
				+ " msgId=" + this.messageId
				+ " userType=" + this.userType
				+ " companyName=" + this.userInfo.getCompanyName()
				+ "\n numberOfPhoneCall=" + this.numberOfPhoneCalls
				+ " numberOfPushMessage=" + this.numberOfPushMessages
				+ " latestPhoneCallTime=" + this.latestPhoneCallTime
				+ " latestPushMessageTime=" + this.latestPushMessageTime
				+ " distance=" + this.distance;
	}

}
