/*
 * Posted by VideoPlayer with a 500 ms delay to make its video view visible after the source is
 * set.
 */
package com.ralrotix.kongchepei.widget;

import android.view.View;

class ShowVideoRunnable implements Runnable {
    final VideoPlayer player;

    ShowVideoRunnable(VideoPlayer videoplayer) {
        super();
        player = videoplayer;
    }

    public void run() {
        player.videoView.setVisibility(View.VISIBLE);
    }
}
