/*
 * Drives DispatcherSession's three gates on a bare Activity. The network check runs first and only
 * shows a toast, the login check shows a ConfirmDialog, and the company check shows a dialog of
 * its own. Login and group are static, so start clears both before each test and nothing left by
 * another test can open a gate.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.StandInRule;

/**
 * The gates of the dispatcher's screens: the network first, then a signed-up user, then a
 * company; each failed gate shows its own prompt and lets nothing through.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherSessionTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private Activity screen;

    @Before
    public void start()
    {
        // the app's own start has run; a fresh install has no user and no company
        JFUserProxy.logout();
        DispatcherSession.clearCurrentGroup();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutNetworkOrUserNothingPassesAndEachSaysWhy()
    {
        // The active network is saved before it is cleared so that it can be restored for the
        // later gates.
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no network, isLoggedIn fails on the network gate alone: a toast and no dialog show
        // that the user gate was never reached.
        assertFalse(DispatcherSession.isLoggedIn(screen));
        assertEquals(screen.getString(R.string.no_network_connection_toast), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // the anonymous user of a fresh install is not logged in
        assertFalse(DispatcherSession.checkUserLoggedIn(screen));
        assertFalse(DispatcherSession.isLoggedIn(screen));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ConfirmDialog && notice.isShowing());
        // The notice is dismissed so that the showing dialog checked next must be a new one from
        // hasGroup; otherwise the latest dialog would still be this open notice.
        notice.dismiss();

        assertFalse(DispatcherSession.hasGroup(screen));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedUpDispatcherPassesTheLoginGateButNotTheCompanyGate()
    {
        Accounts.signUp(JFUserDispatcher.class, "SP13800138000");
        assertTrue(DispatcherSession.checkUserLoggedIn(screen));
        assertTrue(DispatcherSession.isLoggedIn(screen));
        // A gate that passes shows no prompt at all.
        assertNull(ShadowDialog.getLatestDialog());

        assertFalse(DispatcherSession.hasGroup(screen));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }
}
