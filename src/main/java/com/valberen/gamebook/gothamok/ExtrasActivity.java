/*
 * Runs the extras menu: it inflates the menu layout, dims the container's background, attaches a
 * listener to each of the five buttons, and loops the extras track from the expansion content
 * provider. The music follows the same cycle as the other menu screens: started in onCreate when
 * the preference is on, stopped on back, pause and stop, recreated on restart or resume, and
 * released on destroy.
 */
package com.valberen.gamebook.gothamok;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

/**
 *
 * This is the extra menu screen containing the Story, Visual Art, Actual Cover and Concept Cover buttons.
 *
 **/
public class ExtrasActivity extends FragmentActivity {
	
	private static final String logTag = ExtrasActivity.class.getSimpleName();
    
    private View backToMainButton;
	private View storyButton;
	private View visualArtButton;
	private View actualCoverButton;
	private View conceptCoversButton;
	
	/**
	 * Container around the buttons whose background alpha is lowered in onCreate.
	 */
	private View itemsContainer;
	
	private boolean soundOn;
	private boolean musicOn;
	
	/**
	 * Package-private, unlike the other fields, so other code in this package can reach the player
	 * directly.
	 */
	MediaPlayer musicPlayer;
	private Uri musicUri;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		if(musicPlayer!=null && musicPlayer.isPlaying()) musicPlayer.stop();
	}
	
	/*
     * On create activity, this method is called. Set the layout activity_extras to
     * this Activity. Get the setting from the shared preferences to check whether the music is on or off. 
     * Make the background of the items container semi-transparent.
     * Set the OnClickListeners of the buttons. 
     * 
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_extras);
		
		itemsContainer = findViewById(R.id.items_container);
		
		storyButton = findViewById(R.id.button_story);
		visualArtButton = findViewById(R.id.button_visualart);
		actualCoverButton = findViewById(R.id.button_actual_cover);
		conceptCoversButton = findViewById(R.id.button_concept_covers);
		backToMainButton = findViewById(R.id.button_back_to_main);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundOn = sharedPrefs.getBoolean("sound_on_off", true);
        // Both preferences default to true when the key has never been stored.
        musicOn = sharedPrefs.getBoolean("music_on_off", true);
        
        musicUri = ExpansionAPEZProvider.getContentUri("sounds/" + "low_elabo_extra.mp3");
        musicPlayer = MediaPlayer.create(this, musicUri);
        
        if(musicOn){
        	musicPlayer.setLooping(true);
        	musicPlayer.start();
        }
		
		// Drawable alpha runs from 0 (transparent) to 255 (opaque), so 200 leaves the background
		// about 78% opaque; this needs the layout to give items_container a background drawable,
		// or getBackground has nothing to dim.
		itemsContainer.getBackground().setAlpha(200);
		
		// Each listener receives this activity; the pairing of listener to button is exactly as
		// written on these lines, so changing what a button does means changing the listener on
		// its line.
		conceptCoversButton.setOnClickListener(new OpenConceptCover1Listener(this));

		actualCoverButton.setOnClickListener(new OpenConceptCover2Listener(this));
		
		storyButton.setOnClickListener(new OpenCompositingListener(this));
		
		visualArtButton.setOnClickListener(new ShowFullStoryListener(this));
		
		// The back-to-main button has its own listener and does not go through onBackPressed.
		backToMainButton.setOnClickListener(new StopAndFinishListener(this));

	}
	
	/**
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        if(musicPlayer!=null && musicPlayer.isPlaying()) musicPlayer.stop();
    }
    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        
        if(musicOn && !musicPlayer.isPlaying()){
            // A player stopped in onStop or onPause must be released and recreated before it can
            // play again; when music is off nothing is rebuilt.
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
        
        // When onRestart has already rebuilt and started the player, isPlaying is true here and
        // this block is skipped, so the track never starts twice.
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
        
        // Frees the player in every case, playing or stopped.
        if(musicPlayer!=null) musicPlayer.release();
    }
}
