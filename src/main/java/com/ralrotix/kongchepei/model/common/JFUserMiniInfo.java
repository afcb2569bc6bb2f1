/*
 * Stores the minimal identity of a user, its type, object id and phone number, under the short
 * keys A, B and C. It can be built from a JSONObject, from a JFUser, or from the three values
 * directly. The type is stored as its toString and parsed back with UserType.getEnum.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFUser;

import org.json.JSONObject;

public class JFUserMiniInfo extends JSONObjectSupport {
    public enum MiniProps {
        UserType("A"), UserObjectId("B"), PhoneNumber("C"),;

        private String col;

        MiniProps(String name) {
            col = name;
        }

        @Override
        public String toString() {
            return col;
        }

        /**
         * Gives the dotted path to a field when this object is nested under prefix, e.g. "u" and
         * PhoneNumber give "u.C".
         */
        public String dotNotion(String prefix) {
            return prefix + "." + toString();
        }

    }

    public JFUserMiniInfo(JSONObject obj) {
        super(obj);
    }

    public JFUserMiniInfo(JFUser user) {
        put(MiniProps.UserType.toString(), user.getUserType().toString());
        put(MiniProps.UserObjectId.toString(), user.getObjectId());
        put(MiniProps.PhoneNumber.toString(), user.getMobileNo());
    }

    public JFUserMiniInfo(JFUser.UserType userType, String objectId, String mobile_no){
        put(MiniProps.UserType.toString(), userType.toString());
        put(MiniProps.UserObjectId.toString(), objectId);
        put(MiniProps.PhoneNumber.toString(), mobile_no);
    }


    public JFUser.UserType getUserType() {
        String type = getString(MiniProps.UserType.toString());
        return JFUser.UserType.getEnum(type);
    }

    public String getUserObjectId() {
        return getString(MiniProps.UserObjectId.toString());
    }

    public String getUserPhoneNumber() {
        return getString(MiniProps.PhoneNumber.toString());
    }

}
