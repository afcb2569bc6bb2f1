/*
 * Represents an S2D way bill, where the recipient is a driver. setCreator also records the creator
 * as shipper, and setRecipient stores the driver both as recipient info and as the bill's driver.
 * setOriginalWayBill copies the fields of another bill and records that bill's object id.
 * fetchRecipientDriver loads the recipient as a full driver record.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillProps;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.JFWayBillCcSupport;
import com.ralrotix.kongchepei.model.JFWayBillShipperToDriver;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.List;

import org.json.JSONObject;

public class JFWayBillShipperToDriverProxy extends JFWayBillProxy implements JFWayBillCcSupport, JFWayBillShipperToDriver {
	
	public JFWayBillShipperToDriverProxy() {
		super(WayBillType.S2D);
	}
	
	public JFWayBillShipperToDriverProxy(BackendObject obj) {
		super(obj);
	}
	
	public JFWayBillShipperToDriverProxy(JSONObject json) {
		super(json);
	}

	@Override
	public void fetchRecipientDriver(final JFGetResultListener listener) {
    	// Looks up the recipient snapshot's user object id as a JFUserDriver and forwards only the
    	// first result; an empty result list calls no listener method.
    	JFUserFactory.getInstance().fetchObject(JFUserDriver.class, new String[] {getRecipientInfo().getUserObjectId()}, new JFQueryResultListener() {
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
	public String getOrginalWayBillObjectId() {
		// Returns the object id that setOriginalWayBill recorded, or null if it was never called.
		return (String)get(WayBillProps.OrigWayBillObjId.toString());
	}
	
	@Override
	public void setCreator(JFUser usr) {
		super.setCreator(usr);
		// Creator and shipper are made from the same user, so both snapshots match.
		setShipperInfo(new JFUserLightInfo(usr));
	}
	
	@Override
	public void setOriginalWayBill(JFWayBill baseFrom) {
		// The copy runs first so that the put below replaces any OrigWayBillObjId value copied
		// from baseFrom; baseFrom must be a JFWayBillProxy because copyWayBill casts it.
		copyWayBill(baseFrom);
		put(WayBillProps.OrigWayBillObjId.toString(), baseFrom.getObjectId());
	}
	
	@Override
	public void setRecipient(JFUserDriver driver) {
    	JFDriverLightInfo driverLightInfo = new JFDriverLightInfo(driver);
    	put(WayBillProps.RecipientInfo.toString(), driverLightInfo.getJson());
    	// setDriver stores DriverInfo and keeps the object, so getDriver and getDriverInfo
    	// describe the same driver as the recipient info.
    	setDriver(driver);
	}
}
