/*
 * Holds one SessionData, created and registered with CurrentParseSession when the class loads.
 * sync pushes its type and data back into CurrentParseSession.
 */
package com.ixsavo;

import com.ixsavo.session.SessionData;

import org.json.JSONException;

public final class SessionManager
{
    private static SessionData session = null;
    
    static
    {
        initialize();
    }
    
    static void sync()
    {
        try
        {
            CurrentParseSession.applySessionData(session.getType(), session.getData());
        }
        catch(JSONException e)
        {
            // A JSONException from applying the data is rethrown unchecked, so callers of sync
            // need not handle it.
            throw new RuntimeException(e);
        }
    }
    
    public static boolean isAnonymous(CurrentParseSession currentSession)
    {
        return currentSession.getLinkedTypes().contains("anonymous");
    }
    
    private static void initialize()
    {
        if(session == null)
        {
            session = new SessionData();
            CurrentParseSession.registerSession(session);
        }
    }
}
