/*
 * Finishes the launch activity after an automatic login attempt. On success, a driver's start city
 * becomes the app's current city.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

class LoginCallback implements JFCallback {
    final BaseLaunchActivity activity;
    final String username;
    final String password;
    
    LoginCallback(BaseLaunchActivity act, String user, String pwd) {
        activity = act;
        username = user;
        password = pwd;
    }

    /**
     * Server errors leave the activity open.
     */
    @Override
    public void onServerError(JFIOException e) {
        
    }

    @Override
    public void onSuccess() {
        JFUserFactory uFactory = JFUserFactory.getInstance();
        JFUser currentUser = uFactory.getCurrentLoginUser();
        // Only a JFUserDriver with a non-null start city changes the current city; any other user
        // leaves it as it was.
        if (currentUser != null) {
            if (currentUser instanceof JFUserDriver) {
                JFCityLocation startCity = ((JFUserDriver) currentUser).getStartCity();
                if (startCity != null) {
                    AppConfig.setCurrentCity(startCity);
                }
            }
        }
        // Finishes the activity whether or not the city changed.
        activity.finish();
    }

    @Override
    public void onUserError(JFUserException e) {
        // Logs the username with the failure, then closes the activity as on success.
        AppLogger.error("Login as " + username + " failed", e);
        activity.finish();
    }
}
