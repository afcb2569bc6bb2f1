/*
 * Declares the entity form of a referral record: it extends JFEntity, exposes the same five string
 * properties through setters and getters, and maps each one to a column code in RefProps.
 */
package com.ralrotix.kongchepei.model;

public interface JFReferralRecordEntity extends JFEntity {

    void setRecommenderId(String recommenderId);

    void setToMobile(String destMobileNo);

    void setUserType(String refereeUserType);

    void setContent(String content);

    void setRefereeObjId(String refereeObjId);

    String getRecommenderId();

    String getToMobile();

    String getUserType();

    String getContent();

    String getRefereeObjId();

    /**
     * Each constant prints as its code, so ToMobile prints as RB.
     */
    static public enum RefProps {
        RecommenderId("RA"),
        ToMobile("RB"),
        UserType("RC"),
        Content("RD"),
        RefereeObjId("RE");

        private String col;
        private RefProps(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }
}
