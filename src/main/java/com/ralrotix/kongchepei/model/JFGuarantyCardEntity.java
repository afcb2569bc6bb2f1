/*
 * Declares the same guaranty card fields as JFGuarantyCard, but on a JFEntity base. Its GCardProps
 * keys match that interface one for one, so a stored Amount uses "GCD" on either side.
 */
package com.ralrotix.kongchepei.model;

public interface JFGuarantyCardEntity extends JFEntity {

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
