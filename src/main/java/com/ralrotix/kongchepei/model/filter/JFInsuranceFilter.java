/*
 * Insurance transaction filter by state, insurance type and waybill id, each null until set. It
 * sets no search type or ordering, so the JFFilter defaults apply.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.JFInsuranceTransaction;

public class JFInsuranceFilter extends JFFilter {
    private JFInsuranceTransaction.InsurState state;
    private JFInsuranceTransaction.InsuranceType type;
    private String waybillObjId;

    public JFInsuranceFilter() {
    	super();
    }

    public JFInsuranceTransaction.InsurState getState() {
        return state;
    }

    public JFInsuranceTransaction.InsuranceType getType() {
        return type;
    }

    public String getWayBillObjId() {
        return waybillObjId;
    }
    
    public void setState(JFInsuranceTransaction.InsurState state) {
        this.state = state;
    }

    public void setType(JFInsuranceTransaction.InsuranceType type) {
        this.type = type;
    }
    
    public void setWayBillObjId(String wbId) {
        waybillObjId = wbId;
    }

}
