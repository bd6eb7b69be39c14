/*
 * Stores and reads fight and turn state as single keys in two private SharedPreferences files.
 * "restore_preference" holds the fight text, round, death flag, the three enemy strengths and two
 * surgery ints. "turn_preference" holds the surgery and guardiano turns. Every setter opens its
 * file, writes one key and calls commit(), which writes synchronously, so each value is on disk
 * before the setter returns. Getters fall back to defaults when a key was never written: "" for
 * text, false for death, -1 for enemy strengths and 0 for the other ints. Keys are independent, so
 * setting several of them is not atomic.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {

	private static final String TAG = GamePrefs.class.getSimpleName();

	public static String getFightText(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		// Returns an empty string, not null, before any fight text has been saved.
		return sharedPrefs.getString("fight_text", "");
	}	
	
	public static void setFightRound(Context context, int round) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("fight_round", round);
		// commit() blocks the calling thread until the write finishes; the same holds for every
		// setter here.
		editor.commit();
	}	

	public static void setFightText(Context context, String text) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putString("fight_text", text);
		editor.commit();
	}	

	public static void setFightDeath(Context context, boolean death) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putBoolean("fight_death", death);
		editor.commit();
	}	
	
	public static int getFightRound(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		// Defaults to 0 when no round has been stored.
		return sharedPrefs.getInt("fight_round", 0);
	}

	public static void setEnemy1Strength(Context context, int strength) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("enemy1_strength", strength);
		editor.commit();
	}	

	public static int getEnemy1Strength(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		// The default of -1 lets a stored strength of 0 be told apart from a key that was never
		// set. The enemy2 and enemy3 getters use the same default.
		return sharedPrefs.getInt("enemy1_strength", -1);
	}	

	public static void setEnemy2Strength(Context context, int strength) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("enemy2_strength", strength);
		editor.commit();
	}	

	public static int getEnemy2Strength(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		return sharedPrefs.getInt("enemy2_strength", -1);
	}	
	
	public static void setEnemy3Strength(Context context, int strength) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("enemy3_strength", strength);
		editor.commit();
	}	

	public static int getEnemy3Strength(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		return sharedPrefs.getInt("enemy3_strength", -1);
	}

	public static void setEggLaunchedSurgery(Context context, int state) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("egg_launched_surgery", state);
		editor.commit();
	}	

	public static int getEggLaunchedSurgery(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		// Defaults to 0, as do getTurnSurgeryState and both turn getters.
		return sharedPrefs.getInt("egg_launched_surgery", 0);
	}

	public static void setTurnSurgeryState(Context context, int state) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"restore_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("turn_surgery_state", state);
		editor.commit();
	}	

	public static int getTurnSurgeryState(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		return sharedPrefs.getInt("turn_surgery_state", 0);
	}

	/**
	 * The turn values live in "turn_preference", a separate file from the fight values, so writes
	 * to one file leave the other's keys untouched.
	 */
	public static void setSurgeryTurn(Context context, int turn) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"turn_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("surgery_turn", turn);
		editor.commit();
	}
	
	public static void setGuardianoTurn(Context context, int turn) {
		SharedPreferences.Editor editor =
			context.getSharedPreferences(
					"turn_preference",
					android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("guardiano_turn", turn);
		editor.commit();
	}
	
	public static boolean getFightDeath(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "restore_preference",
                android.content.Context.MODE_PRIVATE);
		// Defaults to false when no death flag has been stored.
		return sharedPrefs.getBoolean("fight_death", false);
	}

	public static int getSurgeryTurn(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "turn_preference",
                android.content.Context.MODE_PRIVATE);
		return sharedPrefs.getInt("surgery_turn", 0);
	}

	public static int getGuardianoTurn(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
                "turn_preference",
                android.content.Context.MODE_PRIVATE);
		return sharedPrefs.getInt("guardiano_turn", 0);
	}	

}
