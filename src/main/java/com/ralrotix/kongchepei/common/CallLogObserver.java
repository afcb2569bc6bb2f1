/*
 * Watches the system call log and, when a new entry matches the last user dialed through
 * CallHelper, builds a phone-call record for the logged-in user and submits it. It reads
 * CallHelper's static lastCalledUser and context and the instance's lastCallTime. After
 * submitting, it advances lastCallTime and clears lastCalledUser, so one dialed call yields at
 * most one record.
 */
package com.ralrotix.kongchepei.common;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;

import java.util.Date;

class CallLogObserver extends ContentObserver
{
	final CallHelper outer;
	
	CallLogObserver(CallHelper outer, Handler handler) {
		super(handler);
		this.outer = outer;
	}

    public void onChange(boolean selfChange)
    {
       Cursor cursor = null;
        try
        {
            // Change notifications that arrive while no tracked call is pending are ignored.
            if(CallHelper.lastCalledUser != null)
            {
	           	// Matches only entries newer than lastCallTime for the called user's number,
	           	// newest first, so the first row is the most recent call.
	           	cursor = CallHelper.context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, new String[] {
	                "_id", "type", "number", "name", "duration", "date"
	            }, "date>? AND number=?", new String[] {
	                String.valueOf(outer.lastCallTime), CallHelper.lastCalledUser.getMobileNo()
	            }, "date DESC");
	            AppLogger.debug("Add phone call record");
	    		
	            // Returning here leaves lastCalledUser set, so a later change notification can
	            // still pick up the entry once it has been written.
	            if(cursor.getCount() <= 0)
	                return;

	            cursor.moveToFirst();
	            JFPushMessageFactory factory = JFPushMessageFactory.getInstance();
	            JFPhoneCallRecord record = (JFPhoneCallRecord)factory.createMessage(JFPhoneCallRecord.class);
	            long time = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
	            int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
	            record.setBeginningTime(new Date(time));
	            record.setLengthInSeconds(duration);
	            JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
	            record.setCaller(currentUser);
	            record.setCallee(CallHelper.lastCalledUser);
	            // The outcome of the submission is only logged, by PhoneCallLogCallback.
	            currentUser.recordPhoneCall(record, new PhoneCallLogCallback(this));
	            outer.lastCallTime = System.currentTimeMillis();
	            CallHelper.lastCalledUser = null;
            }
        }
        catch(Exception e)
        {
            // Any failure, including a missing column reported by getColumnIndexOrThrow, is logged
            // and swallowed; the finally block still closes the cursor.
            AppLogger.error("phone record add failed!",e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
};
