package com.ralrotix.kongchepei.dispatcher;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Application as Robolectric runs it: Robolectric takes a class named Test + the manifest's
 * Application class by itself. It is the app's own Application; only Robolectric's MediaPlayer,
 * which knows no media of its own, is first told that each sound the app loads (the shake sound)
 * plays for one second, as the app's raw sounds do on a device.
 */
public class TestKongchepeiDispatchApplication extends KongchepeiDispatchApplication {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		super.onCreate();
	}
}
