/*
 * Drives the complaint screen as a signed-up dispatcher. It taps the send button first with no
 * message, and the screen must stay open. It then taps send with a message and a phone number,
 * after which the screen finishes. The server's Feedback class must then hold exactly one row
 * whose content starts with the message and a newline and ends with the number, and the latest
 * toast must be the success text.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * A complaint: the message and the phone to answer on are saved as a Feedback row by the
 * app's feedback task, which then says so; an empty message sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest
{
    @Rule
    public StandInRule server = new StandInRule();

    @Test
    public void complaintIsSavedAsFeedback() throws Exception
    {
        Accounts.signUp(JFUserDispatcher.class, "SP13800138000");
        ComplainActivity screen = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        EditText message = (EditText) screen.findViewById(ViewIds.complain_message);
        // Tapping send before any text is typed is the empty-message case, and the screen staying
        // open is the check that nothing went out.
        screen.rightButton.performClick();
        assertFalse(screen.isFinishing());

        message.setText("司机迟到两小时");
        ((EditText) screen.findViewById(ViewIds.complain_tel)).setText("13800138000");
        screen.rightButton.performClick();
        assertTrue(screen.isFinishing());

        // Waiting for any toast holds the row checks back until the feedback task has finished, so
        // the store is not read too early.
        Wait.until("the feedback saved", () -> ShadowToast.getTextOfLatestToast() != null);
        List<JSONObject> rows = StandInServer.store().objects("Feedback");
        assertEquals(1, rows.size());
        // Content joins message and phone with a newline, so start and end are checked rather than
        // the whole string.
        String content = rows.get(0).getString(JFFeedback.FeedbackProps.Content.toString());
        assertTrue(content.startsWith("司机迟到两小时\n"));
        assertTrue(content.endsWith("13800138000"));
        assertEquals(screen.getString(StringResources.operation_succeed), ShadowToast.getTextOfLatestToast());
    }
}
