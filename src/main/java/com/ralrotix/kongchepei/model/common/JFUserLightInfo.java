/*
 * Builds a compact description of an app user for push messages: the parent's mini info (type, id,
 * phone) plus display name, company name and an icon URL picked by user subtype. A special
 * self-receiver marker is encoded by putting a fixed string in the company name field, which
 * isReceiverSelf checks.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to hold some information about the dest/receiver of the push (user of the app)
 */
public class JFUserLightInfo extends JFUserMiniInfo {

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

    public static final String S_RECEIVER_SELF = "push_to_myself";

    public JFUserLightInfo(JSONObject obj) {
        super(obj);
    }

    /**
     * Builds an instance for which isReceiverSelf is true, by setting CompanyName to
     * S_RECEIVER_SELF and blanking the other light fields. No mini info keys are set.
     */
    public static JFUserLightInfo getSelfUserInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt(UserLightProps.CompanyName.toString(), S_RECEIVER_SELF);
            jo.putOpt(UserLightProps.DisplayName.toString(), "");
            jo.putOpt(UserLightProps.IconUrl.toString(), "");
            return new JFUserLightInfo(jo);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JFUserLightInfo(JFUser user) {
        super(user);
        put(UserLightProps.DisplayName.toString(), user.getNickname());
        put(UserLightProps.CompanyName.toString(), user.getCompanyName());

        // The icon source depends on the subtype. A dispatcher uses the owner photo of the first
        // logistic group it manages and gets no icon if it manages none. A driver uses its truck
        // photo, and a shipper uses the photo under key "0" if the map exists. Any other user type
        // gets no IconUrl.
        if (user instanceof JFUserDispatcher) {
            List<JFLogisticGroup> list = ((JFUserDispatcher) user).getLogisticGroupsManagedByMe();
            if (list.size() > 0) {
                JFLogisticGroup lg = list.get(0);
                put(UserLightProps.IconUrl.toString(), lg.geOwnerPhotoUrl());
            }
        } else if (user instanceof JFUserDriver) {
            JFUserDriver ud = (JFUserDriver) user;
            put(UserLightProps.IconUrl.toString(), ud.getTruckPhotoUrl());
        } else if (user instanceof JFUserShipper) {
            Map<String, String> icons = ((JFUserShipper) user).getPhotoUrls();
            if (icons != null) {
                put(UserLightProps.IconUrl.toString(), icons.get("0"));
            }
        }
    }

    public String getIconUrl() {
        return optString(UserLightProps.IconUrl.toString());
    }

    public String getDisplayName() {
        return optString(UserLightProps.DisplayName.toString());
    }

    public String getCompanyName() {
        return optString(UserLightProps.CompanyName.toString());
    }

    public boolean isReceiverSelf() {
        return S_RECEIVER_SELF.equals(getCompanyName());
    }
}
