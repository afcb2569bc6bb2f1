/*
 * Plays the video given by the intent's data URI through VideoFinishHandler. When a "loc" extra is
 * present it also shows a time and location bar. Audio focus is requested transiently in onStart
 * and abandoned in onStop. Any pause finishes the activity, so playback never resumes after
 * leaving the screen.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.widget.TimeLocationBar;
import com.ralrotix.kongchepei.widget.VideoPlayer;

public class VideoActivity extends BaseActivity {
    private VideoPlayer player;
    /**
     * Read from MediaStore.EXTRA_FINISH_ON_COMPLETION, defaulting to true, and passed negated to
     * the player.
     */
    boolean finishOnCompletion;
    
    private String recordTime;
    private String recordLocation;
    private TimeLocationBar locationPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.video_view);
        pulldownMenu.setVisibility(View.INVISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(StringResources.video_preview);
        VideoView videoView = (VideoView) findViewById(ViewIds.surface_view);

        Intent intent = getIntent();
        finishOnCompletion = intent.getBooleanExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        player = new VideoFinishHandler(this, videoView, this, intent.getData(), savedInstanceState, !finishOnCompletion);

        // Removes the window background so only the layout draws behind the video.
        getWindow().setBackgroundDrawable(null);
        
        recordTime  =  getIntent().getStringExtra("time");
    	recordLocation  =  getIntent().getStringExtra("loc");
        
    	View locLayout = findViewById(ViewIds.time_loc_info);
        // The bar appears only for a non-empty "loc" string, which FreightHolder.parseGeoPoint
        // converts; the time may be null. Without a location the layout is hidden when present.
        if ( !TextUtils.isEmpty(recordLocation) ) {
        	 locationPanel = new TimeLocationBar(recordTime, FreightHolder.parseGeoPoint(recordLocation), locLayout, this);
        	 locationPanel.start();
        } else {
        	if (locLayout!=null) locLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onDestroy() {
        // locationPanel exists only when a location was given, hence the null check before
        // release.
        player.stop();
        if (locationPanel!=null)
        	locationPanel.release();
        super.onDestroy();
    }
    
   
    @Override
    public void onPause() {
        // Suspends playback, then finishes, so this instance ends whenever it leaves the
        // foreground.
        player.suspend();
        super.onPause();
	    finish();
    }

    @Override
    public void onResume() {
        player.resume();
        super.onResume();
    }
    
    @Override
    public void onStart() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A null listener means focus changes are not observed; the transient gain lasts until
        // onStop abandons it.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }
    @Override
    protected void onStop() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        super.onStop();
    }
}
