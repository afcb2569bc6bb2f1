/*
 * Each test first signs up a dispatcher, then reaches its screen the way a user would: it taps a
 * row on a main-screen tab and builds the activity named in the started intent. The complaint test
 * reads the saved Feedback row from the server. The licence test follows the screen's root view to
 * a browser intent. The referral test compares the shown rules with the raw resource. The share
 * test builds the WeChat answer screen directly and checks that the user's stored row is unchanged
 * after a short wait.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.wxapi.WXEntryActivity;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * Screens opened from their controls on the main screen: the complaint (settings tab) saved as a
 * Feedback of the user, the licence check (trade tab) sending the user to the certificate site,
 * the referral rules (settings tab) with their link, and the WeChat share answer screen, which
 * with WeChat not installed shows no share result and gives no points.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private JFUser me;

    @Before
    public void signUp()
    {
        // The user is kept so the Feedback sender and the stored user row can be matched against
        // it.
        me = Accounts.signUp(JFUserDispatcher.class, "SP13800138004");
    }

    /** Taps the row of the main screen's tab and builds the screen it starts. */
    private static Activity openFromTab(int tab, int row)
    {
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
        main.findViewById(row).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        try
        {
            // The activity class is loaded from the name in the intent's component, so one helper
            // serves any screen. A name that cannot be loaded is rethrown as an unchecked
            // exception.
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void complaintFromTheSettingsTabIsSavedAsFeedbackOfTheUser() throws Exception
    {
        // No phone is typed here, so the Feedback content must equal the message alone.
        ComplainActivity screen = (ComplainActivity) openFromTab(3, R.id.complain_view);
        ((EditText) screen.findViewById(R.id.complain_message)).setText("运费结算太慢");
        screen.rightButton.performClick();
        Wait.until("the feedback", () -> !StandInServer.store().objects("Feedback").isEmpty());
        JSONObject row = StandInServer.store().objects("Feedback").get(0);
        assertEquals("运费结算太慢", row.getString(JFFeedback.FeedbackProps.Content.toString()));
        assertEquals(me.getUsername(), row.getString(JFFeedback.FeedbackProps.SenderUname.toString()));
        // Sender is a pointer, and its JSON text only has to contain the user's object id rather
        // than match a fixed form.
        assertTrue(row.get(JFFeedback.FeedbackProps.Sender.toString()).toString().contains(me.getObjectId()));
    }

    @Test
    public void licenceCheckFromTheTradeTabOpensTheCertificateSite()
    {
        Activity screen = openFromTab(2, R.id.check_license);
        assertEquals(CheckLisence.class, screen.getClass());
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.idtag.cn", browse.getDataString());
    }

    @Test
    public void referralRulesFromTheSettingsTabShowTheRuleTextAndLink() throws Exception
    {
        Activity screen = openFromTab(3, R.id.my_money_tree_view);
        String rules;
        try (InputStream in = screen.getResources().openRawResource(R.raw.referencerule))
        {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            rules = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Both sides are trimmed, so leading or trailing whitespace between the resource and the
        // view is ignored.
        assertEquals(rules.trim(), ((TextView) screen.findViewById(R.id.rule_detail)).getText().toString().trim());
        TextView link = (TextView) screen.findViewById(R.id.link_tv);
        assertTrue(link.getText().toString().contains("http://www.freight-app.example"));
        // LinkMovementMethod is what makes the link inside the text tappable.
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void shareAnswerWithoutWeChatShowsNoResultAndGivesNoPoints() throws Exception
    {
        // The user row's JSON text before the screen starts is the baseline; any field change,
        // such as awarded points, would alter it.
        String stored = StandInServer.store().object("_User", me.getObjectId()).toString();
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
        assertEquals("", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        // The sleep followed by a looper idle gives background work time to reach the server
        // before the rows are compared.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(stored, StandInServer.store().object("_User", me.getObjectId()).toString());
        // Called with a null view, the OK handler must still finish the screen.
        screen.onOkButton(null);
        assertTrue(screen.isFinishing());
    }
}
