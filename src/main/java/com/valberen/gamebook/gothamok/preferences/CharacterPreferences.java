/*
 * Persists the character's six integer stats, plus a bm_ copy of each, in the private
 * SharedPreferences file character_preference, looking each one up by string key on every call.
 * Getters return -1 for a key never written, so -1 doubles as unset. Setters for health and
 * strength, and for their bm_ copies, clamp to 0..16 and return the stored value, while the other
 * setters store the int as given. copyToBm snapshots all six live values into the bm_ keys and
 * restoreFromBm writes them back, each in a single commit.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CharacterPreferences {
	
	/**
	 * Tag for the debug log written by healFobia.
	 */
	private static final String TAG = CharacterPreferences.class.getSimpleName();

	/**
	 * Returns -1 if combativeness was never set; every getter in this class uses the same -1
	 * default.
	 */
	public static int getCombativeness(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("combativeness", -1);
	}
	
	public static void setCombativeness(Context context, int combativeness) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("combativeness", combativeness);
        // commit writes synchronously on the calling thread and returns a success flag that these
        // setters do not check.
        editor.commit();
	}
	
	public static int getStrength(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("strength", -1);
	}
	
	public static void setPsyche(Context context, int psyche) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("psyche", psyche);
        editor.commit();
	}
	
	public static int getPsyche(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("psyche", -1);
	}
	
	public static void setSpeed(Context context, int speed) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("speed", speed);
        editor.commit();
	}
	
	/**
	 * Returns -1 when unset, which lies outside the 0..16 range that setHealth stores, so a -1
	 * here never came from setHealth.
	 */
	public static int getHealth(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("health", -1);
	}
	
	public static void setFobia(Context context, int fobia) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("fobia", fobia);
        editor.commit();
	}
	
	public static int getSpeed(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("speed", -1);
	}
	
	/**
	 * Clamps before storing: setHealth(20) stores and returns 16, setHealth(-3) stores and returns
	 * 0, and setHealth(9) stores 9. Callers get back the clamped value, not the one they passed.
	 */
	public static int setHealth(Context context, int health) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (health > 16) health = 16;
		else if (health < 0) health = 0;
        editor.putInt("health", health);
        editor.commit();
        return health;
	}
	
	public static int getFobia(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("fobia", -1);
	}
	
	/**
	 * Same 0..16 clamp as setHealth; for example, setStrength(17) stores and returns 16.
	 */
	public static int setStrength(Context context, int strength) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (strength > 16) strength = 16;
		else if (strength < 0) strength = 0;
        editor.putInt("strength", strength);
        editor.commit();
        return strength;
	}
	
	/**
	 * Writes -1 rather than removing the key, so fobia then reads the same as if it had never been
	 * set.
	 */
	public static void healFobia(Context context) {
		Log.d(TAG, "Actually heal fobia");
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("fobia", -1);
        editor.commit();
	}
	
	// ---------------------
	// Save point copies
	// ---------------------
	
	/** Special save point */
	
	public static void setBmCombativeness(Context context, int combativeness) {
		// Save point keys live in the same file as the live stats, with a bm_ prefix; this setter
		// stores the value unclamped.
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_combativeness", combativeness);
        editor.commit();
	}
	
	public static int getBmCombativeness(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_combativeness", -1);
	}
	
	/**
	 * Clamped to 0..16 like setStrength, so a bm_strength written here stays in range; copyToBm
	 * bypasses this clamp and copies whatever the live key holds.
	 */
	public static int setBmStrength(Context context, int bmStrength) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (bmStrength > 16) bmStrength = 16;
		else if (bmStrength < 0) bmStrength = 0;
        editor.putInt("bm_strength", bmStrength);
        editor.commit();
        return bmStrength;
	}
	
	public static int getBmStrength(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_strength", -1);
	}
	
	public static void setBmPsyche(Context context, int bmPsyche) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_psyche", bmPsyche);
        editor.commit();
	}
	
	public static int getBmPsyche(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_psyche", -1);
	}
	
	/**
	 * Clamped to 0..16, so setBmHealth(16) and setBmHealth(40) both store 16.
	 */
	public static int setBmHealth(Context context, int bmHealth) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (bmHealth > 16) bmHealth = 16;
		else if (bmHealth < 0) bmHealth = 0;
        editor.putInt("bm_health", bmHealth);
        editor.commit();
        return bmHealth;
	}
	
	public static int getBmHealth(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_health", -1);
	}
	
	public static void setBmSpeed(Context context, int bmSpeed) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_speed", bmSpeed);
        editor.commit();
	}
	
	public static int getBmSpeed(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_speed", -1);
	}
	
	public static void setBmFobia(Context context, int bmFobia) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_fobia", bmFobia);
        editor.commit();
	}
	
	public static int getBmFobia(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_fobia", -1);
	}
	
	/**
	 * Reads the six live stats through the getters, so any stat never set is copied as an explicit
	 * -1. All six puts land in a single commit, so the save point is replaced as a whole.
	 */
	public static void copyToBm(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("bm_combativeness", getCombativeness(context));
		editor.putInt("bm_speed", getSpeed(context));
		editor.putInt("bm_strength", getStrength(context));
		editor.putInt("bm_fobia", getFobia(context));
		editor.putInt("bm_health", getHealth(context));
		editor.putInt("bm_psyche", getPsyche(context));
        editor.commit();
	}
	
	/**
	 * Inverse of copyToBm: writes the six bm_ values back to the live keys without clamping. If
	 * copyToBm was never called, each getBm getter returns -1 and that -1 overwrites the live
	 * stat; for example, a health of 12 becomes -1.
	 */
	public static void restoreFromBm(Context context) {
		SharedPreferences pref = context.getSharedPreferences("character_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("combativeness", getBmCombativeness(context));
		editor.putInt("speed", getBmSpeed(context));
		editor.putInt("strength", getBmStrength(context));
		editor.putInt("fobia", getBmFobia(context));
		editor.putInt("health", getBmHealth(context));
		editor.putInt("psyche", getBmPsyche(context));
        editor.commit();
	}

}
