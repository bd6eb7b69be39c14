package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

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
	}
}
