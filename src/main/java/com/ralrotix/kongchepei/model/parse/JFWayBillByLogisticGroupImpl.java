/*
 * Waybill arranged by a logistic group, storing a JSON summary of the group under GroupInfo next
 * to the base waybill fields. copyWayBill extends the base copy with the group-specific
 * properties. fetchLogisticGroup turns the stored group id back into a full JFLogisticGroup
 * through the user factory.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillProps;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.JFWayBillByLogisticGroup;
import com.ralrotix.kongchepei.model.JFWayBillByLogisticGroup.LProps;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.List;

import org.json.JSONObject;

class JFWayBillByLogisticGroupImpl extends JFWayBillProxy implements
		JFWayBillByLogisticGroup {

	protected JFWayBillByLogisticGroupImpl(final BackendObject parseObject) {
		super(parseObject);
	}

	protected JFWayBillByLogisticGroupImpl(WayBillType wayBillType) {
		super(wayBillType);
	}

	protected JFWayBillByLogisticGroupImpl(final JSONObject json) {
		super(json);
	}

	@Override
	protected void copyWayBill(final JFWayBill src) {
		super.copyWayBill(src);
		if (src instanceof JFWayBillByLogisticGroup) {
			for (LProps prop : LProps.values()) {
				if (!prop.equals(WayBillProps.WayBillType)) {
					Object obj = ((JFWayBillProxy) src).get(prop.toString());
					if (obj != null) {
						AppLogger.debug("Prop=" + prop.toString() + " value=" + obj);
						put(prop.toString(), obj);
					}
				}
			}
		}
	}

	@Override
	public void fetchLogisticGroup(final JFGetResultListener listener) {
		
		// Looks the group up by the id in GroupInfo and hands the first match to the listener; an
		// empty result calls neither listener method.
		JFUserFactory.getInstance().fetchObject(JFLogisticGroup.class, 
				new String[] { getGroupInfo().getGroupObjectId() }, new JFQueryResultListener() {
					
					@Override
					public void onQueryResult(List results) {
						if (results.size() > 0) {
							listener.onQueryResult(results.get(0));
						}
					}
					
					@Override
					public void onQueryFailed(JFException localizedException) {
						listener.onQueryFailed(localizedException);
					}
				});
	}

	@Override
	public JFAddressBookEntry getCreatorAddressBookEntry() {
		// Pairs the creator with the group summary to build the address-book entry.
		JFUserLightInfo creatorInfo = getCreatorInfo();
		JFLogisticGroupLightInfo info = getGroupInfo();
		return new JFAddressBookEntry(creatorInfo, info, false);
	}

	@Override
	public JFLogisticGroupLightInfo getGroupInfo() {
		final JSONObject json = getJSONObject(LProps.GroupInfo.toString());
		return new JFLogisticGroupLightInfo(json);
	}

	@Override
	public void setLogisticGroup(final JFLogisticGroup group) {
		// Stores a light summary of the group as JSON, which getGroupInfo rebuilds into a new
		// object on each call.
		JFLogisticGroupLightInfo info = new JFLogisticGroupLightInfo(group);
		put(LProps.GroupInfo.toString(), info.getJson());
	}

}
