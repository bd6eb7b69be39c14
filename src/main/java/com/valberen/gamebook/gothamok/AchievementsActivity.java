package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;

import com.valberen.gamebook.gothamok.adapter.AchievementAdapter;
import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;
import com.valberen.gamebook.gothamok.model.Achievement;

import java.util.ArrayList;

/*
 * Represent a list of the achievements that user can have in a separate screen.
 */
public class AchievementsActivity extends Activity {

    private static final String logTag = AchievementsActivity.class.getSimpleName();

    private ArrayList<Achievement> achievements;
    private ListView achievementsListView;
    private AchievementAdapter adapter;

    /**
     * True only when every row read from the provider has owned == 1. An empty result leaves it
     * true, because it is set to true before the loop and only a row cleared that way sets it
     * false.
     */
    private boolean allOwned;

    private boolean soundOn;
    private boolean musicOn;

    private MediaPlayer musicPlayer;
    private Uri musicUri;

    /*
     * When the user hit the back button, we have to stop the music.
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // stop() leaves a MediaPlayer unable to start() again without a new prepare, so onRestart
        // and onResume create a fresh player instead of reusing this one.
        if(musicPlayer!=null && musicPlayer.isPlaying()) musicPlayer.stop();
    }
    
    /*
     * On create activity, this method is called. Set the layout activity_achievements to
     * this Activity. Read the shared preferences to check whether the music is on or off. 
     * Check also for sound effect. Finally, fill the list of achievements from the database
     * by using the AchievementAdapter.   
     * 
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_achievements);
        
        allOwned = false;
        
        achievementsListView = findViewById(R.id.achievements_list_view);
        
        achievements = new ArrayList<Achievement>();
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundOn = sharedPrefs.getBoolean("sound_on_off", true);
        musicOn = sharedPrefs.getBoolean("music_on_off", true);

        // The music is read from the expansion archive through ExpansionAPEZProvider, so this
        // screen depends on the expansion file that BeforeIntroActivity checks for.
        musicUri = ExpansionAPEZProvider.getContentUri("sounds/" + "low_elabo_achievements.mp3");
        // MediaPlayer.create returns an already prepared player, so start() can follow without
        // prepare().
        musicPlayer = MediaPlayer.create(this, musicUri);
        
        if(musicOn){
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }

        // get achievements from the Achievements provider.
        Cursor achievementCursor = getContentResolver().query(
                AchievementContract.CONTENT_URI, 
                null, // Leaving "columns" null just returns all the columns.
                null, // Cols for "where" clause
                null, // Values for "where" clause
                null  // Sort order to return in Cursor
        );
       
        // assume that all the Achievements are owned
        allOwned = true;

        // iterate to get the rest
        achievementCursor.moveToFirst();

        // With no rows the loop body never runs, so the list stays empty.
        while (!achievementCursor.isAfterLast()) {

            int ownedColumn = achievementCursor.getColumnIndex("owned");

            int id = achievementCursor.getInt(achievementCursor.getColumnIndex("id"));
            int ownedVal = achievementCursor.getInt(ownedColumn);

            Achievement achievement = new Achievement(id);

            // Only the value 1 counts as owned; 0 or any other number clears allOwned.
            if (ownedVal == 1) {
                achievement.setOwned(true);
            } else {
                // least one is not owned:
                allOwned = false;
            }

            Log.d(logTag, "Insert achievement: " + id);
            achievements.add(achievement);

            achievementCursor.moveToNext();
        }
        // All Done.
        achievementCursor.close();

        adapter = new AchievementAdapter(this, achievements, allOwned);

        achievementsListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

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
        
        // musicOn is read only in onCreate, so a preference change made elsewhere takes effect
        // here only when the activity is created again.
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
        
        // onResume runs right after onRestart. Once onRestart has started the music, isPlaying()
        // is true here, so no second player is created.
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
        
        if(musicPlayer!=null) musicPlayer.release();
    }
}
