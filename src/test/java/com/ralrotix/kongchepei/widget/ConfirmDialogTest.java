/*
 * Shows two ConfirmDialog instances on an empty activity and clicks their buttons, counting cancel
 * and OK calls with AtomicIntegers. The first dialog has one button, the notice title and no OK
 * listener. The second has two buttons, no title and an OK listener.
 */
package com.ralrotix.kongchepei.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message dialog's buttons: a text id of 0 hides a button, a button without a listener
 * cancels the dialog (so its cancel listener runs), and a listener takes the button over.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest
{
    @Test
    public void buttonsCancelUnlessAListenerTakesThemOver()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger cancelled = new AtomicInteger();
        // Only one button text id is non-zero here; it lands on the left button and the right
        // button is GONE.
        ConfirmDialog notice = new ConfirmDialog(screen, 0, 0, StringResources.back, true);
        notice.setMessage("msg");
        notice.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) { cancelled.incrementAndGet(); }
        });
        notice.show();
        Button only = (Button) notice.findViewById(ViewIds.left_button);
        assertEquals(screen.getString(StringResources.back), only.getText().toString());
        assertEquals(View.GONE, notice.findViewById(ViewIds.right_button).getVisibility());
        TextView title = (TextView) notice.findViewById(ViewIds.dialog_title);
        assertEquals(screen.getString(StringResources.notice), title.getText().toString());
        only.performClick();
        // Dialog cancellation reaches the cancel listener through a posted message, so the main
        // looper is idled before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.get());
        assertFalse(notice.isShowing());

        final AtomicInteger confirmed = new AtomicInteger();
        ConfirmDialog question = new ConfirmDialog(screen, StringResources.confirm, StringResources.back, 0, false);
        question.setOnOkClickListener(new View.OnClickListener() {
            public void onClick(View v) { confirmed.incrementAndGet(); }
        });
        question.show();
        assertEquals(View.GONE, question.findViewById(ViewIds.dialog_title).getVisibility());
        question.findViewById(ViewIds.left_button).performClick();
        // The OK listener takes over the left button: the count rises but the dialog stays shown,
        // while the right button, which has no listener, closes it.
        assertEquals(1, confirmed.get());
        assertTrue(question.isShowing());
        question.findViewById(ViewIds.right_button).performClick();
        assertFalse(question.isShowing());
    }
}
