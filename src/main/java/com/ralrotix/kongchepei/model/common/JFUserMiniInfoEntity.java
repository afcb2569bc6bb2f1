/*
 * Entity counterpart of JFUserMiniInfo built from JFUserEntity, using the same keys A, B and C so
 * both classes read the same JSON. It adds setters for id and phone, a no-argument constructor
 * that starts from an empty JSONObject, and optString reads for id and phone.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFUserEntity;

import org.json.JSONObject;

public class JFUserMiniInfoEntity extends JSONObjectSupport {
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

        public String dotNotion(String prefix) {
            return prefix + "." + toString();
        }

    }


    public JFUserMiniInfoEntity(JSONObject obj) {
        super(obj);
    }

    public JFUserMiniInfoEntity() {
        super(new JSONObject());
    }

    /**
     * Stores the toString of the entity's user type, which getUserType later parses back with
     * getEnum.
     */
    public JFUserMiniInfoEntity(JFUserEntity user) {
        put(MiniProps.UserType.toString(), user.getUserType().toString());
        put(MiniProps.UserObjectId.toString(), user.getObjectId());
        put(MiniProps.PhoneNumber.toString(), user.getMobileNo());
    }

    public JFUserMiniInfoEntity(JFUserEntity.UserType userType, String objectId, String mobile_no){
        put(MiniProps.UserType.toString(), userType.toString());
        put(MiniProps.UserObjectId.toString(), objectId);
        put(MiniProps.PhoneNumber.toString(), mobile_no);
    }


    public JFUserEntity.UserType getUserType() {
        String type = getString(MiniProps.UserType.toString());
        // When getString yields null for the type key, the user type defaults to Shipper instead
        // of being parsed.
        if (type==null) {
            return JFUserEntity.UserType.Shipper;
        } else {
            return JFUserEntity.UserType.getEnum(type);
        }
    }

    public void setUserObjectId(String id){
        put(MiniProps.UserObjectId.toString(), id);
    }

    public String getUserObjectId() {
        return optString(MiniProps.UserObjectId.toString());
    }

    public void setUserPhoneNumber(String v){
        put(MiniProps.PhoneNumber.toString(), v);
    }

    public String getUserPhoneNumber() {
        return optString(MiniProps.PhoneNumber.toString());
    }

}
