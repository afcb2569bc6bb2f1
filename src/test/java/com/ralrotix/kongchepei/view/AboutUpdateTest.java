/*
 * Controls the update check through SharedPrefs, StatFs and the software info published with
 * SoftwareApi. Each check request is kept under SoftwareApi.RECORDS, so the tests count records to
 * tell whether a check ran. SP_LAST_UPDTAE_CHECK decides whether a new main screen checks on its
 * own. Low free space on external storage stops the manual check before any request is sent.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.SharedPrefs;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.SoftwareApi;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The about screen from the settings tab with its manual update check against the
 * stand-in's software info (a newer version offers the download, which ends in the installer; the
 * same version says it is the latest), the silent daily check of the main screen, and the
 * low-space check that keeps the check from running.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest
{
    @Rule
    public StandInRule server = new StandInRule();

    @Before
    public void signUp()
    {
        Accounts.signUp(JFUserDispatcher.class, "SP13800138003");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** When the app last checked for an update, as it stores it after a check. */
    private static void lastChecked(long millisAgo)
    {
        SharedPrefs.putLongPref(RuntimeEnvironment.getApplication(), "SP_LAST_UPDTAE_CHECK", System.currentTimeMillis() - millisAgo);
    }

    /** A card with the given free megabytes (blocks of 4 KB). */
    private static void freeSpace(int megabytes)
    {
        // Blocks of 4 KB make 256 per megabyte, so 50 MB registers 12800 free blocks and 5 MB
        // registers 1280. The root directory is given no free blocks, so the free space has to
        // come from external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, megabytes * 256, megabytes * 256);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 0, 0);
    }

    private static AboutActivity openAbout()
    {
        // The about screen is reached as a user would reach it: main screen, fourth tab (index 3),
        // then the about entry. The intent it starts is checked and then used to build
        // AboutActivity.
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        main.findViewById(R.id.about_view).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, started).setup().get();
    }

    private static ConfirmDialog awaitUpdateDialog()
    {
        // Waits until the latest dialog is a ConfirmDialog that is showing, since the check
        // answers after the click has returned.
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception
    {
        freeSpace(50);
        // A check stored as just made keeps the main screen from checking, so the only record is
        // the manual check read below.
        lastChecked(0);
        byte[] apk = "apk of version 1.1".getBytes("UTF-8");
        // the download address is the stand-in's file download of the stored package
        StandInServer.store().put("file:g.apk", apk);
        SoftwareApi.publish(1, "1.1", "http://" + StandInServer.host() + ":" + StandInServer.HTTP_PORT + "/FileService/download?key=g.apk");

        final AboutActivity about = openAbout();
        // The installed version reads 1.0, so the published 1.1 counts as newer.
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        about.findViewById(R.id.btn_check).performClick();
        ConfirmDialog dialog = awaitUpdateDialog();
        CharSequence message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText();
        assertTrue(message.toString().contains("1.1"));
        // the download address shows as a link, not as its HTML
        assertEquals(1, ((Spanned) message).getSpans(0, message.length(), URLSpan.class).length);
        JSONObject asked = (JSONObject) StandInServer.store().records(SoftwareApi.RECORDS).get(0);
        // The request carries role 1 and the current version 1.0, matching the role the info was
        // published for.
        assertEquals("1", asked.getString("role"));
        assertEquals("1.0", asked.getString("version"));

        // The left button accepts the download; the installer intent comes only after the file has
        // arrived, hence the wait.
        dialog.findViewById(R.id.left_button).performClick();
        Wait.until("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The file is named after the version, update plus 1.1 plus .apk, and holds the stored
        // package bytes unchanged.
        assertEquals("update1.1.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sameVersionIsTheLatestAndTheDailyCheckRunsOncePerDay() throws Exception
    {
        freeSpace(50);
        // 25 hours is 90,000,000 ms, more than a day since the last check, so opening the main
        // screen sends one silent check; the same version 1.0 gives nothing to show.
        lastChecked(25 * 3600 * 1000L);
        SoftwareApi.publish(1, "1.0", "http://" + StandInServer.host() + "/g.apk");
        AboutActivity about = openAbout();
        // the main screen has checked silently once: same version, nothing shown
        Wait.until("the daily check", () -> StandInServer.store().records(SoftwareApi.RECORDS).size() == 1);
        about.findViewById(R.id.btn_check).performClick();
        Wait.until("the answer", () -> about.getString(R.string.toast_version_latest).equals(ShadowToast.getTextOfLatestToast()));
        // Two records now: the silent check and the manual one.
        assertEquals(2, StandInServer.store().records(SoftwareApi.RECORDS).size());

        // within a day a new main screen does not check again
        Robolectric.buildActivity(DispatcherMainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, StandInServer.store().records(SoftwareApi.RECORDS).size());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
    }

    @Test
    public void lowSpaceSkipsTheCheck() throws Exception
    {
        freeSpace(5);
        lastChecked(0);
        SoftwareApi.publish(1, "1.1", "http://" + StandInServer.host() + "/g.apk");
        AboutActivity about = openAbout();
        about.findViewById(R.id.btn_check).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With 5 MB free, the click stops at the memory_low_tips toast.
        assertEquals(about.getString(R.string.memory_low_tips), ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Any recorded request fails the test with its text, so the check must never have reached
        // the server.
        for (Object asked : StandInServer.store().records(SoftwareApi.RECORDS))
            assertTrue(asked.toString(), false);
    }
}
