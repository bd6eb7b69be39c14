package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valberen.gamebook.gothamok.rest.ApiClient;

/**
 * The main menu. Its buttons open the game, the rules, the settings, the credits, the extras and
 * the achievements.
 */
public class MainActivity extends Activity {

	static String logTag = MainActivity.class.getSimpleName();

	boolean soundOn;
	MediaPlayer mediaPlayer;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		findViewById(R.id.button_rules).setOnClickListener(new RulesClickListener(this));
		findViewById(R.id.button_settings).setOnClickListener(new SettingsButtonListener(this));
		findViewById(R.id.button_credits).setOnClickListener(new CreditsClickListener(this));
		findViewById(R.id.button_extras).setOnClickListener(new ExtrasClickListener(this));
		findViewById(R.id.button_achievements).setOnClickListener(new AchievementsClickListener(this));
		ApiClient.getInstance(getApplicationContext()).requestAskMe(new StatusUpdateCallback(this, StatusResponse.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again each time the menu comes back: Settings and the game's sound icons change it.
		soundOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound_on_off", true);
	}
}
