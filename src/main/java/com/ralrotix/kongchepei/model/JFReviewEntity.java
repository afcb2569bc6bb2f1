/*
 * Declares the entity form of a review, with the reviewer, reviewee and waybill ids, a credit
 * rating and a reason. Props supplies the column codes. CreditType pairs each rating with a code
 * and points, and through EnumToValueSupport it turns a stored code back into a constant.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

public interface JFReviewEntity extends JFEntity {

    String getUserId();
    String getRevieweeId();
    String getWayBillObjId();
    JFReviewEntity.CreditType getCreditType();
    String getReason();

    void setUserId(String id);
    void setRevieweeId(String id);
    void setWayBillObjId(String id);
    void setCreditType(JFReviewEntity.CreditType type);
    void setReason(String reason);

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
     * Only the code is parsed back into a constant here; points are read through getPoints.
     */
    static public enum CreditType implements EnumToValueSupport {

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
         * Matches the code case-insensitively, so "n" gives Neutral; a null or an unknown code
         * such as "X" throws IllegalArgumentException.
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

        public int getPoints() {
            return this.points;
        }

        /**
         * Ignores the receiver and delegates to getEnum, so Satisfied.toEnum("d") returns
         * Dissatisfied, and bad input throws the same way.
         */
        @Override
        public Object toEnum(String val) {
            return CreditType.getEnum(val);
        }
    }
}
