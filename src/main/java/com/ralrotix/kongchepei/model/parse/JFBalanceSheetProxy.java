/*
 * Balance-sheet entry held as JFObjectProxy properties, where each getter reads one property and
 * each setter writes it, keyed by the string form of a BalProps constant. Amount is a Double. The
 * other fields are string ids tying the entry to a user, payment, waybill, insurance and guaranty
 * card, plus a free-text note. Nothing is validated or derived here, so each setter hands its
 * argument, null included, straight to put.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFBalanceSheet.BalProps;

public class JFBalanceSheetProxy extends JFObjectProxy implements JFBalanceSheet {

    /**
     * Builds a fresh entry; the BackendObject constructor wraps an existing stored record instead.
     */
    public JFBalanceSheetProxy()
    {
        super();
    }

    public JFBalanceSheetProxy(BackendObject parseObject)
    {
        super(parseObject);
    }


    @Override
    public Double getAmount() {
        return this.getDouble(BalProps.Amount.toString());
    }

    @Override
    public String getGuarantyCardId() {
        return this.getString(BalProps.GuarantyCardId.toString());
    }

    @Override
    public String getInsuranceId() {
        return this.getString(BalProps.InsuranceId.toString());
    }

    @Override
    public String getNote() {
        return this.getString(BalProps.Note.toString());
    }

    @Override
    public String getPaymentId() {
        return this.getString(BalProps.PaymentId.toString());
    }

    @Override
    public String getUserId() {
        return this.getString(BalProps.UserId.toString());
    }

    @Override
    public String getWayBillId() {
        return this.getString(BalProps.WayBillId.toString());
    }

    @Override
    public void setAmount(Double amount) {
        put(BalProps.Amount.toString(), amount);
    }

    @Override
    public void setGuarantyCardId(String gcardId) {
        put(BalProps.GuarantyCardId.toString(), gcardId);
    }

    @Override
    public void setInsuranceId(String insuranceId) {
        put(BalProps.InsuranceId.toString(), insuranceId);
    }

    @Override
    public void setNote(String note) {
        put(BalProps.Note.toString(), note);
    }

    @Override
    public void setPaymentId(String paymentId) {
        put(BalProps.PaymentId.toString(), paymentId);
    }

    @Override
    public void setUserId(String userid) {
        put(BalProps.UserId.toString(), userid);
    }

    @Override
    public void setWayBillId(String waybillId) {
        put(BalProps.WayBillId.toString(), waybillId);
    }
}
