/*
 * Declares a guaranty card record: an amount, the owning user id, a type, a memo, a used flag and
 * the waybill it was used for. GCardProps maps each field to a short stored key that toString
 * returns, such as "GCD" for Amount.
 */
package com.ralrotix.kongchepei.model;

public interface JFGuarantyCard extends JFObject {

	Double getAmount();
    String getUserId();    
    String getType();
    Boolean getUsed();
    String getMemo();
    String getUsedForWayBillId();
    void setUsedForWayBillId(String wayBillId);
    
    void setAmount(Double amt);
    void setUserId(String userId);    
    void setType(String type);
    void setMemo(String memo);    
    void setUsed(Boolean used);
    
    enum GCardProps {
    	Type("GCA"),
    	UserId("GCB"),
    	Amount("GCD"),
    	Used("GCE"),
    	Memo ("GCF"),
    	UsedForWayBillId("GCG");
    	
        private String col;
        private GCardProps(String inCol) {
        	col = inCol;
        }    
        @Override
        public String toString() {
        	return col;
        }
    }
    
}
