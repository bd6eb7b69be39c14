/*
 * Plays the intro video full screen while a database load runs in the background. onCreate starts
 * DatabaseLoadTask with the application context and an IntroLoadCallback bound to this activity,
 * then picks the standard or HD video by screen density and attaches touch, completion and error
 * listeners. The playback position is saved across recreation and restored before playback starts.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

/**
 * This activity displays a short intro video.
 */
public class IntroActivity extends Activity {
	
	static final String logTag = IntroActivity.class.getSimpleName();
	
	VideoView videoView;
	boolean databaseLoaded;
	boolean waitingForLoad;
	// Progress dialog
	ProgressDialog progressDialog;
	private LoadCallback callback;
	Context hostActivity;
	
	/**
	 * Starts DatabaseLoadTask asynchronously and returns at once; the task reports through the
	 * given callback.
	 */
	public static void startDatabaseLoad(Context context, LoadCallback callback) {
		new DatabaseLoadTask(context, callback).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_intro);
		
		// View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY only exists from KitKat on, so older versions get a
		// different flag value.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(8);
		}
		else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		
		hostActivity = this;
		
		// Both flags start false each time the activity is created.
		databaseLoaded = false;
		waitingForLoad = false;
		
		progressDialog = new ProgressDialog(this, android.R.attr.progressBarStyleSmall);
		
		callback = new IntroLoadCallback(this);
		
		startDatabaseLoad(getApplicationContext(), callback);
		
		Log.d("App", "Start activity");
        
        float density = getResources().getDisplayMetrics().density;
        Log.d(logTag, "Density: " + density);
        
        videoView = findViewById(R.id.video);
        
        videoView.setOnTouchListener(new IntroTouchListener(this));
        
        videoView.setOnCompletionListener(new IntroCompletionListener(this));
        
        Uri resourceUri = null;
        
        // Screens with density below 1 (for example 0.75) get gothamok.mp4; density 1.0 and above
        // (for example 2.0) gets gothamok_hd.mp4.
        if(density < 1) {
        	resourceUri = ExpansionAPEZProvider.getContentUri("gothamok.mp4");
        }
        else {
        	resourceUri = ExpansionAPEZProvider.getContentUri("gothamok_hd.mp4");
        }
        
        videoView.setVideoURI(resourceUri);
        
        // Restore the playback position
        if(savedInstanceState != null && savedInstanceState.getInt("video_position") != 0) {
			// Bundle.getInt returns 0 for a missing key, so having no saved position and having a
			// saved position of 0 both start from the beginning.
			videoView.seekTo(savedInstanceState.getInt("video_position"));
        }
        
        videoView.start();
        
        videoView.setOnErrorListener(new IntroErrorListener(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The position is saved only while the video is playing; if it was paused, the key is
		// absent and onCreate starts from the beginning.
		if (videoView.isPlaying())
			outState.putInt("video_position", videoView.getCurrentPosition()); // current playback position in milliseconds
	}
	
}
