/*
 * Coin ledger entry held as JFObjectProxy properties keyed by the string form of Props constants.
 * It records the coin amount, a percentage and a transaction amount, a user id, the giver's id and
 * phone, the insurance id, the insurance buyer's id and phone, a waybill id and a note. Each
 * getter and setter pair works on one key, so a value set through one is read back through its
 * partner without conversion.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFCoinBalanceSheet;
import com.ralrotix.kongchepei.model.JFCoinBalanceSheet.Props;

public class JFCoinBalanceSheetProxy extends JFObjectProxy implements JFCoinBalanceSheet {

    public JFCoinBalanceSheetProxy()
    {
        super();
    }

    public JFCoinBalanceSheetProxy(BackendObject parseObject)
    {
        super(parseObject);
    }


    @Override
    public Double getCoin() {
        return this.getDouble(Props.Coin.toString());
    }

    @Override
    public String getCoinGiverUserId() {
        return this.getString(Props.CoinGiverUserId.toString());
    }

    @Override
    public String getCoinGiverUserPhone() {
        return this.getString(Props.CoinGiverUserPhone.toString());
    }

    /**
     * Buyer id and phone use the InsuranceBuyerId and InsuranceBuyerPhone keys, whose names differ
     * from the method names.
     */
    @Override
    public String getInsuranceBuyerUserId()
    { return getString(Props.InsuranceBuyerId.toString()); }

    @Override
    public String getInsuranceBuyerUserPhone()
    { return getString(Props.InsuranceBuyerPhone.toString()); }

    @Override
    public String getInsuranceId()
    { return getString(Props.InsuranceId.toString()); }

    @Override
    public String getNote() {
        return this.getString(Props.Note.toString());
    }

    /**
     * Stored as given; nothing here checks its range or relates it to the coin or transaction
     * amount.
     */
    @Override
    public Double getPercentage() {
        return this.getDouble(Props.Percentage.toString());
    }

    @Override
    public Double getTransactionAmount() {
        return this.getDouble(Props.TransactionAmount.toString());
    }

    @Override
    public String getUserId() {
        return this.getString(Props.UserId.toString());
    }

    @Override
    public String getWayBillId() {
        return this.getString(Props.WayBillId.toString());
    }

    @Override
    public void setCoin(Double coin) {
        put(Props.Coin.toString(), coin);
    }

    @Override
    public void setCoinGiverUserId(String userId) {
        put(Props.CoinGiverUserId.toString(), userId);
    }

    @Override
    public void setCoinGiverUserPhone(String userPhone) {
        put(Props.CoinGiverUserPhone.toString(), userPhone);
    }

    /**
     * Pairs with getInsuranceBuyerUserPhone because both use the InsuranceBuyerPhone key; the name
     * is fixed by the JFCoinBalanceSheet method it overrides.
     */
    @Override
    public void setInsuranceBuyderUserPhone(String userPhone)
    { put(Props.InsuranceBuyerPhone.toString(), userPhone); }

    @Override
    public void setInsuranceBuyerUserId(String userId)
    { put(Props.InsuranceBuyerId.toString(), userId); }

    @Override
    public void setInsuranceId(String insId)
    { put(Props.InsuranceId.toString(), insId); }

    @Override
    public void setNote(String note) {
        put(Props.Note.toString(), note);
    }

    @Override
    public void setPercentage(Double percentage) {
        put(Props.Percentage.toString(), percentage);
    }

    @Override
    public void setTransactionAmount(Double transAmt) {
        put(Props.TransactionAmount.toString(), transAmt);
    }

    @Override
    public void setUserId(String userid) {
        put(Props.UserId.toString(), userid);
    }

    @Override
    public void setWayBillId(String waybillId) {
        put(Props.WayBillId.toString(), waybillId);
    }
}
