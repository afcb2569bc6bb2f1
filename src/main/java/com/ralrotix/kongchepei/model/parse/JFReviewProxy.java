/*
 * Stores a review's fields as strings on the wrapped backend object, each under the name of the
 * matching Props constant. The credit type is saved as its toString text and read back through
 * CreditType.getEnum.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFReview.CreditType;
import com.ralrotix.kongchepei.model.JFReview.Props;

public class JFReviewProxy extends JFObjectProxy implements JFReview {

	public JFReviewProxy()
	{
		// default
	}

    public JFReviewProxy(BackendObject parseObj)
	{
		super(parseObj);
	}
	
	/**
	 * Reads the key setRevieweeId writes; unlike the other getters it has no get prefix or
	 * override.
	 */
	public String RevieweeId() {
		return this.getString(Props.RevieweeId.toString());
	}

	@Override
	public CreditType getCreditType() {
		return CreditType.getEnum(getString(Props.CreditType.toString()));
	}

	@Override
	public String getReason() {
		return getString(Props.Reason.toString());
	}

	@Override
	public String getUserId() {
		return getString(Props.UserId.toString());
	}

	@Override
	public String getWayBillObjId() {
		return getString(Props.WayBillObjId.toString());
	}

	@Override
	public void setCreditType(CreditType creditType) {
		// A null credit type throws here.
		this.put(Props.CreditType.toString(), creditType.toString());
	}

	@Override
	public void setReason(String reason) {
		this.put(Props.Reason.toString(), reason);
	}

	@Override
	public void setRevieweeId(String revieweeId) {
		this.put(Props.RevieweeId.toString(), revieweeId);
		
	}

	@Override
	public void setUserId(String userId) {
		this.put(Props.UserId.toString(), userId);
		
	}

	@Override
	public void setWayBillObjId(String wayBillObjId) {
		this.put(Props.WayBillObjId.toString(), wayBillObjId);
	}

}
