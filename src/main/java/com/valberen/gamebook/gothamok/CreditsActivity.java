/*
 * Shows the credits layout and loops the credits track from the expansion content provider while
 * the screen is in front. Music preferences are read once in onCreate; the player is stopped on
 * back, pause and stop, rebuilt on restart or resume, and released on destroy.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

/*
 * This displays the credits screen and plays its music.
 */
public class CreditsActivity extends Activity {
	
	private boolean soundOn;
	private boolean musicOn;
	
	private MediaPlayer musicPlayer;
	private Uri musicUri;
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		
		if(musicPlayer!=null && musicPlayer.isPlaying()) musicPlayer.stop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundOn = sharedPrefs.getBoolean("sound_on_off", true);
        musicOn = sharedPrefs.getBoolean("music_on_off", true);
        
        musicUri = ExpansionAPEZProvider.getContentUri("sounds/" + "low_elabo_credits.mp3");
        // The player is created whether or not music is on; when music is off it is never started
        // and is only released in onDestroy.
        musicPlayer = MediaPlayer.create(this, musicUri);
        
        if(musicOn){
        	musicPlayer.setLooping(true);
        	musicPlayer.start();
        }
	}
	
	/**
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // A stopped MediaPlayer cannot be started again without being prepared, which is why the
        // resume paths below build a new one instead.
        if(musicPlayer!=null && musicPlayer.isPlaying()) musicPlayer.stop();
    }
    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        
        // On return from onStop, onRestart runs first and replaces the stopped player with a fresh
        // looping one; the following onResume then finds it playing and skips. After onCreate the
        // track is already playing, so the first onResume does nothing.
        if(musicOn && !musicPlayer.isPlaying()){
            musicPlayer.release();
            musicPlayer = MediaPlayer.create(this, musicUri);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }
    }
    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        if(musicOn && !musicPlayer.isPlaying()){
            musicPlayer.release();
            musicPlayer = MediaPlayer.create(this, musicUri);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }
    }
    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        
        if(musicPlayer!=null && musicPlayer.isPlaying()) musicPlayer.stop();
    } 
    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Releases the player whether or not it is playing; it must not be used after this.
        if(musicPlayer!=null) musicPlayer.release();
    }
}
