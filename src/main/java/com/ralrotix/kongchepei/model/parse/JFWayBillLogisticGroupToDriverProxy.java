/*
 * Waybill of type L2D whose recipient is a driver. setRecipient stores the driver's light-info
 * JSON under RecipientInfo and sets the driver, and fetchRecipientDriver later loads that
 * recipient as a JFUserDriver through JFUserFactory using the id from getRecipientInfo.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillCcSupport;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;

import org.json.JSONObject;

import java.util.List;

public class JFWayBillLogisticGroupToDriverProxy extends JFWayBillByLogisticGroupImpl implements JFWayBillLogisticGroupToDriver, JFWayBillCcSupport {

	public JFWayBillLogisticGroupToDriverProxy() {
		super(JFWayBill.WayBillType.L2D);
	}

	public JFWayBillLogisticGroupToDriverProxy(BackendObject backendObject) {
		super(backendObject);
	}

	public JFWayBillLogisticGroupToDriverProxy(JSONObject waybillJson) {
		super(waybillJson);
	}

	@Override
	public void fetchRecipientDriver(final JFGetResultListener listener) {
		// Only one id is requested, the recipient's user object id, and only the first result is
		// passed on to the caller.
		JFUserFactory.getInstance().fetchObject(JFUserDriver.class, new String[] {getRecipientInfo().getUserObjectId()}, new JFQueryResultListener() {

			@Override
			public void onQueryResult(List results) {
				// An empty result list calls neither listener method, so the caller gets no
				// callback at all when no driver matches the stored id.
				if (results.size() > 0) {
					listener.onQueryResult(results.get(0));
				}
			}

			@Override
			public void onQueryFailed(JFException exception) {
				listener.onQueryFailed(exception);
			}});
	}

	@Override
	public String getOrginalWayBillObjectId() {
		return (String) get(JFWayBill.WayBillProps.OrigWayBillObjId.toString());
	}

	@Override
	public void setOriginalWayBill(JFWayBill waybill) {
		copyWayBill(waybill);
		// Written after copyWayBill, so this id is the value left in OrigWayBillObjId even if the
		// copy sets that key; getOrginalWayBillObjectId reads it back.
		put(JFWayBill.WayBillProps.OrigWayBillObjId.toString(), waybill.getObjectId());
	}

	@Override
	public void setRecipient(JFUserDriver driver) {
		JFDriverLightInfo driverInfo = new JFDriverLightInfo(driver);

		put(JFWayBill.WayBillProps.RecipientInfo.toString(), driverInfo.getJson());
		// The recipient JSON and the driver are both set from the same driver argument.
		setDriver(driver);
	}

}
