/*
 * Creates and decodes push messages and supplies Android strings and app details to them through
 * one shared instance. createMessage builds an empty message from its interface class, while
 * decodeMessage reads the message type from received JSON and builds the matching implementation
 * from that JSON. Both map the type to an implementation class through JFPushMessageType and
 * construct it by reflection. The string and app info methods read the Context given to
 * setApplicationContext, so that call must come first.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageKey;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public class JFPushMessageFactory
{
    /**
     * Created on the first getInstance call and then reused.
     */
    private static JFPushMessageFactory sInstance;
    
    private Context context;
    
    private JFPushMessageFactory()
    {
    }
    
    public static JFPushMessageFactory getInstance()
    {
        if(sInstance == null) {
            sInstance = new JFPushMessageFactory();
        }
        return sInstance;
    }
    

    
    /**
     * Maps the interface class to its implementation and invokes that class's public no-argument
     * constructor; any failure in lookup or construction surfaces as IllegalArgumentException
     * wrapping the cause.
     */
    public PushMessage createMessage(Class obj)
    {
        Class objClaz = JFPushMessageType.getMessageImplClaz(obj);
        try
        {
            Constructor constructor = objClaz.getConstructor();
            return (PushMessage)constructor.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(e);
        }
    }
    
    /**
     * The implementation class must have a public constructor taking JSONObject, and the JSON must
     * carry the MessageType key.
     */
    public PushMessage decodeMessage(Long messageUniqId, JSONObject json) 
    {
        PushMessage message;
        try 
        {
            String messageTypeStr = json.getString(PushMessageKey.MessageType.toString());
            Class clazz = JFPushMessageType.getMessageImplClaz(messageTypeStr);
            Constructor constructor = clazz.getConstructor(JSONObject.class);
            
            message = (PushMessage) constructor.
                    newInstance(json);
            // A non-null id is stored as its decimal string, which requires the decoded message to
            // be a JFParseMessageImpl; a null id skips this step.
            if(messageUniqId != null) {
                ((JFParseMessageImpl)message).setMessageId(messageUniqId.toString());
            }
        }
        catch(Exception e)
        {
            // Any failure, including a missing type key, is rethrown as IllegalArgumentException
            // keeping the original message and cause.
            throw new IllegalArgumentException(e.getMessage(), e);            
        }
        
        return message;
    }
    
    public String getAcceptanceString(Boolean bool) {
        // A null Boolean throws NullPointerException on unboxing.
        if(bool.booleanValue()) {
            return context.getString(StringResources.push_accept);
        }
        else {
            return context.getString(StringResources.push_deny);
        }       
    }
    
    public String getApplicationName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Reads the label resource id from the application info and resolves it through the
        // context.
        int stringId = applicationInfo.labelRes;
        String appName = context.getString(stringId);
        return appName;
    }

    public String getApplicationVersion() {
        // Stays "unknown" only if the package manager cannot find this package.
        String result = "unknown"; 
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public String getString(Integer id) {
        return context.getResources().getString(id);
    }

    /**
     * Formats the resource string with formatArgs in the way String.format does.
     */
    public String getString(Integer id, Object ... formatArgs) {
        return context.getResources().getString(id, formatArgs);
    }
    
    public void setApplicationContext(Context context)
    {
        this.context = context;
    }
}
