/*
 * Declares a review tied to a user, a reviewee and a waybill, with a credit rating and a reason.
 * Props gives each property's column code, and CreditType links each rating to a code and a point
 * value and can be looked up from either one.
 */
package com.ralrotix.kongchepei.model;

public interface JFReview extends JFObject {

    String getUserId();
    String RevieweeId();
    String getWayBillObjId();
    JFReview.CreditType getCreditType();
    String getReason();

    void setUserId(String id);
    void setRevieweeId(String id);
    void setWayBillObjId(String id);
    void setCreditType(JFReview.CreditType type);
    void setReason(String reason);

    /**
     * Each constant prints as its code, so Reason prints as RE.
     */
    static public enum Props {
        UserId("RA"),
        RevieweeId("RB"),
        WayBillObjId("RC"),
        CreditType("RD"),
        Reason("RE");

        private String col;
        private Props(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }

    /**
     * The point value is fixed per constant and is read through getPoints.
     */
    static public enum CreditType {

        Satisfied("S", 20),
        Dissatisfied("D", 0),
        Neutral("N", 10);

        private String col;
        private int points;
        private CreditType(String c, int p) {
            this.col = c;
            this.points = p;
        }

        @Override
        public String toString() {
            return col;
        }

        /**
         * Matches the code case-insensitively, so "s" gives Satisfied; a null or an unmatched code
         * throws IllegalArgumentException.
         */
        static public CreditType getEnum(String name) {
            if (name==null) throw new IllegalArgumentException();
            CreditType r = null;
            for (CreditType item : CreditType.values()) {
                if (name.equalsIgnoreCase(item.toString()))
                {
                    r = item;
                    break;
                }
            }
            if (r==null) {
                throw new IllegalArgumentException("The value "+name+" is not a valid enum.");
            }
            return r;
        }

        /**
         * Needs an exact point match and never throws: 20 gives Satisfied, 0 gives Dissatisfied,
         * and any other value, such as 15, falls back to Neutral through the code lookup of "N".
         */
        static public CreditType getEnum(int points) {
            CreditType r = null;
            for (CreditType item : CreditType.values()) {
                if (points == item.points) {
                    r = item;
                    break;
                }
            }
            return r!=null ? r : CreditType.getEnum("N");
        }

        public int getPoints() {
            return this.points;
        }
    }
}
