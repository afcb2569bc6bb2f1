package com.ralrotix.kongchepei.dispatcher.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralrotix.kongchepei.common.CreateGroupCallback;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.Wait;

import static org.robolectric.Shadows.shadowOf;

/**
 * State the company jobs start from, made the way the app makes it: dispatchers signed up with
 * their phone, a company created through the user model with nine teams.
 */
final class Companies
{
    private Companies()
    {
    }

    /**
     * Succeeds only when the background save reports success. An error fails the test.
     */
    static void save(JFObject obj)
    {
        call(obj::saveInBackground);
    }

    /** Makes a call of the model with a callback and waits for its success. */
    static void call(Consumer<JFCallback> call)
    {
        // Stays null until a callback fires. onSuccess puts TRUE in it, and either error callback
        // puts the exception there.
        final AtomicReference<Object> box = new AtomicReference<Object>();
        call.accept(into(box));
        Wait.until("the callback", () -> box.get() != null);
        // On failure the exception is the reported actual value, so the server or user error shows
        // in the test output.
        assertEquals(Boolean.TRUE, box.get());
    }

    private static CreateGroupCallback into(final AtomicReference<Object> box)
    {
        return new CreateGroupCallback() {
            // Loading a group fills nothing, so the wait goes on until success or an error.
            public void onGroupLoaded(JFLogisticGroup group) { }
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        };
    }

    /** Signs a dispatcher up with his phone; he is then the logged-in user with no company remembered. */
    static JFUserDispatcher dispatcher(String phone)
    {
        JFUserDispatcher user = (JFUserDispatcher) Accounts.signUp(JFUserDispatcher.class, "SP" + phone);
        user.setMobileNo(phone);
        // the Getui client id the app's push receiver writes onto the user
        user.setPushChannel("cid" + phone);
        save(user);
        // Clears any company left from an earlier dispatcher in the same test, so screens opened
        // next start from this user.
        DispatcherSession.clearCurrentGroup();
        return user;
    }

    static JFLogisticGroup create(JFUserDispatcher creator, String name)
    {
        JFLogisticGroup group = (JFLogisticGroup) JFObjectFactory.getInstance().createScratchObject(JFLogisticGroup.class);
        group.setGroupName(name);
        List teams = new ArrayList();
        // Nine teams named "1分队" to "9分队". The tests expect nine LTeam rows for one new company.
        for (int i = 0; i < 9; i++)
        {
            JFLogisticGroupTeam team = (JFLogisticGroupTeam) JFObjectFactory.getInstance().createScratchObject(JFLogisticGroupTeam.class);
            team.setTeamName((i + 1) + "分队");
            teams.add(team);
        }
        AtomicReference<Object> box = new AtomicReference<Object>();
        creator.createLogisticGroup(group, teams, into(box));
        Wait.until("company", () -> box.get() != null);
        assertEquals(Boolean.TRUE, box.get());
        // A screen opened next must find the company through the user, not a remembered current
        // group.
        DispatcherSession.clearCurrentGroup();
        return group;
    }

    static JSONObject stored(JFObject obj)
    {
        // Only these two tables. Any object that is not a dispatcher is looked up in LGroup.
        String table = obj instanceof JFUserDispatcher ? "_User" : "LGroup";
        return StandInServer.store().object(table, obj.getObjectId());
    }

    /** The object ids in a stored pointer list (empty when the list is absent). */
    static List<String> ids(JSONObject row, Object key)
    {
        List<String> out = new ArrayList<String>();
        // Takes the key as an Object so model property enums can be passed directly.
        JSONArray list = row.optJSONArray(key.toString());
        for (int i = 0; list != null && i < list.length(); i++)
            out.add(list.optJSONObject(i).optString("objectId"));
        return out;
    }

    /** The message of the app's newest alert screen (CityQueryText.showAlert), or null. */
    static String lastAlert()
    {
        String message = null;
        Intent started;
        // started screens come newest first
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (message == null && started.hasExtra("message"))
                message = started.getStringExtra("message");
        return message;
    }
}
