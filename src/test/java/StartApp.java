/*
 * Drives the app under Robolectric from its front page through the screens it starts by itself,
 * printing each screen's visible texts and saving one PNG per screen. start walks that chain.
 * follow builds the activity the previous one started. awaitNext waits for a start that
 * asynchronous work triggers, and awaitSmsCode polls the SMS records the server keeps. Every
 * screen passes through show, which numbers its files with the shared shot counter so they sort in
 * visiting order. Work posted to the main looper runs only when idle() or idleMainLooper is
 * called, so state is read after an idle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherFrontPageActivity;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherGuideActivity;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherSignupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.SmsApi;
import standin.StandInServer;
import testsupport.StandInRule;

/**
 * The start command (not a test; surefire's default includes leave it out):
 * mvn -q test -Dtest=StartApp
 * Starts the stand-in server, lets Robolectric create the Application from the manifest, launches
 * DispatcherFrontPageActivity and follows the screens the app itself starts. Each screen's visible
 * texts are printed and a PNG of it is saved under target/screens/. On a first run that is the
 * front page, the guide's pages and sign-up; it then signs up through the sign-up screen's own
 * controls (the SMS code read from what the stand-in server sent) and shows the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    /**
     * Public and annotated so JUnit applies the rule around the test method.
     */
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * Pre-incremented in show, so the first picture is 01 and the file names follow the order the
     * screens were shown in.
     */
    private int shot;

    @Test
    public void start() throws Exception
    {
        // listFiles returns null when the folder does not exist yet, which the loop condition
        // allows for; deleting first leaves only this run's pictures.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++)
            old[i].delete();
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // launch would.
        Activity front = Robolectric.buildActivity(DispatcherFrontPageActivity.class).setup().get();
        show(front, "front page");
        // the front page hands on by itself after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity next = follow(front);

        // Screens before the guide, sign-up or main screen are passed through and shown; if one of
        // them starts nothing, the assertion in follow stops the loop.
        while (!(next instanceof DispatcherGuideActivity || next instanceof DispatcherSignupActivity
                || next instanceof DispatcherMainActivity))
            next = follow(next);

        if (next instanceof DispatcherGuideActivity)
        {
            ViewPager pager = (ViewPager) next.findViewById(R.id.pager);
            // Page 0 was already shown by follow, so the loop starts at 1; with three pages it
            // saves "guide page 2" and "guide page 3". Passing false jumps to the page without a
            // scroll animation.
            for (int page = 1; page < pager.getAdapter().getCount(); page++)
            {
                pager.setCurrentItem(page, false);
                idle();
                show(next, "guide page " + (page + 1));
            }
            // The pager's findViewById searches only the pages it currently holds, and after the
            // loop the last page is current.
            pager.findViewById(R.id.start_btn).performClick();
            next = follow(next);
        }

        if (next instanceof DispatcherSignupActivity)
        {
            // The same number picks the matching record in awaitSmsCode.
            String phone = "13812345678";
            ((EditText) next.findViewById(R.id.et_account)).setText(phone);
            next.findViewById(R.id.sms_reg_send).performClick();
            // The code comes back asynchronously through the server, so its records are polled
            // instead of read at once.
            String code = awaitSmsCode(phone);
            System.out.println("SMS to " + phone + " via the stand-in server: code " + code);
            ((EditText) next.findViewById(R.id.send_sms)).setText(code);
            show(next, "sign-up, code sent");
            // Registration finishes asynchronously, so the next screen is polled for rather than
            // followed straight away.
            next.findViewById(R.id.btn_register).performClick();
            next = awaitNext(next);
        }

        // Every path, with or without guide and sign-up, must end on the main screen.
        assertEquals(DispatcherMainActivity.class, next.getClass());
        TabWidget tabs = (TabWidget) next.findViewById(android.R.id.tabs);
        // Tab 0 was shown when the screen was followed; the loop starts at the second tab.
        for (int tab = 1; tab < tabs.getTabCount(); tab++)
        {
            tabs.getChildTabViewAt(tab).performClick();
            show(next, "main screen, tab " + (tab + 1));
        }
    }

    /**
     * Builds the screen that the given one started last, and lets it run.
     */
    private Activity follow(Activity from) throws Exception
    {
        // Idling first lets starts that are posted but not yet run reach Robolectric's record.
        idle();
        // getNextStartedActivity removes the intent from the record, so the same start is not
        // followed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        Activity next;
        try
        {
            // The activity is built with the original intent, so it sees the extras it was started
            // with; asSubclass fails if the class is not an Activity.
            next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
        idle();
        // DispatcherSignupActivity gives the label "Signup"; an activity that already called
        // finish during setup gets ", hands on at once" added.
        show(next, next.getClass().getSimpleName().replace("Dispatcher", "").replace("Activity", "")
                + (next.isFinishing() ? ", hands on at once" : ""));
        return next;
    }

    private Activity awaitNext(Activity from) throws Exception
    {
        // Polls for up to 30 seconds of real time, idling the main looper every 20 ms so callbacks
        // that background threads post can run.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            idle();
            // peek leaves the intent in place for follow to take.
            if (shadowOf(from).peekNextStartedActivity() != null)
                return follow(from);
            Thread.sleep(20);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
    }

    private String awaitSmsCode(String phone) throws Exception
    {
        // optString returns an empty string for a missing key, so a record with no phone never
        // matches. The first match wins, and every non-digit is removed, so "Your code: 4821."
        // gives "4821".
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end)
        {
            idle();
            for (Object sent : StandInServer.store().records(SmsApi.RECORDS))
            {
                JSONObject sms = (JSONObject) sent;
                if (phone.equals(sms.optString("phone")))
                    return sms.optString("msg").replaceAll("\\D", "");
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no SMS sent to " + phone);
    }

    private static void idle()
    {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the visible texts of the screen and saves its picture.
     */
    private void show(Activity activity, String name) throws Exception
    {
        idle();
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(decor, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);

        // A decor that was never laid out has zero size, and createBitmap rejects zero; it is then
        // measured and laid out to exactly the display size.
        if (decor.getWidth() == 0 || decor.getHeight() == 0)
        {
            int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode at the class makes this draw real pixels.
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Runs of characters other than letters and digits become one dash: the third picture
        // "guide page 2" is saved as 03-guide-page-2.png, and "main screen, tab 2" becomes
        // main-screen-tab-2.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (OutputStream out = new FileOutputStream(file))
        {
            // The quality argument has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts)
    {
        // Returning here also skips all children, so nothing inside a hidden or fully off-screen
        // view is listed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView)
        {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so an unfilled EditText still shows what it
            // asks for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0)
                texts.add(shown.toString().trim());
        }
        else if (view.getContentDescription() != null)
        {
            // Only non-text views reach here; brackets tell their descriptions apart from shown
            // text.
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, in child index order, so the list follows the layout tree.
            for (int i = 0; i < group.getChildCount(); i++)
                collectTexts(group.getChildAt(i), texts);
        }
    }
}
