/*
 * Guaranty card held as JFObjectProxy properties keyed by GCardProps strings. Whether the card is
 * used is not stored. It is derived from the UsedForWayBillId property, so storing a waybill id is
 * how a card becomes used.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFGuarantyCard;
import com.ralrotix.kongchepei.model.JFGuarantyCard.GCardProps;

public class JFGuarantyCardProxy extends JFObjectProxy implements JFGuarantyCard {

    public JFGuarantyCardProxy()
    {
        super();
    }

    public JFGuarantyCardProxy(BackendObject backendObj)
    {
        super(backendObj);
    }

    @Override
    public Double getAmount() {
        return this.getDouble(GCardProps.Amount.toString());
    }

    @Override
    public String getMemo() {
        return this.getString(GCardProps.Memo.toString());
    }

    @Override
    public String getType() {
        return this.getString(GCardProps.Type.toString());
    }

    @Override
    public Boolean getUsed() {
        // True whenever a waybill id is stored, so calling setUsedForWayBillId("wb1") makes this
        // true.
        return (getUsedForWayBillId() != null);
    }

    @Override
    public String getUsedForWayBillId() {
        return this.getString(GCardProps.UsedForWayBillId.toString());
    }

    @Override
    public String getUserId() {
        return this.getString(GCardProps.UserId.toString());
    }

    @Override
    public void setAmount(Double amount) {
        this.put(GCardProps.Amount.toString(), amount);
    }

    @Override
    public void setMemo(String content) {
        this.put(GCardProps.Memo.toString(), content);
    }

    @Override
    public void setType(String type) {
        this.put(GCardProps.Type.toString(), type);
    }

    /**
     * Has no effect because the used state follows the stored waybill id; change it through
     * setUsedForWayBillId instead.
     */
    @Override
    public void setUsed(Boolean used) {
        // NA
    }

    @Override
    public void setUsedForWayBillId(String waybillid) {
        this.put(GCardProps.UsedForWayBillId.toString(), waybillid);
    }

    @Override
    public void setUserId(String userid) {
        this.put(GCardProps.UserId.toString(), userid);
    }
}
