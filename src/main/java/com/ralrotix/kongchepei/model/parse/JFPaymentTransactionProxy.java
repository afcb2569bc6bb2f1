/*
 * Typed view of a payment record held in the shared backend-object proxy: the payer id, status,
 * amount, payment type and refund, with the payment id taken from the object id. Both enums are
 * stored as their string form and rebuilt on read.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFPaymentTransaction.PayStatus;
import com.ralrotix.kongchepei.model.JFPaymentTransaction.PaymentType;
import com.ralrotix.kongchepei.model.JFPaymentTransaction.Props;

public class JFPaymentTransactionProxy extends JFObjectProxy implements JFPaymentTransaction {
	
	public JFPaymentTransactionProxy(){
		super();
	}
	public JFPaymentTransactionProxy(BackendObject obj){
		super(obj);
	}

	@Override
	public String getPaymentId() {
		// The payment id is the backend object id, so it exists only once the object has an id.
		return this.getObjectId();
	}

	@Override
	public String getPayerObjectId() {
		// The payer is kept under the UserId key as a plain id string, not as an object reference.
		return this.getString(Props.UserId.toString());
	}

	@Override
	public void setPayerObjectId(String id) {
		this.put(Props.UserId.toString(), id);
	}

	@Override
	public PayStatus getPayStatus() {
		// Parsed with PayStatus.getEnum, whereas the payment type below uses Enum.valueOf.
		return PayStatus.getEnum(this.getString(Props.PayStatus.toString()));
	}

	@Override
	public void setPayStatus(PayStatus status) {
		this.put(Props.PayStatus.toString(), status.toString());
	}

	@Override
	public Double getAmount() {
		return this.getDouble(Props.Amount.toString());
	}

	@Override
	public void setAmount(Double amount) {
		this.put(Props.Amount.toString(), amount);
	}

	@Override
	public PaymentType getPaymentType() {
		// Enum.valueOf throws NullPointerException when no type is stored and
		// IllegalArgumentException when the string matches no constant name.
		return PaymentType.valueOf(this.getString(Props.PaymentType.toString()));
	}

	@Override
	public void setPaymentType(PaymentType type) {
		this.put(Props.PaymentType.toString(), type.toString());
	}
	@Override
	public Double getRefund() {
		return this.getDouble(Props.Refund.toString());
	}
	@Override
	public void setRefund(Double refund) {
		this.put(Props.Refund.toString(), refund);
		
	}

}
