/*
 * Waybill of type L2S whose recipient is a shipper. setRecipient saves the shipper's light-info
 * JSON under RecipientInfo and as shipper info, and fetchRecipientShipper loads the recipient as a
 * JFUserShipper by the id from getRecipientInfo.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import org.json.JSONObject;

import java.util.List;

public class JFWayBillLogisticGroupToShipperProxy extends JFWayBillByLogisticGroupImpl implements JFWayBillLogisticGroupToShipper {

	public JFWayBillLogisticGroupToShipperProxy() {
		super(JFWayBill.WayBillType.L2S);
	}

	public JFWayBillLogisticGroupToShipperProxy(BackendObject backendObject) {
		super(backendObject);
	}

	public JFWayBillLogisticGroupToShipperProxy(JSONObject waybillJson) {
		super(waybillJson);
	}

	@Override
	public void fetchRecipientShipper(final JFGetResultListener listener) {
		JFUserFactory.getInstance().fetchObject(JFUserShipper.class, new String[] {getRecipientInfo().getUserObjectId()}, new JFQueryResultListener() {

			@Override
			public void onQueryResult(List results) {
				// With an empty list neither callback fires, so a caller waiting on the listener
				// hears nothing when no shipper matches.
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
	public void setRecipient(JFUserShipper shipper) {
		JFUserLightInfo shipperInfo = new JFUserLightInfo(shipper);

		put(JFWayBill.WayBillProps.RecipientInfo.toString(), shipperInfo.getJson());
		// The same JFUserLightInfo object built from the shipper is given to setShipperInfo, so
		// both records describe one shipper.
		setShipperInfo(shipperInfo);
	}

}
