/*
 * Helpers for dispatchers built around logistic groups. getCurrentGroup picks the logged-in
 * dispatcher's first managed group, or the first created group when none are managed, and caches
 * it in a static field until clearCurrentGroup is called. The two check methods both build on that
 * group. Each casts the login user to JFUserDispatcher, so these helpers assume a dispatcher is
 * logged in.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.util.Log;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.util.List;

public class NetworkChecker {
	/**
	 * Stays set across calls, including after the login user changes, until clearCurrentGroup
	 * resets it.
	 */
	private static JFLogisticGroup cachedGroup = null;
	
    public static boolean checkCompanyInfoCompleted() {
    	boolean result = true;
        JFUserDispatcher dispatcher = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
        
        if (dispatcher == null) {
        	Log.d("kongchepei.common.dispatcherutils", "checkCompanyInfoCompleted failed: dispatcher==null");
        	result = false;
    	} else if (getCurrentGroup() != null) {
           	result = true;
    	} else {
    		// no current group: accept if the dispatcher manages or created any group
	        List authoredLogisticGroupsList = dispatcher.getLogisticGroupsManagedByMe();
	        if (authoredLogisticGroupsList!=null
	        		&& authoredLogisticGroupsList.size()!=0) {
	    		result = true;
	        } else {
	        	Log.d("kongchepei.common.dispatcherutils", "no authored groups");
		        List createdGroupList = dispatcher.getLogisticGroupsCreatedByMe();
		        // result starts as true, so only the case with neither managed nor created groups
		        // turns it false.
		        if(createdGroupList==null || createdGroupList.size()==0) {
		        	Log.d("kongchepei.common.dispatcherutils", "no created groups");
			        result = false;
		        }
	        }
    	}
        return result;
	}

	public static boolean checkSuperManagerPermission(Context context) {
		boolean result = false;
        JFUserDispatcher dispatcher = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
        
        JFLogisticGroup group = getCurrentGroup();
        // With no current group the permission is granted; otherwise only the group's creator
        // passes, and anyone else sees a cancelable dialog and gets false.
        if (group!=null && !dispatcher.isCreatorOfLogisticGroup(group)) {
            ConfirmDialog dialog = new ConfirmDialog(context, 0, 0, StringResources.back, true);
            dialog.setMessage(context.getString(StringResources.super_manager_permission));
            dialog.setCancelable(true);
            dialog.show();
            result = false;
        } else {
        	result = true;
        }
        return result;
	}
    
    public static JFLogisticGroup getCurrentGroup() {
    	JFLogisticGroup result = null;
    	// Once a group is cached, later calls skip the lookup and do not see changes in the
    	// dispatcher's group lists.
    	if (cachedGroup != null) {
    		result = cachedGroup;
    	} else {
	    	try {
		        JFUserDispatcher dispatcher = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
				List<JFLogisticGroup> groups = dispatcher.getLogisticGroupsManagedByMe();
		        if(groups==null || groups.size()==0) {
		            groups = dispatcher.getLogisticGroupsCreatedByMe();
		            if(groups==null || groups.size()==0) {
		            	Log.d("kongchepei.common.dispatcherutils", "no managed group found");
		            } else {
		            	Log.d("kongchepei.common.dispatcherutils", "Found managed groups " + groups.size());
		            }
		        } else {
		        	Log.d("kongchepei.common.dispatcherutils", "Found created group. groups " + groups.size());
		        }
		        // When both lists are empty nothing is cached, so the next call looks again.
		        if (groups != null && groups.size()>0) {
		        	cachedGroup = groups.get(0);
		        	result = cachedGroup;
		        }
	    	} catch (Exception e) {
	    		Log.e("kongchepei.common.dispatcherutils", "getCurrentGroup : " + e);
	    	}
    	}
    	return result;
	}
    
    public static void clearCurrentGroup() {
    	cachedGroup = null;
	}
}
