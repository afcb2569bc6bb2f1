/*
 * Declares a referral record as five string properties, each with a setter and getter, and a
 * RefProps enum that maps each property to a short column code.
 */
package com.ralrotix.kongchepei.model;

public interface JFReferralRecord {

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
     * toString yields the code, not the constant name, so RecommenderId prints as RA.
     */
    static public enum RefProps {
        RecommenderId("RA"),
        ToMobile("RB"),
        UserType("RC"),
        Content("RD"),
        RefereeObjId("RD");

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
