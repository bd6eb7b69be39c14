package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valberen.gamebook.gothamok.data.ObjectContract;
import com.valberen.gamebook.gothamok.data.WeaponContract;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.rest.ApiClient;

import java.util.ArrayList;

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
		findViewById(R.id.button_new_game).setOnClickListener(new NewGameClickListener(this));
		findViewById(R.id.button_continue).setOnClickListener(new ContinueClickListener(this));
		findViewById(R.id.button_bookmark).setOnClickListener(new BookmarkClickListener(this));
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

	/** A new game's state: the character, counts, checks, time, codes, dice and fight at their start. */
	void saveAllPreferences() {
		CharacterPreferences.setStrength(this, 16);
		CharacterPreferences.setHealth(this, 16);
		CharacterPreferences.setCombativeness(this, 6);
		CharacterPreferences.setSpeed(this, 6);
		CharacterPreferences.setPsyche(this, 6);
		CharacterPreferences.healFobia(this);
		GameProgressStore.resetItems(this);
		GameProgressStore.resetChecks(this);
		GameProgressStore.setSelectedWeapon(this, 0);
		GameProgressStore.setTimeValue(this, 0);
		GameProgressStore.setChapterIfZero(this, -100);
		GameProgressStore.setChapterReturnTo(this, -1);
		GameProgressStore.setDiceThrown(this, 0);
		GameProgressStore.setLastDiceValue(this, 0);
		GameProgressStore.setGreaterDice(this, 0);
		GameProgressStore.setTextAfter(this, null);
		GameProgressStore.setFragmentTop(this, 0);
		GameProgressStore.setBookmarkChapter(this, -1);
		CodePreferences.setKillSurgeryCode(this, 0);
		CodePreferences.setChelaCode(this, 0);
		CodePreferences.setNebbiaCode(this, 0);
		CodePreferences.setBrokenHearthCode(this, 0);
		CodePreferences.setFreeKaelCode(this, 0);
		CodePreferences.setSpaceColorCode(this, 0);
		CodePreferences.setUomoSerpenteCode(this, 0);
		GamePrefs.setFightRound(this, 0);
		GamePrefs.setFightText(this, "");
		GamePrefs.setFightDeath(this, false);
		GamePrefs.setEnemy1Strength(this, -1);
		GamePrefs.setEnemy2Strength(this, -1);
		GamePrefs.setEnemy3Strength(this, -1);
		GamePrefs.setEggLaunchedSurgery(this, 0);
		GamePrefs.setTurnSurgeryState(this, 0);
		GamePrefs.setSurgeryTurn(this, 0);
		GamePrefs.setGuardianoTurn(this, 0);
		saveOwnedItems();
	}

	/** The objects and weapons owned from the start (their table's owned column) become the lists. */
	void saveOwnedItems() {
		GameProgressStore.setObjectsList(this, ownedIds(ObjectContract.CONTENT_URI, "object_id"));
		GameProgressStore.setWeaponsList(this, ownedIds(WeaponContract.CONTENT_URI, "weapon_id"));
	}

	private ArrayList<String> ownedIds(Uri uri, String column) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(uri, new String[]{column}, "owned = ? ", new String[]{"1"}, null);
		while (cursor.moveToNext()) {
			ids.add(Integer.toString(cursor.getInt(0)));
		}
		cursor.close();
		return ids;
	}
}
