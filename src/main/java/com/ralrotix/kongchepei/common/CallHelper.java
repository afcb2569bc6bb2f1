/*
 * Places phone calls through the system dialer and remembers which user was called, so that a
 * call-log observer can later turn the finished call into a record. callUser and callNumber check
 * the number against an optional static filter, start an ACTION_CALL intent with the shared static
 * context, and then set or clear lastCalledUser. register starts watching the call log and stamps
 * lastCallTime; CallLogObserver reads both fields and resets them after it logs a call.
 * getInstance must run before any static call, because the static context is assigned only in the
 * constructor.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.ralrotix.kongchepei.model.JFUser;

public class CallHelper
{

    private static CallHelper instance;
    private final ContentObserver callLogObserver = new CallLogObserver(this, new Handler());
    /**
     * Lower bound, in epoch milliseconds, for the call-log rows the observer considers; it is set
     * on register and again after each logged call.
     */
    long lastCallTime;
    static Context context;
    /**
     * Set only when a call goes through callUser; callNumber clears it for other numbers, so the
     * observer records nothing for those calls.
     */
    static JFUser lastCalledUser;
    /**
     * When null, every number may be dialed.
     */
    private static NumberFilter phoneFilter;

    private CallHelper(Context mcontext)
    {
        context = mcontext;
    }

    public static CallHelper getInstance(Context mcontext)
    {
        // Only the first call creates the instance, so the context passed then stays in use and
        // contexts passed later are ignored.
        if(instance == null)
            instance = new CallHelper(mcontext);
        return instance;
    }

    public static void setPhoneFilter(NumberFilter pfilter)
    {
        phoneFilter = pfilter;
    }

    public static boolean callUser(JFUser user)
    {
        if(user != null)
        {
            String phone = user.getMobileNo();
            if(phoneFilter == null || phoneFilter.accepts(phone))
            {
                AppLogger.debug("phone record startPhoneCall!");
                // An empty number passes the filter check, but no call is started and
                // lastCalledUser keeps its previous value.
                if(!TextUtils.isEmpty(phone))
                {
                    Intent phoneCallIntent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder()).append("tel:").append(phone).toString()));
                    phoneCallIntent.setFlags(0x10000000);
                    context.startActivity(phoneCallIntent);
                    lastCalledUser = user;
                }
            }
        }
        return false;
    }

    public static boolean callNumber(JFUser user, String number)
    {
        boolean handled = false;
        if(user != null && !TextUtils.isEmpty(number))
            if(number.equals(user.getMobileNo()))
                handled = callUser(user);
            else
            if(phoneFilter == null || phoneFilter.accepts(number))
            {
                AppLogger.debug("phone record startPhoneCall!");
                if(!TextUtils.isEmpty(number))
                {
                    Intent phoneCallIntent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder()).append("tel:").append(number).toString()));
                    phoneCallIntent.setFlags(0x10000000);
                    context.startActivity(phoneCallIntent);
                    // Clearing the field keeps the observer from attributing this call to a user
                    // dialed earlier.
                    lastCalledUser = null;
                }
            }
        return handled;
    }

    public void register()
    {
        context.getContentResolver().registerContentObserver(android.provider.CallLog.Calls.CONTENT_URI, true, callLogObserver);
        // The observer's date filter then only sees calls logged after registration.
        lastCallTime = System.currentTimeMillis();
    }

    public void unregister()
    {
        context.getContentResolver().unregisterContentObserver(callLogObserver);
    }

}
