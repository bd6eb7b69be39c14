/*
 * Persists seven integer codes in the private SharedPreferences file codes_preference, separate
 * from the character stats file, together with a bm_code_ copy of each. Getters return 0 for a key
 * never written, and setters store any int unchanged, each with its own synchronous commit.
 * copyCodesToBm snapshots the seven live codes into the bm_code_ keys and restoreCodesFromBm
 * writes them back, so these two calls form a save point independent of
 * CharacterPreferences.copyToBm and restoreFromBm.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CodePreferences {
	
	private static final String TAG = CodePreferences.class.getSimpleName();

	/**
	 * Defaults to 0, unlike the -1 used for character stats, so a code stored as 0 cannot be told
	 * apart from one never set.
	 */
	public static int getKillSurgeryCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_killsurgery", 0);	}
	
	/**
	 * Stores the code as given with no range check; the key name code_killsurgery must match the
	 * one that copyCodesToBm and restoreCodesFromBm use.
	 */
	public static void setKillSurgeryCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_killsurgery", code);
        editor.commit();
	}
	
	/**
	 * Android returns one shared instance per preferences name within a process, so the repeated
	 * lookups in this class all work on the same in-memory copy.
	 */
	public static int getChelaCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_chela", 0);
	}
	
	/**
	 * commit blocks until the value is written to disk and returns a success flag that is not
	 * checked here.
	 */
	public static void setChelaCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_chela", code);
        editor.commit();
	}
	
	public static int getNebbiaCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_nebbia", 0);	}
	
	public static void setNebbiaCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_nebbia", code);
        editor.commit();
	}
	
	public static int getBrokenHearthCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_brokenhearth", 0);	}
	
	/**
	 * The key is spelled code_brokenhearth; renaming it would leave codes already stored under the
	 * old name unread.
	 */
	public static void setBrokenHearthCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_brokenhearth", code);
        editor.commit();
	}
	
	public static int getFreeKaelCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_freekael", 0);	}
	
	/**
	 * Setting a live code does not update its backup; only copyCodesToBm moves live codes into the
	 * bm_code_ keys.
	 */
	public static void setFreeKaelCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_freekael", code);
        editor.commit();
	}
	
	public static int getSpaceColorCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_spacecolor", 0);	}
	
	public static void setSpaceColorCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_spacecolor", code);
        editor.commit();
	}
	
	public static int getUomoSerpenteCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("code_uomoserpente", 0);	}
	
	public static void setUomoSerpenteCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("code_uomoserpente", code);
        editor.commit();
	}
	
	// ---------------------
	// Backup codes
	// ---------------------
	
	/** Special save point */
	
	public static int getBmKillSurgeryCode(Context context) {
		// Backup keys share the file with the live codes and differ only by the bm_ prefix; this
		// one also defaults to 0 when no save point exists.
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_killsurgery", 0);	}
	
	/**
	 * Writes the backup slot directly, without touching the live code_killsurgery.
	 */
	public static void setBmKillSurgeryCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_killsurgery", code);
        editor.commit();
	}
	
	public static int getBmChelaCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_chela", 0);
	}
	
	public static void setBmChelaCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_chela", code);
        editor.commit();
	}
	
	public static int getBmNebbiaCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_nebbia", 0);	
        }
	
	public static void setBmNebbiaCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_nebbia", code);
        editor.commit();
	}
	
	public static int getBmBrokenHearthCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_brokenhearth", 0);
        }
	
	public static void setBmBrokenHearthCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_brokenhearth", code);
        editor.commit();
	}
	
	public static int getBmFreeKaelCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_freekael", 0);
        }
	
	/**
	 * Changing a backup here changes what the next restoreCodesFromBm writes to code_freekael,
	 * without going through copyCodesToBm.
	 */
	public static void setBmFreeKaelCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_freekael", code);
        editor.commit();
	}
	
	public static int getBmSpaceColorCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_spacecolor", 0);	
        }
	
	public static void setBmSpaceColorCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_spacecolor", code);
        editor.commit();
	}
	
	public static int getBmUomoSerpenteCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
        return pref.getInt("bm_code_uomoserpente", 0);	
        }
	
	public static void setBmUomoSerpenteCode(Context context, int code) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bm_code_uomoserpente", code);
        editor.commit();
	}
	
	/**
	 * Reads each live code through its getter, so a code never set is written as an explicit 0.
	 * All seven puts go out in one commit, replacing the whole previous backup at once. copyToBm
	 * in CharacterPreferences does not touch this file, so codes are saved only by this call.
	 */
	public static void copyCodesToBm(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The order of these puts has no effect, because the editor holds them all until commit.
		editor.putInt("bm_code_brokenhearth", getBrokenHearthCode(context));
		editor.putInt("bm_code_chela", getChelaCode(context));
		editor.putInt("bm_code_freekael", getFreeKaelCode(context));
		editor.putInt("bm_code_killsurgery", getKillSurgeryCode(context));
		editor.putInt("bm_code_nebbia", getNebbiaCode(context));
		editor.putInt("bm_code_spacecolor", getSpaceColorCode(context));
		editor.putInt("bm_code_uomoserpente", getUomoSerpenteCode(context));
        editor.commit();
	}
	
	/**
	 * Writes the seven backup codes over the live ones. A backup never made reads as 0, so
	 * restoring before any copyCodesToBm resets every live code to 0; for example, a live
	 * code_chela of 5 becomes 0.
	 */
	public static void restoreCodesFromBm(Context context) {
		SharedPreferences pref = context.getSharedPreferences("codes_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Each getBm call reads the file's committed values, so the puts queued on this editor are
		// not visible to later reads in this method.
		editor.putInt("code_brokenhearth", getBmBrokenHearthCode(context));
		editor.putInt("code_chela", getBmChelaCode(context));
		editor.putInt("code_freekael", getBmFreeKaelCode(context));
		editor.putInt("code_killsurgery", getBmKillSurgeryCode(context));
		editor.putInt("code_nebbia", getBmNebbiaCode(context));
		editor.putInt("code_spacecolor", getBmSpaceColorCode(context));
		editor.putInt("code_uomoserpente", getBmUomoSerpenteCode(context));
        // The backup keys are only read here, so the save point remains and can be restored again.
        editor.commit();
	}

}
