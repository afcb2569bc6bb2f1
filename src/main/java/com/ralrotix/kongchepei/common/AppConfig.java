/*
 * Holds app-wide settings and session state in static fields, such as the session id, user type,
 * city, activity classes, zoom limits and feature flags. A lazily created singleton owns a
 * Properties object that is backed by config.properties in the app's private data folder. It also
 * builds the storage folders that images, videos and downloads go into, creating any that are
 * missing. setPackageName has to run before getInstance or any path helper, because the private
 * data path is built from packageName.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.Random;

public class AppConfig {
	private static AppConfig instance;
	private final Properties configProperties;
	private static String sessionId;
	private static Class loginActivity;
	private static Class homeActivity;
	private static Class splashActivity;
	private static String packageName;
	private static Context appContext;
	private static JFUser.UserType userType;
	public static String appDirName = "kongchepei";
	public static int themeStyle = StyleRes.Theme_JFStyle;
	public static Boolean showTips = true;
	public static Boolean showDebugInfo = false;
	public static Boolean enableAutoLogin = false;
	public static Boolean enableAnimation = true;
	public static Boolean enableFastLogin = false;
	public static Boolean enableCrashReport = true;
	public static Boolean enableSmsLogin = false;
	
	public static String usernameKey = "username";
	
	public static String passwordKey = "password";
	
	public static String validationCodeKey = "validationCode";
	
	public static String appPackageKey = "app_package";
	
	public static String smsPhoneKey = "sms_validate_phonenumber";
	public static boolean isTestMode = false;

	public static Double minZoomLevel = 1.0D;

	public static Double defaultZoomLevel = 15.0D;
	/**
	 * 15 * 60 * 1000 = 900000 ms, which is fifteen minutes.
	 */
	public static Integer sessionTimeout = Integer.valueOf(15 * 60 * 1000);

	/**
	 * Both cities start as a location built from (-1, -1) until setCurrentCity replaces the
	 * current one.
	 */
	private static JFCityLocation currentCity = new JFCityLocation(-1, -1);
	private static JFCityLocation defaultCity = new JFCityLocation(-1, -1);

	/**
	 * Evaluated once when the class loads, by comparing the running API level with 5, 8, 11 and 9
	 * in turn.
	 */
	public static boolean sdkAtLeastEclair = Build.VERSION.SDK_INT >= 5;

	public static boolean sdkAtLeastFroyo = Build.VERSION.SDK_INT >= 8;

	public static boolean sdkAtLeastHoneycomb = Build.VERSION.SDK_INT >= 11;

	public static boolean sdkAtLeastGingerbread = Build.VERSION.SDK_INT >= 9;

	private AppConfig() {
		configProperties = new Properties();
	}

	public static JFCityLocation getCurrentCity() {
		return currentCity;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static void setUserType(JFUser.UserType ut) {
		userType = ut;
	}

	public static void setCurrentCity(JFCityLocation city) {
		currentCity = city;
	}

	public static void setSplashActivity(Class cls) {
		splashActivity = cls;
	}

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static JFUser.UserType getUserType() {
		return userType;
	}

	public static void setLoginActivity(Class cls) {
		loginActivity = cls;
	}

	public static void setSessionId(String id) {
		sessionId = id;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setHomeActivity(Class cls) {
		homeActivity = cls;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static Class getLoginActivity() {
		return loginActivity;
	}

	/**
	 * Prefers the home activity when one was registered and falls back to the login activity; if
	 * neither was set, it returns null.
	 */
	public static Class getLaunchActivity() {
		if (AppConfig.homeActivity == null) {
			return AppConfig.loginActivity;
		} else {
			return AppConfig.homeActivity;
		}
	}

	/**
	 * The first call builds the object and loads the file at once, so callers never see an
	 * unloaded Properties; later calls return the same object.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
			instance.loadConfig();
		}
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	private File getConfigFile() {
		File cache = getPrivateCacheDir();
		return new File(cache, "config.properties");
	}

	/**
	 * A missing file is first written out from the still-empty Properties so the load below has
	 * something to open; any open or read failure is logged and rethrown as an Error.
	 */
	private void loadConfig() {
		File configFile = getConfigFile();

		if (!configFile.exists()) {
			saveConfig();
		}

		try {
			configProperties.load(new FileInputStream(configFile));
		} catch (FileNotFoundException ffe) {
			String message = "Failed to open "
					+ configFile.getAbsolutePath();
			AppLogger.error(message, ffe);
			throw new Error(ffe);
		} catch (IOException ioe) {
			String message = "Failed to open "
					+ configFile.getAbsolutePath();
			AppLogger.error(message, ioe);
			throw new Error(ioe);
		}
	}

	/**
	 * mkdir only creates the last level, so this relies on the external storage root already
	 * existing; the result of mkdir is not checked.
	 */
	public File getAppRootDir() {
		File extStore = Environment.getExternalStorageDirectory();
		File rootDir = new File(extStore, appDirName);
		if (!rootDir.exists()) {
			rootDir.mkdir();
		}
		return rootDir;
	}

	/**
	 * Only builds the path <data directory>/data/<packageName> and creates nothing.
	 */
	public File getDataPackageDir() {
		File rootData = Environment.getDataDirectory();
		File dataDir = new File(rootData, "data/" + packageName);
		return dataDir;
	}

	public File getImageDir() {
		File rootDir = getAppRootDir();
		File imgDir = new File(rootDir, "img");
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		return imgDir;
	}

	public File getSoftwareDir() {
		File appRootDir = getAppRootDir();
		File softwareDir = new File(appRootDir, "software");
		if (!softwareDir.exists()) {
			softwareDir.mkdirs();
		}
		return softwareDir;
	}

	public File getLocalCacheDir() {
		File localDir = getPrivateCacheDir();
		File localCacheDir = new File(localDir, "localcache");
		if (!localCacheDir.exists()) {
			localCacheDir.mkdirs();
		}
		return localCacheDir;
	}

	/**
	 * Each pass seeds Random with the current millisecond and takes x in [0, 100000); for user id
	 * "42" and x = 731 the name is o42_731.jpg, and the loop repeats until the name is unused. A
	 * logged-in user is required, because getUserId is called on the result.
	 */
	public File newImageFile() {
		File imageFile;
		do {
			long tick = System.currentTimeMillis();
			Random r = new Random(tick);
			int x = r.nextInt(100000);

			JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
			String userId = user.getUserId();

			File imageDir = getImageDir();
			imageFile = new File(imageDir, "o" + userId + "_" + x + ".jpg");
		} while (imageFile.exists());

		return imageFile;
	}
	
	/**
	 * Same naming loop as newImageFile, but with an .mp4 suffix, and it also places the file in
	 * the img folder.
	 */
	public File newVideoFile() {
		File imageFile;
		do {
			long tick = System.currentTimeMillis();
			Random r = new Random(tick);
			int x = r.nextInt(100000);

			JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
			String userId = user.getUserId();

			File imageDir = getImageDir();
			imageFile = new File(imageDir, "o" + userId + "_" + x + ".mp4");
		} while (imageFile.exists());

		return imageFile;
	}	

	/**
	 * getImageDir creates the folder if needed; if that path turns out to be a plain file it is
	 * deleted, otherwise each entry is deleted one by one.
	 */
	public void clearImageDir() {
		File imageDir = getImageDir();
		if (imageDir.exists()) {
			if (!imageDir.isDirectory()) {
				AppLogger.debug("Image Root Dir not dir!");
				imageDir.delete();
			} else {
				String[] files = imageDir.list();
				for (int i = 0; i < files.length; ++i) {
					File f = new File(imageDir, files[i]);
					f.delete();
				}
			}
		}
	}

	/**
	 * Both config.properties and getLocalCacheDir's localcache/localcache live under this folder.
	 */
	public File getPrivateCacheDir() {
		File dataDir = getDataPackageDir();
		File localDir = new File(dataDir, "localcache");
		if (!localDir.exists()) {
			localDir.mkdir();
		}
		return localDir;
	}

	/**
	 * Returns the live object; edits reach disk only when saveConfig runs.
	 */
	public Properties getConfigProperties() {
		return configProperties;
	}

	/**
	 * Overwrites the whole file, with the current local date and time as its header comment; a
	 * failure is logged and rethrown as an Error.
	 */
	public void saveConfig() {
		File configFile = getConfigFile();
		String comment = (new Date()).toLocaleString();

		try {
			configProperties.store(new FileOutputStream(configFile), comment);
		} catch (FileNotFoundException ffe) {
			String message = "Failed to open "
					+ configFile.getAbsolutePath();
			AppLogger.error(message, ffe);
			throw new Error(ffe);
		} catch (IOException ioe) {
			String message = "Failed to open "
					+ configFile.getAbsolutePath();
			AppLogger.error(message, ioe);
			throw new Error(ioe);
		}
	}
}
