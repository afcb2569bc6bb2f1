/*
 * Holds the session that outgoing commands read: applySessionData swaps in a fully built
 * replacement and get hands out whichever object is current, both under the class lock.
 */
package com.ixsavo;

import com.ixsavo.session.SessionData;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session the next command is sent with, as SessionManager last applied it.
 */
public class CurrentParseSession
{
    /**
     * Starts as an anonymous session with no token and no installation id, so get never returns
     * null.
     */
    private static CurrentParseSession current = new CurrentParseSession();
    private static SessionData registered;

    private String type = "anonymous";
    private String sessionToken;
    private String installationId;

    static void registerSession(SessionData session)
    {
        registered = session;
    }

    static synchronized void applySessionData(String type, JSONObject data) throws JSONException
    {
        // A new object is filled and only then published, so a reader of get never sees a
        // half-updated session; if installationId is missing, getString throws and the old session
        // stays current.
        CurrentParseSession session = new CurrentParseSession();
        session.type = type;
        session.sessionToken = data.has("sessionToken") ? data.getString("sessionToken") : null;
        session.installationId = data.getString("installationId");
        current = session;
    }

    static synchronized CurrentParseSession get()
    {
        return current;
    }

    public Collection<String> getLinkedTypes()
    {
        return Collections.singleton(type);
    }

    String getSessionToken()
    {
        return sessionToken;
    }

    String getInstallationId()
    {
        return installationId;
    }
}
