/*
 * Launcher screen base that applies the theme and starts the location and push services. It then
 * optionally logs in the stored user, opens the home or welcome screen and finishes itself.
 * Subclasses supply the layout and the two target intents, and may switch off the login gate.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.Properties;

public abstract class BaseLaunchActivity extends SherlockFragmentActivity {
 
    public abstract int getLayoutResId();
    
    /**
     * When true, an installation that isn't registered goes to the welcome screen; when false,
     * every launch goes home.
     */
    public boolean shouldLaunchLogin() {
        return true;
    }
    
    public abstract Intent getWelcomeIntent(final Context context, final Bundle savedInstance);   
    public abstract Intent getHomeIntent(final Context context, final Bundle savedInstance);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the window is built with it.
        setTheme(AppConfig.themeStyle);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Context ctx = getApplicationContext();

        // 启动地理位置服务
        LocationProvider.getInstance().start(ctx);
        // 启动推送服务
        PushServiceManager.getInstance().getRegistrar().register(ctx, new JFDefaultNoWaitCallback("PushManager takeoff"));
        Intent i = null;
        // Both branches run autoLogin for a registered installation; they differ only in where an
        // unregistered one goes.
        if (shouldLaunchLogin()) {
            boolean isSameUser = JFUserFactory.getInstance().isInstallationRegistered();
            if (isSameUser) {
                autoLogin();
                i = getHomeIntent(getApplicationContext(), savedInstanceState);
            } else {
                i = getWelcomeIntent(getApplicationContext(), savedInstanceState);
            }
        } else {
            boolean isSameUser = JFUserFactory.getInstance().isInstallationRegistered();
            if (isSameUser) {
                autoLogin();
            }
            i = getHomeIntent(getApplicationContext(), savedInstanceState);
        }
        getSupportActionBar().hide();
        // The launcher finishes right after starting the target, so Back does not return to it.
        startActivity(i);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) { 
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Logs in with the username from the config properties when no authenticated user exists.
     * Otherwise it refreshes the current user in the background, with StartCityCallback handling
     * the result.
     */
    private void autoLogin() {
        JFUserFactory uFactory = JFUserFactory.getInstance();
        
        JFUser currentUser = uFactory.getCurrentLoginUser();
        
        Context ctx = getApplicationContext();
        
        Properties prop = AppConfig.getInstance().getConfigProperties();
        String username = prop.getProperty("username");
        String password = prop.getProperty("password");

        if (currentUser == null || !currentUser.isAuthenticated()) {
            // login receives only the username; the password travels in the LoginCallback.
            uFactory.login(username, new LoginCallback(this, username, password));
        } else {
            if (currentUser != null && currentUser.isAuthenticated()) {
                currentUser.refreshInBackground(new StartCityCallback(this, currentUser));
            }
        }
    }
}
