/*
 * Keeps a user's credit as three integer scores in a JSON object, for waybills, authentication by
 * another party and logistic group membership, and reports their sum. Each increase method reads
 * the current value, adds an amount and writes it back. The no-argument variants add the static
 * defaults of 10, 100 and 100.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信用分
 */
public class JFUserCredit extends JSONObjectSupport{
    public enum Props {
        WayBillScore("W"), AuthenticatedByOtherParty("A"), MemberOfLogisticGroupScore("L"),
        ;
        private String col;

        Props(String name) {
            col = name;
        }

        @Override
        public String toString() {
            return col;
        }

    }

    public JFUserCredit() {

    }

    public JFUserCredit(JSONObject jo) {
        super(jo);
    }

    /**
     * LogisticGroup 成员身份的加分
     */
    public Integer getLogisticGroupMembershipScore() {
        // optInt returns 0 for an absent or non-numeric key, so an empty credit reads as 0 for
        // each score.
        Integer w = mObj.optInt(Props.MemberOfLogisticGroupScore.toString());
        if (w==null) {
            w=0;
        }
        return w;
    }

    public Integer getWayBillScore() {
        Integer w = mObj.optInt(Props.WayBillScore.toString());
        if (w==null) {
            w=0;
        }
        return w;
    }

    public Integer getAuthenticatedByOtherPartyScore() {
        Integer w = mObj.optInt(Props.AuthenticatedByOtherParty.toString());
        if (w==null) {
            w=0;
        }
        return w;
    }

    public Integer getTotalScore() {
        // Sum of the three scores, e.g. one waybill increase (10) plus one membership increase
        // (100) on an empty credit gives 110.
        return getLogisticGroupMembershipScore() + getWayBillScore() + getAuthenticatedByOtherPartyScore();
    }


    public void increaseWayBillScore(Integer w) {
        try {
            // Starting from an absent key, optInt gives 0, so the first call with w of 10 stores
            // 10. A negative w lowers the score.
            Integer v = mObj.optInt(Props.WayBillScore.toString());
            if (v==null) {
                mObj.put(Props.WayBillScore.toString(), 0);
            } else {
                mObj.put(Props.WayBillScore.toString(), v+w);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Adds perWayBillIncrease as read at call time, so changing the public static field changes
     * later increases for every instance.
     */
    public void increateWayBillScore() {
        increaseWayBillScore(perWayBillIncrease);
    }

    public void increaseAuthenticatedByOtherPartyScore(Integer w) {
        try {
            Integer v = mObj.optInt(Props.AuthenticatedByOtherParty.toString());
            if (v==null) {
                mObj.put(Props.AuthenticatedByOtherParty.toString(), 0);
            } else {
                mObj.put(Props.AuthenticatedByOtherParty.toString(), v+w);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void increateAuthenticatedByOtherPartyScore() {
        increaseAuthenticatedByOtherPartyScore(perAuthenticationByOtherParty);
    }

    public void increateLogisticGroupMembershipScore(Integer w){
        try {
            Integer v = mObj.optInt(Props.MemberOfLogisticGroupScore.toString());
            if (v==null) {
                mObj.put(Props.MemberOfLogisticGroupScore.toString(), 0);
            } else {
                mObj.put(Props.MemberOfLogisticGroupScore.toString(), v+w);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
    public void increateLogisticGroupMembershipScore() {
        increateLogisticGroupMembershipScore(perLogisticGroupMemberScore);
    }

    /**
     * Public, mutable static defaults shared by all instances; the no-argument increase methods
     * read them on each call.
     */
    static public int perWayBillIncrease = 10;
    static public int perLogisticGroupMemberScore = 100;
    static public int perAuthenticationByOtherParty = 100;
}
