package com.ralrotix.kongchepei.dispatcher;

import android.os.Environment;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Application as Robolectric runs it: Robolectric takes a class named Test + the manifest's
 * Application class by itself. It is the app's own Application; first, Robolectric's MediaPlayer,
 * which decodes no media files, is told that each sound the app loads is a short sound (300 ms, as
 * raw/shake_sound.wav), so MediaPlayer.create gives a player as on a device; and, once in each test
 * JVM, the app's data directory (data/<package> under ANDROID_DATA, which surefire sets) is made
 * empty, as on a fresh install.
 */
public class TestKongchepeiDispatchApplication extends KongchepeiDispatchApplication {

	/**
	 * This is static, so it outlives the Application object made for each test; later tests in the
	 * same JVM keep the files earlier ones wrote.
	 */
	private static boolean installed;

	@Override
	public void onCreate() {
		// This is set before super.onCreate, so any player created during the app's own startup
		// already gets the 300 ms info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		if (!installed) {
			File dataDir = new File(Environment.getDataDirectory(), "data/" + getPackageName());
			// listFiles returns null when the directory does not exist yet; that case is treated
			// as empty.
			File[] files = dataDir.listFiles();
			for (File f : files == null ? new File[0] : files) {
				deleteTree(f);
			}
			// The emptied (or missing) directory is created again.
			dataDir.mkdirs();
			installed = true;
		}
		super.onCreate();
	}

	/**
	 * Children are deleted first, because File.delete fails on a directory that is not empty; its
	 * result is not checked.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (File c : children == null ? new File[0] : children) {
			deleteTree(c);
		}
		f.delete();
	}
}
