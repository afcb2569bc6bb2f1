package com.ixsavo.session;

import com.backend.BackendUser;
import com.ixsavo.InstallationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session of this app: "password" with the current user's session token while a user is
 * logged in, else "anonymous"; both carry the installation id.
 */
public class SessionData
{
    public String getType()
    {
        BackendUser user = BackendUser.C();
        return user != null && user.getSessionToken() != null ? "password" : "anonymous";
    }

    public JSONObject getData() throws JSONException
    {
        JSONObject data = new JSONObject();
        // The token is added only when one is present, so an anonymous session's data holds just
        // the installation id.
        BackendUser user = BackendUser.C();
        if (user != null && user.getSessionToken() != null)
            data.put("sessionToken", user.getSessionToken());
        data.put("installationId", InstallationInfo.getInstance().getInstallationId());
        return data;
    }
}
