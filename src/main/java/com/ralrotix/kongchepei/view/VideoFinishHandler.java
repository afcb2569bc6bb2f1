/*
 * VideoPlayer whose completion hook finishes the owning VideoActivity, but only when that
 * activity's finishOnCompletion flag is set. The constructor arguments go straight to VideoPlayer.
 */
package com.ralrotix.kongchepei.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.ralrotix.kongchepei.widget.VideoPlayer;

class VideoFinishHandler extends VideoPlayer {
	final VideoActivity activity;

	VideoFinishHandler(VideoActivity activity, VideoView videoView,
			VideoActivity container, Uri intentData, Bundle out,
			boolean canSkip) {
		super(videoView, container, intentData, out, canSkip);
		this.activity = activity;
	}

	@Override
	public void onPlaybackComplete() {
		if (activity.finishOnCompletion)
			activity.finish();
	}
}
