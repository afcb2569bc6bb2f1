/*
 * Manages the app's user accounts: it builds user objects from the backend's current user, signs
 * up new users with a password derived from the username, logs in, and issues and checks
 * four-digit SMS verification codes. A single lazily created instance caches the current login
 * user. The shared AppConfig properties link the steps. Sign-up writes a pending username and
 * phone. Success, or a user error, promotes them to the registered username, password and phone,
 * and login reads that password back. Sign-up results go through UserSignupCallback, which falls
 * back to UserLoginCallback on a user error; both then register with the push service.
 */
package com.ralrotix.kongchepei.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixsavo.BackendException;
import com.backend.BackendUser;
import com.d.p;
import com.ralrotix.core.build.BuildFlags;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.prefs.LocalPreferenceStore;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.sms.SmsRegistrationCallback;
import com.ralrotix.kongchepei.sms.SmsSender;
import com.ralrotix.kongchepei.sms.SmsVerificationTask;
import com.ralrotix.kongchepei.model.JFAbstractObject;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFInstall;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.parse.JFUserDispatcherProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.model.parse.JFUserShipperProxy;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFWelcomeMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.BaseActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class JFUserFactory extends JFObjectFactory {
    /**
     * The 36 characters (10 digits, 26 lowercase letters) that getRandomString draws from with
     * equal weight.
     */
    private final static String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    private final static String PAYLOAD_PREFIX = "";
    private final static String PAYLOAD_SUFFIX = "【示例发验证码】";

    // Used by Android preference for username and password
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public final static String PHONE_NUMBER = "phone_number";

    // Used to temporarily store values prior to verification
    public final static String PENDING_USERNAME = "pending_username";
    public final static String PENDING_PHONENO = "pending_phone_number";

    public final static String VERIFY_PHONENO = "VerifyPhoneNo";

    // Used by Android preference to store the Current/Last SMS Verification Code
    public final static String VERIFICATION_CODE = "VerificationCode";
    public final static String VERIFICATION_PHONENUM = "VerificationPhoneNum";

    /**
     * Stored as the remaining credit of every user built by createScratchUser. It is static and
     * not final, so a change applies only to users created after it.
     */
    public static double default_grant_credit = 0.0;

    /**
     * Fixed sentinel users built once in static initializers. isAnyDriver, isAnyShipper and
     * isAnyDispatcher compare a full JFUser against their usernames, and a JFUserLightInfo against
     * their mobile numbers.
     */
    public static JFUserDriver anyDriver = new JFUserDriverProxy();
    static {
        ((JFUserProxy)anyDriver).setUsername("SP99999999999");
        anyDriver.setMobileNo("99999999999");
        anyDriver.setTruckPlate(new JFPlate(0,0, "AAAAA"));
    }
    public static JFUserDispatcher anyDispatcher = new JFUserDispatcherProxy();
    static {
        ((JFUserProxy)anyDispatcher).setUsername("SS88888888888");
        anyDispatcher.setMobileNo("88888888888");
    }
    public static JFUserShipper anyShipper = new JFUserShipperProxy();
    static {
        ((JFUserProxy)anyShipper).setUsername("SS77777777777");
        anyShipper.setMobileNo("77777777777");
    }
    ;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JFUserFactory sInstance = null;
    /**
     * Cache for getCurrentLoginUser. resetCurrentLoginUser clears it so that the next read
     * rebuilds it from the backend.
     */
    private JFUser mCurrentLoginUser;
    /**
     * A single shared instance whose phone number is overwritten on each sign-up call before its
     * onSuccess can store it.
     */
    private final SmsValidationCallback mSmsValidationCallback = new SmsValidationCallback();
    private SmsVerificationTask smsTask;
    /**
     * Set by the sign-up methods before an SMS is sent. CheckVerifySmsTimerByHandler reads it
     * through the outer instance, so it must be assigned before that timer's first tick.
     */
    RegisterSmsContext smsContext;
    /**
     * Created only after the registration SMS has been sent; see RegisterSmsContext.onRegSmsOk.
     */
    CheckVerifySmsTimerByHandler smsCheckTimer;

    private JFUserFactory() {
    }

    /**
     * Wraps the caller's SmsRegistrationCallback together with the pending user and final
     * JFCallback. The polling timer can then finish the sign-up later, after the SMS step.
     */
    class RegisterSmsContext implements SmsRegistrationCallback {
        Context context;
        SmsRegistrationCallback smsRegCallback;
        JFUser user;
        JFCallback callback;

        RegisterSmsContext(Context c, SmsRegistrationCallback scb,
            JFUser u, JFCallback cb){
            context = c;
            smsRegCallback = scb;
            user = u;
            callback = cb;
        }

        @Override
        public void onRegSmsStart() {
            // Start and error events are passed straight to the wrapped callback.
            smsRegCallback.onRegSmsStart();
        }

        @Override
        public void onRegSmsOk() {
            smsRegCallback.onRegSmsOk();

            // Polling starts only after the SMS send succeeded, so a failed send never arms the
            // timeout.
            smsCheckTimer = new CheckVerifySmsTimerByHandler();
            smsCheckTimer.start();
        }

        @Override
        public void onRegSmsError() {
            smsRegCallback.onRegSmsError();
        }

        @Override
        public void OnRegSmsReceived() {
            // Do nothing;
        }
    }

    /**
     * Polls every 3 seconds for the verified SMS phone in AppConfig and stops on the first
     * non-empty value or after a tick limit. It fires no callbacks, so it only ends its own
     * polling.
     */
    class CheckVerifySmsTimer {
        private Timer timer;
        Handler handler;
        private TimerTask timerTask;
        int timer_count;

        private CheckVerifySmsTimer(){
            timer = null;
            handler = null;
            timerTask = null;
            timer_count = 0;
        }

        void start(){
            timer = new Timer();
            // The no-argument Handler binds to the Looper of the thread calling start, so start
            // must run on a thread that has one, such as the UI thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Post-increment compares the old value. Ticks with counts 0 through
                            // 59 check the property, and the 61st tick (count 60) stops after
                            // about 180 seconds.
                            if( timer_count++ == 60 ){
                                stop();
                                break;
                            }
                            String smsPhone = AppConfig.getInstance().getConfigProperties().getProperty(AppConfig.smsPhoneKey);
                            // A non-empty value means SmsValidationCallback.onSuccess has stored
                            // the verified phone.
                            if(!TextUtils.isEmpty(smsPhone)){
                                stop();
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            // The TimerTask runs on the Timer's background thread. It only posts a message, so the
            // check runs on the handler's thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //It needs some interactive with UI thread , so we use handle to communicate with them.
                    //And remember no time-consuming operation should be inserted here.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };

            final int period_sec = 3;
            // A zero initial delay makes the first check immediate; later checks follow every 3
            // seconds.
            timer.schedule(timerTask, 0, period_sec * 1000);

        }

        void stop(){
            // The null check makes a second stop call do nothing.
            if(timer != null){
                timer.cancel();
                timer = null;
                handler = null;
                timerTask =null;
            }
        }
    }

    /**
     * Watches for the verified SMS phone by reposting a Runnable on a Handler every 3 seconds.
     * When the phone appears, it marks the pending user as SMS-verified and creates it in the
     * backend. After the timeout it reports an SMS error instead.
     */
    class CheckVerifySmsTimerByHandler {
        int count;
        Handler handler;
        private Runnable task;

        /**
         * 60 checks at 3-second intervals gives 180 seconds; the log message computes 3 * 60 / 60
         * = 3 minutes.
         */
        private final int sms_reg_time_out = 60;    //3 minutes.

        CheckVerifySmsTimerByHandler(){
            count = 0;
            handler = null;
            task = null;
        }

        void start(){

            // Bound to the Looper of the thread calling start, which here is whichever thread
            // delivers onRegSmsOk.
            handler = new Handler();
            final int period_sec = 3;
            task = new Runnable() {
                @Override
                public void run() {
                    // Runs start 3 seconds apart. Counts 0 through 59 check the property, and the
                    // run with count 60 (about 183 seconds after start) stops and reports an
                    // error.
                    if( count++ == sms_reg_time_out ){
                        stop();
                        smsContext.smsRegCallback.onRegSmsError();
                        AppLogger.debug("Registering sms not received, " +
                                period_sec*sms_reg_time_out/60 + " mins timeout.");
                    } else { // Timer not expired
                        // Written by SmsValidationCallback.onSuccess with the phone saved in
                        // signUpScratchUser or signUpScratchUserByDlg.
                        String smsPhone = AppConfig.getInstance().getConfigProperties().getProperty(AppConfig.smsPhoneKey);
                        if(!TextUtils.isEmpty(smsPhone)){
                            stop();
                            smsContext.smsRegCallback.OnRegSmsReceived();
                            // count has already been incremented, so the first-tick case logs 3
                            // seconds.
                            AppLogger.debug("Registering sms received about " + count*period_sec + "seconds.");

                            // simulate normal user flow (when SMS is returned from server)
                            ((JFUserProxy)(smsContext.user)).setIsSmsVerified(true);
                            // Assumes the stored context is a BaseActivity. The cast throws
                            // ClassCastException otherwise.
                            createUserInBackend((BaseActivity)smsContext.context, smsContext.user, smsContext.callback);

                        }else{
                            // The next check is scheduled only when neither the timeout nor the
                            // received case applies, so stop on the other paths needs nothing more
                            // to stop polling.
                            handler.postDelayed(this, period_sec*1000);  // repeat the task
                        }
                    }

                }
            };
            // The first check runs 3 seconds after start, not immediately.
            handler.postDelayed(task, period_sec*1000);

        }

        void stop(){
            // Removes any pending run of task. Calling it before start passes a null Runnable to
            // removeCallbacks.
            handler.removeCallbacks(task);
        }
    }

    /**
     * Records the phone that passed SMS validation. Its onSuccess writes AppConfig.smsPhoneKey,
     * which isUserSmsVerified and both polling timers read. Error callbacks leave the config
     * unchanged.
     */
    public class SmsValidationCallback implements JFCallback {
        private String mobileNo;

        public SmsValidationCallback() { }

        @Override
        public void onServerError(JFIOException e) {

        }

        @Override
        public void onUserError(JFUserException e) {

        }

        @Override
        public void onSuccess() {
            // Stores the number set by the most recent setPhoneNumber call. It also saves to disk
            // so the value survives restarts.
            AppConfig.getInstance().getConfigProperties().put(AppConfig.smsPhoneKey, mobileNo);
            AppConfig.getInstance().saveConfig();
        }

        public void setPhoneNumber(String phoneNumber) {
            this.mobileNo = phoneNumber;
        }
    }

    /*
     * callback = the JFCallback pass in from the caller
     */
    final void createUserInBackend(final BaseActivity thisActivity, JFUser newUser, final JFCallback callback) {
        // Sets the generated password and the push channel on the new user, then signs it up
        // asynchronously. UserSignupCallback receives the result and later forwards it to
        // callback. newUser must be a JFUserProxy, or the cast throws.
        JFUserProxy newUserProxy = (JFUserProxy)newUser;

        // set the password for the new user
        final String plainPassword = generatePassword(newUser.getUsername());
        // The same username-derived password is recomputed by setInstallationRegistered, so later
        // logins can rebuild it from the stored username.
        newUserProxy.setPassword(plainPassword);

        final Context appContext = AppConfig.getAppContext();

        // Read the user_id from preferences and set push channel
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Without a stored user_id the user is signed up with no push channel set here.
        String userId = settings.getString("user_id", null);
        if (userId != null) {
            newUser.setPushChannel(userId);
        }

        // create the backend user with callback
        newUserProxy.signUpInBackground(new UserSignupCallback(thisActivity, callback));
    }

    public static JFUserFactory getInstance() {
        // Not synchronized. Every caller shares the one instance and its cached login user.
        if (sInstance == null) {
            sInstance = new JFUserFactory();
        }
        return sInstance;
    }

    private void performSmsVerification(RegisterSmsContext context, JFUser newUser) {
        // Generates and stores a fresh code, then sends it through an SmsSender bound to the
        // context. The instanceof test holds for any non-null context because RegisterSmsContext
        // implements SmsRegistrationCallback.
        String payloadMessage = JFUserFactory.getInstance().prepareSmsValidationPayload(newUser.getMobileNo());

        // do some special work if the provided sms context is SmsRegistrationCallback
        if( (context instanceof SmsRegistrationCallback) ){
            (new SmsSender(context)).sendRegisterSms(newUser.getMobileNo(), payloadMessage);
        }
    }

    public JFUser createScratchUser(Class subClass) {
        // The concrete class comes from subClass, for example the one returned by
        // AppConfig.getUserType().getUserTypeClass().
        JFUser newUser = (JFUser) _createSingletonObjectForClassType(subClass);
        newUser.put(JFUser.Props.RemainingCredit.toString(), JFUserFactory.default_grant_credit);
        // The session id is stored as the installation id.
        newUser.put(JFUser.Props.InstallationId.toString(), AppConfig.getSessionId());
        return newUser;
    }

    // Characters 3 to 12 of the MD5 hex digest of the username
    public String generatePassword(String username) {
        // Example: a digest such as "0123456789abcdef..." yields "3456789abc". The result is
        // always 10 lowercase hex characters, and the same username always gives the same
        // password.
        String result = md5(username).substring(3, 13);
        System.out.println("generatePassword username " + username);
        return result;
    }

    //Do not returns null.
    public JFUser getCurrentLoginUser() {
        if (mCurrentLoginUser == null) {
            BackendUser parseUser = BackendUser.C();

            // The expression is true only when parseUser is non-null and parseUser.b() returns
            // true; the inner null test cannot change the result.
            if (parseUser != null && (parseUser == null || parseUser.b())) {
                mCurrentLoginUser = getUser(parseUser);
            } else {
                // Otherwise it caches a scratch user of the configured type named
                // JFUserProxy.AnonymousUser. This non-null fallback is kept until
                // resetCurrentLoginUser.
                mCurrentLoginUser = createScratchUser(AppConfig.getUserType().getUserTypeClass());
                ((JFUserProxy) mCurrentLoginUser)
                        .setUsername(JFUserProxy.AnonymousUser);
            }
        }
        return mCurrentLoginUser;
    }

    // Four digits between 1001 and 9856
    public String getRandomNumber() {
        SecureRandom r = new SecureRandom();
        // nextInt(8856) yields 0 to 8855, so adding 1001 gives 1001 to 9856, always four digits.
        String s = Integer.toString(r.nextInt(8856) + 1001);

        return s;
    }

    /**
     * Get a serial number with length specified by parameter length
     *
     * @param length
     * @return serial number
     */
    public String getRandomString(int length) { //length表示生成字符串的长度
        // java.util.Random is used here, unlike the SecureRandom in getRandomNumber. A length of 0
        // or less returns an empty string.
        Random random = new Random();
        StringBuilder numberBuf = new StringBuilder();
        for (int i = 0; i < length; i++) {
            numberBuf.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return numberBuf.toString();
    }

    public SmsVerificationTask getSmsTask() {
        return smsTask;
    }

    public SmsValidationCallback getSmsValidationCallback() {
        return mSmsValidationCallback;
    }

    public String getSpecialVerifyCode(String phoneNO) {

        // Numbers shorter than 11 characters are right-padded with '0'; characters after the
        // eleventh are ignored. Example: "123" becomes "12300000000" and yields "6000".
        int n = phoneNO.length();
        int nSupplyZero = 0;
        if( n < 11 ){
            nSupplyZero = 11 - n;
            for(int i =0 ; i< nSupplyZero; ++i){
                phoneNO += '0';
            }
        }

        // Subtracting '0' maps each digit character to its value.
        int c0 = phoneNO.charAt(0) - '0';
        int c1 = phoneNO.charAt(1) - '0';
        int c2 = phoneNO.charAt(2) - '0';
        int c3 = phoneNO.charAt(3) - '0';
        int c4 = phoneNO.charAt(4) - '0';
        int c5 = phoneNO.charAt(5) - '0';
        int c6 = phoneNO.charAt(6) - '0';
        int c7 = phoneNO.charAt(7) - '0';
        int c8 = phoneNO.charAt(8) - '0';
        int c9 = phoneNO.charAt(9) - '0';
        int c10 = phoneNO.charAt(10) - '0';

        // Each output digit is a three-digit sum mod 10, and c8 is used twice. Example:
        // "13812345678" gives 1+3+8=12→2, 1+2+3=6, 4+5+6=15→5, 6+7+8=21→1, so the code is "2651".
        int nD0 = ((c0+c1+c2) % 10);
        int nD1 = ((c3+c4+c5) % 10);
        int nD2 = ((c6+c7+c8) % 10);
        int nD3 = ((c8+c9+c10) % 10);

        StringBuffer smsBody = new StringBuffer(Integer.toString(nD0));
        smsBody.append(Integer.toString(nD1));
        smsBody.append(Integer.toString(nD2));
        smsBody.append(Integer.toString(nD3));

        return  smsBody.toString();
    }

    /**
     * Wraps a backend user in the JFUser subclass named by its stored implementation type. A null
     * parseUser returns null.
     */
    public JFUser getUser(BackendUser parseUser) {
        Long t;
        JFUser newJFObj = null;
        t = System.currentTimeMillis();

        if (parseUser != null) {
            try {
                // A BackendException here is rethrown as an IllegalArgumentException that wraps
                // the converted JFException, so callers see an unchecked exception.
                parseUser.F();
                t = System.currentTimeMillis();
            } catch (BackendException e) {
                e.printStackTrace();
                JFException jfException = JFException.getException(e);
                throw new IllegalArgumentException(jfException);
            }

            JFUser.UserType uType;
            // A user with no implementation type is treated as not properly set up, and an Error
            // is thrown.
            String type = parseUser.e(JFAbstractObject.AbsObjProp.ObjImplType.toString());
            if (type == null) {
                throw new Error("The login user is not correctly initialized");
            } else {
                uType = JFUser.UserType.getEnum(type);
            }

            // Only Shipper, Driver, Dispatcher and MoneyTree are mapped; any other enum value
            // throws IllegalArgumentException.
            switch (uType) {
            case Shipper:
                newJFObj = (JFUser) getJFObject(JFUserShipper.class, parseUser);
                break;
            case Driver:
                newJFObj = (JFUser) getJFObject(JFUserDriver.class, parseUser);
                break;
            case Dispatcher:
                newJFObj = (JFUser) getJFObject(JFUserDispatcher.class, parseUser);
                break;
            case MoneyTree:
                newJFObj = (JFUser) getJFObject(JFUserMoneyTree.class, parseUser);
                break;
            default:
                throw new IllegalArgumentException("The parseObject userType " + uType + " is nota valid UserType value.");
            }
        }

        return newJFObj;
    }

    public boolean isAnyDispatcher(JFUser u) {
        // Matches by username; u must be a JFUserProxy, or the cast throws.
        return ((JFUserProxy) u).getUsername().equals(anyDispatcher.getUsername());
    }

    public boolean isAnyDispatcher(JFUserLightInfo user) {
        // Light info carries no username, so the match uses the phone number instead.
        return user.getUserPhoneNumber().equals(anyDispatcher.getMobileNo());
    }

    public boolean isAnyDriver(JFUser u) {
        return ((JFUserProxy)u).getUsername().equals(anyDriver.getUsername());
    }

    public boolean isAnyDriver(JFUserLightInfo user) {
        return user.getUserPhoneNumber().equals(anyDriver.getMobileNo());
    }

    public boolean isAnyShipper(JFUser u) {
        return ((JFUserProxy) u).getUsername().equals(anyShipper.getUsername());
    }

    public boolean isAnyShipper(JFUserLightInfo user) {
        return user.getUserPhoneNumber().equals(anyShipper.getMobileNo());
    }

    public boolean isAnyUser(JFUser u) {
        return isAnyDriver(u) || isAnyShipper(u) || isAnyDispatcher(u);
    }

    public boolean isAnyUser(JFUserLightInfo user) {
        return isAnyDriver(user) || isAnyShipper(user) || isAnyDispatcher(user);
    }

    public boolean isInstallationRegistered() {
        // All three keys are written together by setInstallationRegistered, and this method
        // requires all three.
        Properties config = AppConfig.getInstance().getConfigProperties();
        String username = config.getProperty(USERNAME);
        String password = config.getProperty(PASSWORD);
        String phoneNo = config.getProperty(PHONE_NUMBER);
        return (username != null && password != null && phoneNo != null);

    }

    public Boolean isUserSmsVerified(JFUser currentUser) {
        String smsPhone = AppConfig.getInstance().getConfigProperties().getProperty(AppConfig.smsPhoneKey);

        // Verified only when the stored SMS phone equals this user's mobile number exactly. No
        // stored phone means not verified.
        if(smsPhone == null || !smsPhone.equals(currentUser.getMobileNo())) {
            return false;
        } else {
            return true;
        }
    }

    public void login(String userId, final JFCallback callback) {
        // Read before any backend call. setInstallationRegistered must already have stored the
        // password, or null is passed on to performLogin.
        String password = (String) AppConfig.getInstance().getConfigProperties().get(PASSWORD);

        BackendUser parseUser = BackendUser.C();
        boolean performLogin;
        if (parseUser != null) {
            String origCurrUserName = parseUser.A();
            // The network login is skipped only when parseUser.b() is true and the expected userId
            // equals parseUser.A().
            if (parseUser.b() && userId.equals(origCurrUserName)) {
                AppLogger.debug("Skip login: current user is authenticated="
                        + parseUser.b() + " username="
                        + parseUser.A());
                performLogin = false;
            } else {
                AppLogger.debug("Current user is authenticated="
                        + parseUser.b() + " username="
                        + parseUser.A() + " expected login username="
                        + userId);
                AppLogger.debug("  will logout and relogin as user " + userId);
                // Called before performLogin whenever the current backend user is present but is
                // not a match.
                BackendUser.E();
                performLogin = true;
            }
        } else {
            performLogin = true;
        }

        // On the skip path callback.onSuccess runs synchronously. On the other path it runs later
        // from the backend's done callback.
        if (performLogin) {
            performLogin(userId, password, callback);
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }

    }

    /**
     * Produces the 32-character lowercase hex MD5 of s; generatePassword takes its password from
     * this value.
     */
    public String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // Hashes s.length() bytes starting at 0 of the platform-default encoding of s.
            digest.update(s.getBytes(), 0, s.length());
            // BigInteger with signum 1 treats the digest as positive, but toString(16) drops
            // leading zero nibbles.
            String hash = new BigInteger(1, digest.digest()).toString(16);

            // padding 0
            String pad = "";
            // Example: a digest whose hex form starts "0a" comes out with 31 characters, so one
            // '0' is prepended to restore 32.
            int count = 32 - hash.length();
            for (int i = 0; i < count; ++i) {
                pad += "0";
            }

            return pad + hash;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }


    public boolean needVerifyPhone(Context context, Properties config){
        // Returns false for any input, so signUpScratchUser and signUpScratchUserByDlg always take
        // the branch that creates the user directly.
        return false;
    }

    public boolean needVerifyPhoneEx(Context context){
        // Stays true if the package lookup throws NameNotFoundException.
        boolean bNeedVerify = true;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // With no dot, lastIndexOf returns -1 and the whole versionName is parsed.
            int posLastDot = packageInfo.versionName.lastIndexOf(".");
            String strVersionID = packageInfo.versionName.substring(posLastDot+1);
            // A non-numeric last segment makes parseInt throw NumberFormatException, which this
            // method does not catch.
            int nBuildVersionID = Integer.parseInt(strVersionID);
            // odd build numbers skip phone verification
            if (nBuildVersionID % 2 != 0){
                bNeedVerify = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return bNeedVerify;
    }

    public void performLogin(String userId, final String password,
            final JFCallback callback) {
        BackendUser.a(userId, password, new p() {

            @Override
            public void done(BackendUser user, BackendException e) {
                // A non-null user means the backend accepted the credentials; otherwise e is
                // mapped onto the callback's error methods by
                // JFException.callbackBasedOnException.
                if (user != null) {
                    // The reset must come first. Without it, getCurrentLoginUser would return the
                    // cached user from before login, possibly the anonymous one.
                    JFUserFactory.getInstance().resetCurrentLoginUser();
                    JFUser createdUser = JFUserFactory.getInstance().getCurrentLoginUser();

                    LocalPreferenceStore.getInstance().put(USERNAME, createdUser.getUsername());
                    LocalPreferenceStore.getInstance().put("userobjid", createdUser.getObjectId());

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    JFException.callbackBasedOnException(callback, e);
                }
            }
        });
    }

    /**
     * The context is not used here; the SmsSender is built with null, so no registration callbacks
     * are attached.
     */
    public void performSmsVerification(Context context, JFUser newUser) {
        String payloadMessage = JFUserFactory.getInstance().prepareSmsValidationPayload(newUser.getMobileNo());

        (new SmsSender(null)).sendRegisterSms(newUser.getMobileNo(), payloadMessage);
    }

    public void performSmsVerification(String mobileNo) {
        String payloadMessage = JFUserFactory.getInstance().prepareSmsValidationPayload(mobileNo);
        (new SmsSender(null)).sendRegisterSms(mobileNo, payloadMessage);
    }

    /**
     * Sends nothing when needVerifyPhoneEx returns false, for example on odd build numbers. No
     * code is stored in that case either.
     */
    public void performSmsVerificationEx(String mobileNo, Context context) {
        if (needVerifyPhoneEx(context)) {
            String payloadMessage = JFUserFactory.getInstance().prepareSmsValidationPayload(mobileNo);
            (new SmsSender(null)).sendRegisterSms(mobileNo, payloadMessage);
        }
    }

    public String prepareSmsValidationPayload(String phoneNumber) {
        // A new code replaces the previously stored one each call. Only the latest code sent is
        // accepted by the verify methods.
        String verificationCode = getRandomNumber();
        String payloadMessage = PAYLOAD_PREFIX + verificationCode;

        if (AppConfig.showDebugInfo) {
            AppLogger.debug("+++" + payloadMessage + "+++");
        }

        AppConfig config = AppConfig.getInstance();
        Properties prop = config.getConfigProperties();
        // Storing the phone with the code lets verifySmsValidationMessageEx reject a correct code
        // entered for a different number.
        prop.put(VERIFICATION_CODE, verificationCode);
        prop.put(VERIFICATION_PHONENUM, phoneNumber);
        config.saveConfig();

        return payloadMessage;
    }

    public void resetCurrentLoginUser() {
        BackendUser parseUser = BackendUser.C();
        // Before the cache is dropped, the old JFUser object is pointed at the current backend
        // user, so references still held elsewhere stay in step.
        if (mCurrentLoginUser != null && parseUser != null) {
            AppLogger.debug("  Replace currentLoginUser parseObject .... " + parseUser.j() + " " + parseUser.A() + " for JFUser " + mCurrentLoginUser);
            ((JFUserProxy) mCurrentLoginUser).setParseObject(parseUser);
        }
        // Always cleared, even when no backend user exists; getCurrentLoginUser will then rebuild
        // or fall back to the anonymous user.
        mCurrentLoginUser = null;
    }

    public void setInstallationRegistered() {
        AppConfig config = AppConfig.getInstance();
        Properties prop = config.getConfigProperties();

        // Requires the pending keys written by signUpScratchUser or signUpScratchUserByDlg.
        // Properties.put rejects null values with NullPointerException.
        String username = prop.getProperty(PENDING_USERNAME);
        String phoneNo = prop.getProperty(PENDING_PHONENO);

        prop.put(USERNAME, username);
        // The password is derived again from the username, so it matches the one set in
        // createUserInBackend.
        prop.put(PASSWORD, generatePassword(username));
        prop.put(PHONE_NUMBER, phoneNo);

        // The pending keys are removed only after the values have been copied, so a caller must
        // read PENDING_USERNAME before calling this method.
        prop.remove(PENDING_USERNAME);
        prop.remove(PENDING_PHONENO);

        config.saveConfig();
    }

    public void setLoginUsernameAndPassword() {
        AppConfig config = AppConfig.getInstance();
        Properties prop = config.getConfigProperties();

        // Unlike setInstallationRegistered, this keeps the pending keys and does not store
        // PHONE_NUMBER.
        String username = prop.getProperty(PENDING_USERNAME);

        prop.put(USERNAME, username);
        prop.put(PASSWORD, generatePassword(username));

        config.saveConfig();
    }

    public void signUpScratchUser(final BaseActivity baseActivity, final JFUser newUser, final JFCallback callback) {
        // Set before anything else so that a later SmsValidationCallback.onSuccess records this
        // user's phone.
        mSmsValidationCallback.setPhoneNumber(newUser.getMobileNo());

        // Save to preferences temporarily before verification
        AppConfig config = AppConfig.getInstance();
        Properties prop = config.getConfigProperties();
        // Saved as pending before the backend call. UserSignupCallback later promotes these values
        // or logs in with them.
        prop.put(PENDING_USERNAME, newUser.getUsername());
        prop.put(PENDING_PHONENO, newUser.getMobileNo());
        config.saveConfig();

        // needVerifyPhone returns false, so the SMS branch is not taken and the user is created in
        // the backend at once.
        if( needVerifyPhone(baseActivity, prop)){
            smsContext = new RegisterSmsContext((Context) baseActivity, (SmsRegistrationCallback) baseActivity, newUser, callback);
            performSmsVerification(smsContext, newUser);
        } else {
            AppLogger.debug("Signup user " + newUser.getUsername() + " phone=" + newUser.getMobileNo());
            createUserInBackend(baseActivity, newUser, callback);
        }
    }



    /**
     * Behaves like signUpScratchUser, except that SMS registration events go to dlgRegCb instead
     * of to the activity.
     */
    public void signUpScratchUserByDlg(final SmsRegistrationCallback dlgRegCb, final BaseActivity baseActivity, final JFUser newUser, final JFCallback callback) {
        mSmsValidationCallback.setPhoneNumber(newUser.getMobileNo());

        // Save to preferences temporarily before verification
        AppConfig config = AppConfig.getInstance();
        Properties prop = config.getConfigProperties();
        prop.put(PENDING_USERNAME, newUser.getUsername());
        prop.put(PENDING_PHONENO, newUser.getMobileNo());
        config.saveConfig();

        // Same branch as in signUpScratchUser: with needVerifyPhone returning false, the backend
        // user is created directly.
        if( needVerifyPhone(baseActivity, prop)){
            smsContext = new RegisterSmsContext((Context) baseActivity, dlgRegCb, newUser, callback);
            performSmsVerification(smsContext, newUser);
        } else {
            AppLogger.debug("Signup user " + newUser.getUsername() + " phone=" + newUser.getMobileNo());
            createUserInBackend(baseActivity, newUser, callback);
        }
    }

    public boolean verifySmsValidationMessage(String smsContent) {
        Properties prop = AppConfig.getInstance().getConfigProperties();
        // Expects prepareSmsValidationPayload to have stored a code first; with none stored,
        // getProperty returns null.
        String verificationCode = prop.getProperty(VERIFICATION_CODE);

        AppLogger.debug("smsContent=" + smsContent);
        String payLoadPreviewHashed = PAYLOAD_PREFIX + smsContent;
        AppLogger.debug("PayloadPre=" + payLoadPreviewHashed);

        // Only the stored code is compared. The stored phone number is not checked here, unlike in
        // verifySmsValidationMessageEx.
        return verificationCode.equals(smsContent);
    }

    public boolean verifySmsValidationMessageEx(String smsContent, String mobileNo, Context context) {
        // Starts as accepted, so the result is true whenever needVerifyPhoneEx returns false.
        boolean ok = true;
        // "2922" and the special verify code derived from the phone number are always accepted
        if (needVerifyPhoneEx(context)) {
            // "2922" skips every check, and the method returns true, only on builds that are not a
            // debug build outside production. On debug builds not deployed to production it goes
            // through the normal checks.
            if( (BuildFlags.debugBuild && !BuildFlags.buildDeploy2Production) || (!smsContent.equals("2922")) ){

                // A match with the phone-derived code from getSpecialVerifyCode leaves ok true
                // without reading the stored code.
                if(!smsContent.equals(getSpecialVerifyCode(mobileNo)) ){
                    Properties prop = AppConfig.getInstance().getConfigProperties();
                    String verificationCode = prop.getProperty(VERIFICATION_CODE);
                    String verificationPhoneNo = prop.getProperty(VERIFICATION_PHONENUM);

                    AppLogger.debug("smsContent=" + smsContent);
                    String payLoadPreviewHashed = PAYLOAD_PREFIX + smsContent;
                    AppLogger.debug("PayloadPre=" + payLoadPreviewHashed);

                    // A missing stored phone means no code was issued, so the input is rejected.
                    if (TextUtils.isEmpty(verificationPhoneNo)) {
                        return false;
                    }

                    // Both the code and the phone number must match what
                    // prepareSmsValidationPayload stored. Example: code 4821 sent to A, then 4821
                    // entered for B, returns false.
                    ok = verificationCode.equals(smsContent);
                    if (ok) {
                        ok = verificationPhoneNo.equals(mobileNo);
                    }


                }
            }else{
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Handles the backend sign-up result. Success promotes the pending credentials and registers
     * push. A user error promotes them as well and logs in with the pending username.
     */
    class UserSignupCallback implements JFCallback {
        private final Context context;
        final JFCallback callback;
        private final BaseActivity baseActivity;

        UserSignupCallback(BaseActivity a, JFCallback cb) {
            context = a.getApplicationContext();
            baseActivity = a;
            callback = cb;
        }

        @Override
        public void onSuccess() {
            // The activity's dialog is cancelled on success and on user error, but not on a server
            // error.
            baseActivity.cancelDialog();

            // This stores the username, password and phone that later login calls read back.
            setInstallationRegistered();
            if (callback != null) {
                callback.onSuccess();
            }
            // register push channel to PushService after user is created
            PushServiceManager.getInstance().getRegistrar()
                    .register(context, new JFCallback() {
                        @Override
                        public void onServerError(JFIOException e) {
                            // In this nested push-registration callback, errors are forwarded to
                            // callback without a null check.
                            callback.onServerError(e);
                        }

                        @Override
                        public void onUserError(JFUserException e) {
                            callback.onUserError(e);

                        }

                        @Override
                        public void onSuccess() {
                            // Reset, then read, so the cached user reflects the newly created
                            // backend user before its username and object id are stored.
                            JFUserFactory.getInstance().resetCurrentLoginUser();
                            JFUser createdUser = JFUserFactory.getInstance().getCurrentLoginUser();

                            LocalPreferenceStore.getInstance().put(USERNAME, createdUser.getUsername());
                            LocalPreferenceStore.getInstance().put("userobjid", createdUser.getObjectId());

                            // send welcome message
                            JFWelcomeMessage welcomeMsg = (JFWelcomeMessage) JFPushMessageFactory
                                    .getInstance().createMessage(
                                            JFWelcomeMessage.class);
                            // The welcome message is addressed to the new user itself.
                            welcomeMsg.setReceiver(createdUser);
                            PushServiceManager.getInstance().getPushSender()
                                    .send(welcomeMsg);

                            // save app install info on the user
                            JFInstall userInstall = (JFInstall) JFObjectFactory
                                    .getInstance().createScratchObject(JFInstall.class);
                            // The install record is attached and saved in the background with a
                            // callback that does not wait, so callers are not blocked by it.
                            userInstall.populateInfo();
                            ((JFUserProxy) createdUser).setJFInstall(userInstall);
                            createdUser
                                    .saveInBackground(new JFDefaultNoWaitCallback("save the JFInstall"));
                        }
                    });
        }

        @Override
        public void onServerError(JFIOException pe) {
            // Pending credentials stay pending on a server error, so a retry can still use them.
            AppLogger.error("Network Error, retry in a while.", pe);
            if (callback != null) {
                callback.onServerError(pe);
            }
        }

        @Override
        public void onUserError(JFUserException e) {
            // A user error at sign-up is treated as meaning the account may already exist, so the
            // code tries a login instead.
            AppLogger.debug("Create user failed, go ahead login.");

            JFUserFactory userFac = JFUserFactory.getInstance();
            AppConfig config = AppConfig.getInstance();
            Properties prop = config.getConfigProperties();
            // Read before setInstallationRegistered, which removes PENDING_USERNAME.
            String userId = prop.getProperty(PENDING_USERNAME);

            // Must run before login, because login reads PASSWORD from the config this call
            // writes.
            setInstallationRegistered();
            baseActivity.cancelDialog();
            userFac.login(userId, new UserLoginCallback(context, callback));
        }

    }

    /**
     * Reports a login result made on behalf of the sign-up flow. Errors show a short toast and are
     * forwarded. Success is forwarded first and then triggers push registration, whose outcome is
     * only logged.
     */
    class UserLoginCallback implements JFCallback {
        private final Context context;
        private final JFCallback callback;

        UserLoginCallback(Context c, JFCallback cb) {
            context = c;
            callback = cb;
        }

        @Override
        public void onServerError(JFIOException pe) {
            // makeText needs a context with a Looper, so this callback is expected on the main
            // thread.
            Toast.makeText(context, StringResources.operation_failed,
                    Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onServerError(pe);
            }
        }

        @Override
        public void onSuccess() {
            // continue the registration if parse login ok
            if (callback != null) {
                // The caller is told about success before push registration, so a later push
                // failure is logged but never reported to it.
                callback.onSuccess();
            }

            PushServiceManager.getInstance().getRegistrar()
                    .register(context, new JFCallback() {

                        @Override
                        public void onSuccess() {
                            // Reads getCurrentLoginUser, which may build and cache the user at
                            // this point if it is not cached yet.
                            AppLogger
                                    .debug("  At signup onSuccess.... current login user objectid="
                                            + JFUserFactory.getInstance()
                                                    .getCurrentLoginUser()
                                                    .getObjectId());
                        }

                        @Override
                        public void onServerError(JFIOException e) {
                            AppLogger.error("Failed to login", e);
                        }

                        @Override
                        public void onUserError(JFUserException e) {
                            AppLogger.error("Failed to login", e);
                        }
                    });

        }

        @Override
        public void onUserError(JFUserException pe) {
            // Mirrors onServerError, but with the user-error message.
            Toast.makeText(context, StringResources.operation_user_error,
                    Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onUserError(pe);
            }
        }
    }

}
