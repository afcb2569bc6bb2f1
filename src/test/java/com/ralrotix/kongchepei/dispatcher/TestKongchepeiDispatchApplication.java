package com.ralrotix.kongchepei.dispatcher;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Application as Robolectric runs it: Robolectric takes a class named Test + the manifest's
 * Application class by itself. It is the app's own Application; only Robolectric's MediaPlayer,
 * which decodes no media files, is first told that each sound the app loads is a short sound
 * (300 ms, as raw/shake_sound.wav), so MediaPlayer.create gives a player as on a device.
 */
public class TestKongchepeiDispatchApplication extends KongchepeiDispatchApplication {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		super.onCreate();
	}
}
