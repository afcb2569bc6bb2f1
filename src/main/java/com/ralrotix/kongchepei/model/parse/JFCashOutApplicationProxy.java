/*
 * Cash-out application held as JFObjectProxy properties keyed by the string form of CashProp
 * constants. Bank, account, memo, name and recommender id map one-to-one to properties. Status is
 * stored as its toString text and turned back into a State with getEnum on read. Amount is read as
 * a Double and changed only by increasing it in place.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFCashOutApplication;
import com.ralrotix.kongchepei.model.JFCashOutApplication.CashProp;
import com.ralrotix.kongchepei.model.JFCashOutApplication.State;

public class JFCashOutApplicationProxy extends JFObjectProxy implements JFCashOutApplication {

    public JFCashOutApplicationProxy()
    {
        super();
    }

    public JFCashOutApplicationProxy(BackendObject parseObject)
    {
        super(parseObject);
    }

    @Override
    public Double getAmount() {
        return this.getDouble(CashProp.Amount.toString());
    }

    @Override
    public String getBank() {
        return this.getString(CashProp.Bank.toString());
    }

    @Override
    public String getBankAccount() {
        return this.getString(CashProp.BankAccount.toString());
    }

    @Override
    public String getMemo() {
        return this.getString(CashProp.Memo.toString());
    }

    @Override
    public String getName() {
        return this.getString(CashProp.Name.toString());
    }

    @Override
    public String getRecommenderId() {
        return this.getString(CashProp.RecommenderId.toString());
    }

    @Override
    public State getStatus() {
        return State.getEnum(this.getString(CashProp.Status.toString()));
    }

    /**
     * Delegates to the inherited increase helper on the Amount key; this class has no amount
     * setter, so this is its only writer of that property.
     */
    @Override
    public void increaseAmount(Double val) {
        this.increase(CashProp.Amount.toString(), val);
    }

    @Override
    public void setBank(String bank) {
        put(CashProp.Bank.toString(), bank);
    }

    @Override
    public void setBankAccount(String account) {
        put(CashProp.BankAccount.toString(), account);
    }

    @Override
    public void setMemo(String memo) {
        put(CashProp.Memo.toString(), memo);
    }

    @Override
    public void setName(String name) {
        put(CashProp.Name.toString(), name);
    }

    @Override
    public void setRecommenderId(String recommenderId) {
        put(CashProp.RecommenderId.toString(), recommenderId);
    }

    @Override
    public void setStatus(State status) {
        // status must be non-null, since toString on null throws NullPointerException.
        put(CashProp.Status.toString(), status.toString());
    }
}
