/*
 * Entity form of the push-receiver summary: the parent's mini info keys plus display name, company
 * name and icon URL, all taken directly from the JFUserEntity. It shares the same short keys X, Y
 * and Z and the same self-marker string as JFUserLightInfo, so both read these fields from the
 * same JSON keys.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFUserEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to hold some information about the dest/receiver of the push (user of the app)
 */
public class JFUserLightInfoEntity extends JFUserMiniInfoEntity {

    public enum UserLightProps {
        DisplayName("X"), CompanyName("Z"), IconUrl("Y"),;

        private String col;

        UserLightProps(String name) {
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

    public JFUserLightInfoEntity() {
        super(new JSONObject());
    }

    public static final String S_RECEIVER_SELF = "push_to_myself";

    public JFUserLightInfoEntity(JSONObject obj) {
        super(obj);
    }

    /**
     * Only the three light keys are set; CompanyName holds S_RECEIVER_SELF, which is what
     * isReceiverSelf compares against.
     */
    public static JFUserLightInfoEntity getSelfUserInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt(UserLightProps.CompanyName.toString(), S_RECEIVER_SELF);
            jo.putOpt(UserLightProps.DisplayName.toString(), "");
            jo.putOpt(UserLightProps.IconUrl.toString(), "");
            return new JFUserLightInfoEntity(jo);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Unlike JFUserLightInfo, the icon comes from the user's own getIconUrl rather than being
     * chosen by subtype.
     */
    public JFUserLightInfoEntity(JFUserEntity user) {
        super(user);
        put(UserLightProps.DisplayName.toString(), user.getNickname());
        put(UserLightProps.CompanyName.toString(), user.getCompanyName());
        put(UserLightProps.IconUrl.toString(), user.getIconUrl());
    }

    public String getIconUrl() {
        return optString(UserLightProps.IconUrl.toString());
    }

    public void setIconUrl(String name) {
        // do nothing
    }

    public String getDisplayName() {
        return optString(UserLightProps.DisplayName.toString());
    }

    public void setDisplayName(String name) {
        // do nothing
    }

    public String getCompanyName() {
        return optString(UserLightProps.CompanyName.toString());
    }

    public void setCompanyName(String cname) {
        // do nothing
    }

    /**
     * Compares with the constant first, so a null company name gives false instead of a
     * NullPointerException.
     */
    public boolean isReceiverSelf() {
        return S_RECEIVER_SELF.equals(getCompanyName());
    }
}
