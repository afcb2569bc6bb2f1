/*
 * Runs the dispatcher app's onboarding in Robolectric through its real activities and views: the
 * splash's routing, the guide pager, SMS sign-up, silent login on the next start, the agreement
 * screen, referrer settings, the push client id and the sign-up form's checks. Server effects are
 * read back from StandInServer.store(), meaning its objects plus the records it keeps of SMS, push
 * and referral calls. The private steps at the bottom type into fields and click; the ones that
 * wait poll through await, which keeps running the main looper, and smsCode reads SMS records
 * strictly in order through the smsSeen counter.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.backend.BackendUser;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.settings.DispatcherReferrerActivity;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.view.RegisterAgreementActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PushApi;
import standin.ReferralApi;
import standin.SmsApi;
import standin.StandInServer;
import testsupport.StandInRule;

/**
 * Onboarding (with push registration) through the app's own screens and controls,
 * against the stand-in server, with the app's own Application.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
	@Rule
	public StandInRule server = new StandInRule();

	private Application app;
	/**
	 * Index of the next SMS record that smsCode has not read yet. JUnit builds a new instance for
	 * each test method, so it starts at 0 in every test, and each smsCode call advances it by one.
	 */
	private int smsSeen;

	/**
	 * Running both before and after each test leaves the singletons clean for whichever test runs
	 * next; tests also call it in the middle to act out the same number on a second device.
	 */
	@Before
	@After
	public void freshInstallation() {
		app = RuntimeEnvironment.getApplication();
		// the app's singletons outlive a test in this JVM: start (and leave) a new installation
		JFUserProxy.logout();
		JFUserFactory.getInstance().invalidateCache(JFUserFactory.getInstance().createScratchUser(JFUserDispatcher.class));
		// Clearing AppConfig's properties is the part that a mere restart (see
		// nextStartOfARegisteredInstallationLogsInSilently) leaves out.
		AppConfig.getInstance().getConfigProperties().clear();
	}

	@Test
	public void guideStartButtonRecordsTheGuideSeenAndOpensSignup() {
		// On a first start, with no is_first_in flag stored, the splash routes to the guide.
		assertEquals(DispatcherGuideActivity.class.getName(), launched(DispatcherSplashActivity.class));

		Activity guide = Robolectric.buildActivity(DispatcherGuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// The guide has four pages, so the start button is looked up on index 3, the last one.
		assertEquals(4, pager.getAdapter().getCount());
		// Passing false jumps without a scroll animation; the idle that follows lets the pager
		// build that page, so findViewById on the pager can reach start_btn.
		pager.setCurrentItem(3, false);
		idle();
		pager.findViewById(R.id.start_btn).performClick();

		// The flag is written to the default SharedPreferences, which is what the splash checks on
		// the next start below.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_first_in", false));
		assertEquals(DispatcherSignupActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself, so Back from sign-up does not return to it.
		assertTrue(guide.isFinishing());
		// the next start goes past the guide
		assertEquals(DispatcherSignupActivity.class.getName(), launched(DispatcherSplashActivity.class));
	}

	@Test
	public void signUpByPhoneAndSmsCodeOpensTheMainScreen() throws Exception {
		// a first start: the splash registers this device for push, then sign-up
		launched(DispatcherSplashActivity.class);
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13912345678");
		// Sending a code locks the number field and swaps the send button for a countdown that
		// starts at 59.
		screen.findViewById(R.id.sms_reg_send).performClick();
		assertFalse(screen.findViewById(R.id.et_account).isEnabled());
		assertEquals(View.GONE, screen.sendSmsButton.getVisibility());
		assertEquals(screen.getString(R.string.sms_reg_resend_time, 59), screen.timerText.getText().toString());
		// smsCode waits for the server to record the outgoing SMS and keeps only the digits of its
		// text; the code is expected to be four digits long.
		String code = smsCode("13912345678");
		assertEquals(4, code.length());
		// Seeing 58 proves the countdown keeps ticking after the first value, and not just that it
		// was drawn once.
		await(() -> screen.timerText.getText().toString().equals(screen.getString(R.string.sms_reg_resend_time, 58)));

		// register returns the class name of the activity the sign-up button led to, here the main
		// screen.
		assertEquals(DispatcherMainActivity.class.getName(), register(screen, code));
		assertEquals(app.getString(R.string.toast_welcome), ShadowToast.getTextOfLatestToast());
		assertTrue(JFUserFactory.getInstance().isInstallationRegistered());
		// The server names the user after the phone number with an SP prefix; the number itself
		// sits in the UB field.
		JSONObject user = StandInServer.store().userByName("SP13912345678");
		assertEquals("13912345678", user.getString("UB"));
		// the device info saved on the user, and the welcome push sent to the user's own client id
		await(() -> user.has("Ut"));
		// The Ut field holds a pointer whose objectId must name a stored Install object.
		assertNotNull(StandInServer.store().object("Install", user.getJSONObject("Ut").getString("objectId")));
		// Index 0 is the first push the server recorded, which must be the one aimed at the user's
		// US value.
		JSONObject welcome = (JSONObject) StandInServer.store().records(PushApi.RECORDS).get(0);
		assertEquals(user.getString("US"), welcome.getString("clientId"));
		// transmissionContent is itself a JSON string, so it is parsed again to read its mt field.
		assertEquals("WM", new JSONObject(welcome.getString("transmissionContent")).getString("mt"));
	}

	@Test
	public void signUpWithATakenNumberLogsIn() throws Exception {
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		// The first sign-up creates the user; its objectId is kept to compare against after the
		// second one.
		register(screen, sendCode(screen, "13912345678"));
		String userId = StandInServer.store().userByName("SP13912345678").getString("objectId");

		// Acts out a new device: user state and config are dropped, while the server keeps the
		// user.
		freshInstallation();
		screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		// Signing up with a number the server already knows still reaches the main screen, and the
		// current backend user then carries the first sign-up's objectId.
		assertEquals(DispatcherMainActivity.class.getName(), register(screen, sendCode(screen, "13912345678")));
		assertEquals(userId, BackendUser.C().j());
		assertTrue(BackendUser.C().b());
	}

	@Test
	public void nextStartOfARegisteredInstallationLogsInSilently() throws Exception {
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		register(screen, sendCode(screen, "13912345678"));
		// the next start comes after the sign-up's last step (device info saved on the user), in a
		// new process: no user in memory and no scratch user (the sign-up's one wraps that user)
		await(() -> StandInServer.store().userByName("SP13912345678").has("Ut"));
		// Only the user state is reset here; AppConfig's properties stay, which is what sets this
		// apart from freshInstallation.
		JFUserProxy.logout();
		JFUserFactory.getInstance().invalidateCache(JFUserFactory.getInstance().createScratchUser(JFUserDispatcher.class));

		// The splash routes straight to the main screen; the login itself finishes later, so the
		// following line waits for it.
		assertEquals(DispatcherMainActivity.class.getName(), launched(DispatcherSplashActivity.class));
		await(() -> BackendUser.C() != null && BackendUser.C().b());
		assertEquals("SP13912345678", BackendUser.C().A());
	}

	@Test
	public void agreementLinkShowsTheAgreementText() {
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		// The agreement link only starts an activity; that intent is then used to build the
		// agreement screen so it gets the same extras.
		screen.findViewById(R.id.agreement).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegisterAgreementActivity.class.getName(), intent.getComponent().getClassName());
		Activity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class, intent).setup().get();
		// Matches the first characters of the agreement text the screen loads into R.id.text.
		assertTrue(((TextView) agreement.findViewById(R.id.text)).getText().toString().startsWith("空车配用户注册协议"));
	}

	@Test
	public void referrerIsRecordedFromSettingsAndACircularOneRefused() throws Exception {
		// 13700000001 signs up naming 13912345678 as referrer; then 13912345678 signs up on a new device
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.re_et_phone)).setText("13912345678");
		((EditText) screen.findViewById(R.id.re_et_phone1)).setText("13912345678");
		// Both referrer fields are filled before the first sign-up, so 13700000001 is stored as
		// referred by 13912345678.
		register(screen, sendCode(screen, "13700000001"));
		// The second sign-up runs as a new installation, so the logged-in user afterwards is
		// 13912345678.
		freshInstallation();
		screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		register(screen, sendCode(screen, "13912345678"));

		// The fourth tab (index 3) holds the referrer entry; idle lets the tab switch finish
		// before the row is clicked.
		DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		idle();
		main.findViewById(R.id.referrer_phone).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DispatcherReferrerActivity.class.getName(), intent.getComponent().getClassName());
		Activity referrer = Robolectric.buildActivity(DispatcherReferrerActivity.class, intent).setup().get();

		// The local checks run in this order: empty input, a malformed number, two different
		// entries, and the user's own number; each is answered by a toast without a server call.
		saveReferrer(referrer, "", "");
		assertEquals(app.getString(R.string.msg_cellphone_not_right), ShadowToast.getTextOfLatestToast());
		saveReferrer(referrer, "1234", "1234");
		assertEquals(app.getString(R.string.input_phone_tip), ShadowToast.getTextOfLatestToast());
		saveReferrer(referrer, "13700000001", "13700000002");
		assertEquals(app.getString(R.string.referrer_not_the_same), ShadowToast.getTextOfLatestToast());
		saveReferrer(referrer, "13912345678", "13912345678");
		assertEquals(app.getString(R.string.input_sign_up_not_allow), ShadowToast.getTextOfLatestToast());

		// 13700000001 already names this user as referrer, so naming it back would close a loop:
		// the server refuses and no referral record is written.
		saveReferrer(referrer, "13700000001", "13700000001");
		// This refusal and the success below come back from the server, so they are awaited rather
		// than read right after idle.
		await(() -> app.getString(R.string.msg_referral_user_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StandInServer.store().records(ReferralApi.RECORDS).isEmpty());

		// A number with no account of its own is accepted; the save button then stays disabled.
		saveReferrer(referrer, "13600000001", "13600000001");
		await(() -> app.getString(R.string.operation_succeed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(referrer.findViewById(R.id.btn_save_referer).isEnabled());
		// The referrer number is stored both on the server's user (field UxB) and on the cached
		// current user.
		assertEquals("13600000001", StandInServer.store().userByName("SP13912345678").getString("UxB"));
		assertEquals("13600000001", JFUserFactory.getInstance().getCurrentLoginUser().getReferrerPhone());
	}

	@Test
	public void pushRegistrationStoresTheGetuiClientIdOnTheUser() throws Exception {
		// no splash before: the client id arrives after sign-up and is stored on the logged-in user
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		register(screen, sendCode(screen, "13912345678"));
		// The push SDK keeps its client id in its own preferences file under clientid; the app
		// copies it to user_id in the default preferences.
		String clientId = app.getSharedPreferences("com.igexin.sdk", 0).getString("clientid", null);
		assertNotNull(clientId);
		assertEquals(clientId, PreferenceManager.getDefaultSharedPreferences(app).getString("user_id", null));
		// optString returns an empty string while US is unset, so the wait ends only once the
		// client id has been saved to the user.
		await(() -> clientId.equals(StandInServer.store().userByName("SP13912345678").optString("US")));
	}

	@Test
	public void signUpInputChecks() throws Exception {
		DispatcherSignupActivity screen = Robolectric.buildActivity(DispatcherSignupActivity.class).setup().get();
		// Ten digits fails the length check; eleven digits starting with 2 fails the mobile-number
		// check, which has its own message.
		assertSendRefused(screen, "1391234567", R.string.toast_mobile_number_invalid);
		assertSendRefused(screen, "23912345678", R.string.input_phone_tip);

		// Each row is phone, code, referrer, referrer again, expected toast; the checks are hit in
		// the order listed, the last two referring to the referrer pair.
		assertRegisterRefused(screen, "", "1234", "", "", R.string.phone_empty_tips);
		assertRegisterRefused(screen, "1391234567", "1234", "", "", R.string.phone_number_tips);
		assertRegisterRefused(screen, "13912345678", "123", "", "", R.string.sms_reg_code_length_error);
		assertRegisterRefused(screen, "13912345678", "1234", "1234", "1234", R.string.input_phone_tip);
		assertRegisterRefused(screen, "13912345678", "1234", "13700000001", "13700000002", R.string.referrer_not_the_same);
		assertRegisterRefused(screen, "13912345678", "1234", "13912345678", "13912345678", R.string.input_sign_up_not_allow);

		// a code not requested, then a wrong code, are refused with a dialog
		assertRegisterRefused(screen, "13912345678", "1234", "", "", 0);
		assertDialogSays(R.string.sms_reg_verify_failed);
		String code = sendCode(screen, "13912345678");
		// Picks a four-digit code that is sure to differ from the real one: 1111, or 1112 if the
		// real code happens to be 1111.
		String wrong = code.equals("1111") ? "1112" : "1111";
		assertRegisterRefused(screen, "13912345678", wrong, "", "", 0);
		assertDialogSays(R.string.sms_reg_verify_failed);
		// No refused attempt left a user behind on the server.
		assertTrue(StandInServer.store().objects("_User").isEmpty());
	}

	// ---- steps

	/**
	 * Starts the screen, and gives the class name of the screen it started.
	 */
	private String launched(Class<? extends Activity> type) {
		// setup() takes the activity through create, start and resume; idle then runs what it
		// posted, such as the splash's routing.
		Activity activity = Robolectric.buildActivity(type).setup().get();
		idle();
		// getNextStartedActivity consumes the intent, so it is gone for any later check on the
		// same activity.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private String sendCode(DispatcherSignupActivity screen, String phone) throws Exception {
		((EditText) screen.findViewById(R.id.et_account)).setText(phone);
		screen.findViewById(R.id.sms_reg_send).performClick();
		return smsCode(phone);
	}

	/**
	 * The code in the last SMS that the stand-in server was asked to send, to the phone.
	 */
	private String smsCode(String phone) throws Exception {
		// Waits until the server has recorded more SMS than this test has read, then takes the
		// next one in order and moves smsSeen past it.
		await(() -> StandInServer.store().records(SmsApi.RECORDS).size() > smsSeen);
		JSONObject sms = (JSONObject) StandInServer.store().records(SmsApi.RECORDS).get(smsSeen++);
		assertEquals(phone, sms.getString("phone"));
		// Removes every non-digit, so a text such as "code 4821." yields 4821; any other digit in
		// the message would end up in the result too.
		return sms.getString("msg").replaceAll("\\D", "");
	}

	private String register(DispatcherSignupActivity screen, String code) throws Exception {
		((EditText) screen.findViewById(R.id.send_sms)).setText(code);
		screen.findViewById(R.id.btn_register).performClick();
		// Peeking leaves the intent in place; the get on the next line consumes it once it exists.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	private void assertSendRefused(DispatcherSignupActivity screen, String phone, int message) {
		((EditText) screen.findViewById(R.id.et_account)).setText(phone);
		screen.findViewById(R.id.sms_reg_send).performClick();
		assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
		// A refused send leaves the send button visible, meaning the countdown never started.
		assertEquals(View.VISIBLE, screen.sendSmsButton.getVisibility());
	}

	private void assertRegisterRefused(DispatcherSignupActivity screen, String phone, String code,
			String referrer, String referrerAgain, int message) {
		// Clearing earlier toasts means the latest toast can only come from this click.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.et_account)).setText(phone);
		((EditText) screen.findViewById(R.id.send_sms)).setText(code);
		((EditText) screen.findViewById(R.id.re_et_phone)).setText(referrer);
		((EditText) screen.findViewById(R.id.re_et_phone1)).setText(referrerAgain);
		screen.findViewById(R.id.btn_register).performClick();
		idle();
		if (message != 0)
			assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
		// The registering flag must drop back to false after a refusal, or the next attempt on the
		// same screen would meet a busy form.
		assertFalse(screen.smsRegistering);
		// No screen was started, so the refusal kept the user on sign-up.
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
	}

	private void assertDialogSays(int message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// texts joins every text in the dialog, each followed by a newline, and contains matches
		// the message anywhere in it.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(message)));
		// The dialog is dismissed so the screen is left with no dialog open for the next step.
		dialog.dismiss();
	}

	private void saveReferrer(Activity screen, String phone, String phoneAgain) {
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.re_et_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.re_et_phone1)).setText(phoneAgain);
		screen.findViewById(R.id.btn_save_referer).performClick();
		idle();
	}

	private static String texts(View view) {
		// TextView includes EditText and Button, so labels and entered text are collected alike.
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper that are due now; delayed tasks are left alone.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls for up to 20 s of wall-clock time; fail throws an AssertionError, which ends the
		// loop.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("waited in vain");
			// Idling between polls lets results that background threads posted to the main thread
			// be handled, which is how most conditions become true.
			idle();
			Thread.sleep(10);
		}
	}
}
