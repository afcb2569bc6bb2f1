package com.ralrotix.kongchepei.widget;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.VideoView;

import com.ralrotix.kongchepei.view.VideoActivity;

/**
 * A video player
 * 
 */
public class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    final VideoView videoView;
    private final Handler handler = new Handler();
    private final Uri videoUri;
    private long resumeDeadline = Long.MAX_VALUE;
    private boolean suspended = false;

    public VideoPlayer(VideoView videoView,
                       final VideoActivity context,
                       Uri videoUri,
                       Bundle savedInstanceState,
                       boolean autoPlay) {
        context.getApplicationContext();
        this.videoView = videoView;
        this.videoUri = videoUri;

        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);

		/*
         * Set the video source, show the view shortly after, and start playing if autoPlay is set.
		 */
        videoView.setVideoURI(videoUri);
        // The view is made visible 500 ms after the source is set; suspend and onError cancel only
        // the handler's callbacks, not this one posted to the view.
        videoView.postDelayed(new ShowVideoRunnable(this), 500L);

        if (autoPlay) {
            start();
        }
    }

    /**
     * To start the video play back.
     */
    private void start() {
        videoView.start();
    }

    /**
     * To pause the player.
     */
    private void pause() {
        videoView.pause();
    }

    public void onPlaybackComplete() {
    }

    /**
     * Suspend the video player; the video is paused on resume if more than
     * 3 minutes have passed.
     */
    public void suspend() {
        // resume does nothing unless suspend has run at least once.
        suspended = true;
        handler.removeCallbacksAndMessages(null);
        videoView.suspend();

        long suspendTime = System.currentTimeMillis();
        // 180000 ms is 3 minutes, so a suspend at time T sets the deadline to T + 180000.
        long idleDuration = 180000L;
        resumeDeadline = suspendTime + idleDuration;
    }

    /**
     * Resume the video player; the video will be paused if it has
     * been suspended for more than 3 minutes.
     */
    public void resume() {
        if (suspended) {
            videoView.resume();
            // Playback resumes first and is then paused, so a late resume shows the video paused
            // at its position rather than running.
            if (System.currentTimeMillis() > resumeDeadline) {
                pause();
            }
        }
    }

    /**
     * Stops the video player and releases resources.
     */
    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onPlaybackComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets VideoView apply its default error handling after pending callbacks
        // are dropped.
        handler.removeCallbacksAndMessages(null);
        return false;
    }
}
