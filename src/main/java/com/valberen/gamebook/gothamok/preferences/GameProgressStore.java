/*
 * Stores a gamebook's play state in Android SharedPreferences through static methods, looking up
 * one of seven named preference files on each call. Live values sit beside bookmark copies whose
 * keys start with bm_, usually in the same file: consumable counts, owned objects and weapons kept
 * as JSON string arrays, per-check remaining counts, a time budget, dice values and chapter
 * numbers. saveBookmark copies live values into the bookmark keys and restoreFromBookmark copies
 * them back, both built from the ordinary getters and setters. Every write ends with commit, so it
 * is on disk when the method returns, but many methods make several separate commits.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valberen.gamebook.gothamok.data.BookDatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static and all state lives in preferences, so any Context of the app sees the
 * same values. The add, use and decrement methods read, change and write back in separate steps
 * with no locking, so they assume one caller at a time.
 */
public class GameProgressStore {
	
	// Items management
	
	// Pastiglie
	public static int getPastiglieCount(Context context)
    {
        // Reads the live count from the items file; a missing key counts as zero, so a fresh
        // install starts with none.
        return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_PASTIGLIE, 0);
    }

	/**
	 * Reads the current count through getPastiglieCount and writes count plus add. add may be
	 * negative and no bound is checked, so a count of 2 plus -3 stores -1.
	 */
	public static void addPastiglie(Context context, int add)
	{
		int num = getPastiglieCount(context);
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_PASTIGLIE, num + add);
		editor.commit();
	}
	
	/**
	 * Returns the copy written by saveItemsToBookmark, or 0 if no bookmark was ever saved and
	 * resetItems never ran.
	 */
	public static int getBmPastiglieCount(Context context)
	{
		return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_PASTIGLIE, 0);
	}
	
	/**
	 * Lowers the count by one and returns the new value. There is no floor, so a stored 0 or a
	 * missing key becomes -1; a caller that wants to stop at zero has to test getPastiglieCount
	 * itself.
	 */
	public static int usePastiglia(Context context)
	{
		SharedPreferences sharedPreference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		int num = sharedPreference.getInt(PREF_PASTIGLIE, 0) - 1;
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putInt(PREF_PASTIGLIE, num);
		editor.commit(); 
		return num;
	}
	
	// Fungo
    public static int getFungoCount(Context context)
    {
        // Same pattern as the pastiglie getter, on the fungo key; 0 when unset.
        return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_FUNGO, 0);
    }
	
	/**
	 * Adds to the stored fungo count the same way addPastiglie does, with no bound, so a negative
	 * add can take it below zero.
	 */
	public static void addFungo(Context context, int add)
	{
		int num = getFungoCount(context);
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_FUNGO, num + add);
		editor.commit();
	}
	
	/**
	 * Bookmark copy of the fungo count, written by saveItemsToBookmark and read back by
	 * restoreItems.
	 */
	public static int getBmFungoCount(Context context)
	{
		return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_FUNGO, 0);
	}
	
	/**
	 * Lowers the fungo count by one with no floor and returns the new value, e.g. 1 becomes 0 and
	 * 0 becomes -1.
	 */
	public static int useFungo(Context context)
	{
		SharedPreferences sharedPreference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		int num = sharedPreference.getInt(PREF_FUNGO, 0) - 1;
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putInt(PREF_FUNGO, num);
		editor.commit(); 
		return num;
	}
	
	// Unguento
    public static int getUnguentoCount(Context context)
    {
        // Same pattern as the other consumable getters, on the unguento key; 0 when unset.
        return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_UNGUENTO, 0);
    }
	
	/**
	 * Adds to the unguento count by read then write, with no bound on the result.
	 */
	public static void addUnguento(Context context, int add)
	{
		int num = getUnguentoCount(context);
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_UNGUENTO, num + add);
		editor.commit();
	}
	
	/**
	 * Bookmark copy of the unguento count; 0 if never saved.
	 */
	public static int getBmUnguentoCount(Context context)
	{
		return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_UNGUENTO, 0);
	}
	
	/**
	 * Lowers the unguento count by one with no floor and returns the new value.
	 */
	public static int useUnguento(Context context)
	{
		SharedPreferences sharedPreference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		int num = sharedPreference.getInt(PREF_UNGUENTO, 0) - 1;
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putInt(PREF_UNGUENTO, num);
		editor.commit(); 
		return num;
	}
	
	// Objects & Weapons
	public static void setSelectedWeapon(Context context, int value)
	{
		// Stores the value as given, with no check against getWeaponsList, so the selection can
		// name a weapon that is not in the list.
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_SELECTED_WEAPON, value);
		editor.commit();
	}
	
	public static int getSelectedWeapon(Context context)
	{
		// Returns 0 when nothing has been selected; saveItemsToBookmark copies this value to
		// bm_selected_weapon.
		return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_SELECTED_WEAPON, 0);
	}
	
	/**
	 * Objects are kept as decimal strings, so ID 7 becomes "7". The contains check keeps the list
	 * free of duplicates, and nothing is written when the ID is already held.
	 */
	public static void addObject(Context context, int objectID)
	{
		String sID = Integer.toString(objectID);
		ArrayList<String> objects = getObjectsList(context);
		if(!objects.contains(sID))
		{
			objects.add(sID);
			setObjectsList(context, objects);
		}
	}
	
	/**
	 * Because sID is a String, objects.remove takes the by-value overload, so removeObject(ctx, 3)
	 * drops the entry "3" and not the fourth element. A missing ID leaves the list as it was, but
	 * it is still written back.
	 */
	public static void removeObject(Context context, int objectID)
	{
		String sID = Integer.toString(objectID);
		ArrayList<String> objects = getObjectsList(context);
		Log.d(TAG, "Delete obj " + objectID);
		objects.remove(sID);
		setObjectsList(context, objects);
	}
	
	/**
	 * Encodes the list as a JSON array of strings, e.g. ["3","12"], under the literal key
	 * objects_list, while the bookmark key comes from PREF_BM_OBJECTS_LIST; a rename has to keep
	 * the reads and writes of each key matched.
	 */
	public static void setObjectsList(Context context, ArrayList<String> list)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		JSONArray objectsjArray = new JSONArray();
		for (int i=0; i<list.size(); i++)
		    objectsjArray.put(list.get(i));
		// An empty list stores null, which SharedPreferences treats as removing the key, so
		// getObjectsList then returns an empty list.
		if(!list.isEmpty())
			editor.putString("objects_list", objectsjArray.toString());
		else
			editor.putString("objects_list", null);
		Log.d(TAG, "Set Objects: " + objectsjArray.toString());
		editor.commit();
	}
	
	/**
	 * Same encoding as setObjectsList but under bm_objects_list; saveItemsToBookmark passes it the
	 * live list, and an empty list removes the bookmark key.
	 */
	public static void setBmObjectsList(Context context, ArrayList<String> list)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		JSONArray objectsjArray = new JSONArray();
		for (int i=0; i<list.size(); i++)
		    objectsjArray.put(list.get(i));
		if(!list.isEmpty())
			editor.putString(PREF_BM_OBJECTS_LIST, objectsjArray.toString());
		else
			editor.putString(PREF_BM_OBJECTS_LIST, null);
		Log.d(TAG, "Set Objects: " + objectsjArray.toString());
		editor.commit();
	}

	/**
	 * Parses the stored JSON array back into strings in stored order and returns a new list on
	 * each call, so callers may change it freely; changes persist only through setObjectsList.
	 */
	public static ArrayList<String> getObjectsList(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		String jsonArray = preference.getString("objects_list", null);
		ArrayList<String> objects = new ArrayList<String>();
		Log.d(TAG, "Objects size " + objects.size());
		// A missing key yields an empty list. Malformed JSON throws in the JSONArray constructor
		// before any element is added, so the stack trace is printed and the list comes back
		// empty.
		if(jsonArray != null)
		{
			try
			{
				JSONArray jsonArr = new JSONArray(jsonArray);
			    for(int i = 0; i < jsonArr.length(); i++)
			    {
			        // optString turns a non-string element into text, so a stored number 5 would
			        // read back as "5" and still match Integer.toString(5).
			        String obj = jsonArr.optString(i);
			        Log.d(TAG, "Build Object " +  obj);
			        objects.add(obj);
			    }
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objects;
	}
	
	/**
	 * Reads the bookmark list the same way getObjectsList reads the live one, including an empty
	 * result on a missing key or on malformed JSON.
	 */
	public static ArrayList<String> getBmObjectsList(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		String jsonArray = preference.getString(PREF_BM_OBJECTS_LIST, null);
		ArrayList<String> objects = new ArrayList<String>();
		Log.d(TAG, "get objects..." + jsonArray);
		if(jsonArray != null)
		{
			try
			{
				JSONArray jsonArr = new JSONArray(jsonArray);
			    for(int i = 0; i < jsonArr.length(); i++)
			    {
			        String obj = jsonArr.optString(i);
			        Log.d(TAG, "reinsert object..." + obj);
			        objects.add(obj);
			    }
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objects;
	}
	
	/**
	 * Same duplicate-free append as addObject, on the weapons list; it does not change the
	 * selected weapon.
	 */
	public static void addWeapon(Context context, int weapon)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		ArrayList<String> weapons = getWeaponsList(context);
		if(!weapons.contains(Integer.toString(weapon)))
		{
			weapons.add(Integer.toString(weapon));
			GameProgressStore.setWeaponsList(context, weapons);
		}
	}
	
	/**
	 * Same encoding as setObjectsList, under the literal key weapons_list; an empty list removes
	 * the key.
	 */
	public static void setWeaponsList(Context context, ArrayList<String> list)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		JSONArray objectsjArray = new JSONArray();
		for (int i=0; i<list.size(); i++)
		    objectsjArray.put(list.get(i));
		if(!list.isEmpty())
			editor.putString("weapons_list", objectsjArray.toString());
		else
			editor.putString("weapons_list", null);
		Log.d(TAG, "Set weapons: " + objectsjArray.toString());
		editor.commit();
	}
	
	/**
	 * Bookmark counterpart of setWeaponsList, under bm_weapons_list; saveItemsToBookmark feeds it
	 * the live weapons list.
	 */
	public static void setBmWeaponsList(Context context, ArrayList<String> list)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		JSONArray objectsjArray = new JSONArray();
		for (int i=0; i<list.size(); i++)
		    objectsjArray.put(list.get(i));
		if(!list.isEmpty())
			editor.putString(PREF_BM_WEAPONS_LIST, objectsjArray.toString());
		else
			editor.putString(PREF_BM_WEAPONS_LIST, null);
		Log.d(TAG, "Set bookmark weapons: " + objectsjArray.toString());
		editor.commit();
	}

	/**
	 * Decodes weapons_list into strings; a missing key or malformed JSON yields an empty list.
	 */
	public static ArrayList<String> getWeaponsList(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		String jsonArray = preference.getString("weapons_list", null);
		ArrayList<String> weapons = new ArrayList<String>();
		if(jsonArray != null)
		{
			try
			{
				JSONArray jsonArr = new JSONArray(jsonArray);
			    for(int i = 0; i < jsonArr.length(); i++)
			    	weapons.add(jsonArr.optString(i));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return weapons;
	}
	
	/**
	 * Decodes the bookmark weapons list; restoreItems writes the result back through
	 * setWeaponsList.
	 */
	public static ArrayList<String> getBmWeaponsList(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		String jsonArray = preference.getString(PREF_BM_WEAPONS_LIST, null);
		ArrayList<String> weapons = new ArrayList<String>();
		if(jsonArray != null)
		{
			try
			{
				JSONArray jsonArr = new JSONArray(jsonArray);
			    for(int i = 0; i < jsonArr.length(); i++)
			    	weapons.add(jsonArr.optString(i));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return weapons;
	}
	
	/**
	 * Parses the whole list on each call; membership is string equality, so the ID has to match
	 * its decimal text exactly.
	 */
	public static boolean hasObject(Context context, int objectID)
	{
		String sID = Integer.toString(objectID);
		ArrayList<String> objects = getObjectsList(context);
		return objects.contains(sID);
	}
	
	/**
	 * Same string-equality test as hasObject, on the weapons list.
	 */
	public static boolean hasWeapon(Context context, int weaponID)
	{
		ArrayList<String> weapons = getWeaponsList(context);
		return weapons.contains(Integer.toString(weaponID));
	}
	
	/**
	 * Same by-value removal as removeObject. The selected weapon is left untouched, so
	 * getSelectedWeapon can still return the removed ID.
	 */
	public static void removeWeapon(Context context, int weaponID)
	{
		String sID = Integer.toString(weaponID);
		ArrayList<String> weapons = getWeaponsList(context);
		Log.d(TAG, "Delete weap " + weaponID);
		weapons.remove(sID);
		setWeaponsList(context, weapons);
	}
	
	// Checks management
	public static void resetChecks(Context context)
	{
		// Sets each check's remaining count to its start value, e.g. 5 for check 150 and 1 for
		// check 143, and writes the same values into the bookmark copies in one commit, so a
		// restore right after the reset gives the start values back.
		SharedPreferences preference = context.getSharedPreferences(CHECKS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(PREF_CH_76, 3);
        editor.putInt(PREF_CH_98, 3);
        editor.putInt(PREF_CH_139, 3);
        editor.putInt(PREF_CH_143, 1);
        editor.putInt(PREF_CH_144, 1);
        editor.putInt(PREF_CH_150, 5);
        editor.putInt(PREF_CH_178, 1);
        editor.putInt(PREF_CH_205, 3);
        editor.putInt(PREF_CH_220, 3);
        editor.putInt(PREF_CH_264, 1);
        editor.putInt(PREF_CH_309, 3);
        
        editor.putInt(PREF_BM_CH_76, 3);
        editor.putInt(PREF_BM_CH_98, 3);
        editor.putInt(PREF_BM_CH_139, 3);
        editor.putInt(PREF_BM_CH_143, 1);
        editor.putInt(PREF_BM_CH_144, 1);
        editor.putInt(PREF_BM_CH_150, 5);
        editor.putInt(PREF_BM_CH_178, 1);
        editor.putInt(PREF_BM_CH_205, 3);
        editor.putInt(PREF_BM_CH_220, 3);
        editor.putInt(PREF_BM_CH_264, 1);
        editor.putInt(PREF_BM_CH_309, 3);
        editor.commit();
	}
	
	/**
	 * Maps a check number to its key through the if-else chain. A number that is not one of the
	 * eleven listed, or a key never written, returns -1, so -1 means unknown while 0 means counted
	 * down to the floor.
	 */
	public static int getCheckCount(Context context, int check)
    {
		int count = -1;
		SharedPreferences sharedPreference = context.getSharedPreferences(CHECKS_PREF, Context.MODE_PRIVATE);
		if(check == 76)
			count = sharedPreference.getInt(PREF_CH_76, -1);
		else if(check == 98)
			count = sharedPreference.getInt(PREF_CH_98, -1);
		else if(check == 139)
			count = sharedPreference.getInt(PREF_CH_139, -1);
		else if(check == 143)
			count = sharedPreference.getInt(PREF_CH_143, -1);
		else if(check == 144)
			count = sharedPreference.getInt(PREF_CH_144, -1);
		else if(check == 150)
			count = sharedPreference.getInt(PREF_CH_150, -1);
		else if(check == 178)
			count = sharedPreference.getInt(PREF_CH_178, -1);
		else if(check == 205)
			count = sharedPreference.getInt(PREF_CH_205, -1);
		else if(check == 220)
			count = sharedPreference.getInt(PREF_CH_220, -1);
		else if(check == 264)
			count = sharedPreference.getInt(PREF_CH_264, -1);
		else if(check == 309)
			count = sharedPreference.getInt(PREF_CH_309, -1);
				
        return count;
    }
	
	/**
	 * Same mapping over the bm_ch_ keys; restoreChecks uses it to copy bookmark counts back into
	 * the live keys.
	 */
	public static int getBmCheckCount(Context context, int check)
	{
		int count = -1;
		SharedPreferences sharedPreference = context.getSharedPreferences(CHECKS_PREF, Context.MODE_PRIVATE);
		if(check == 76)
			count = sharedPreference.getInt(PREF_BM_CH_76, -1);
		else if(check == 98)
			count = sharedPreference.getInt(PREF_BM_CH_98, -1);
		else if(check == 139)
			count = sharedPreference.getInt(PREF_BM_CH_139, -1);
		else if(check == 143)
			count = sharedPreference.getInt(PREF_BM_CH_143, -1);
		else if(check == 144)
			count = sharedPreference.getInt(PREF_BM_CH_144, -1);
		else if(check == 150)
			count = sharedPreference.getInt(PREF_BM_CH_150, -1);
		else if(check == 178)
			count = sharedPreference.getInt(PREF_BM_CH_178, -1);
		else if(check == 205)
			count = sharedPreference.getInt(PREF_BM_CH_205, -1);
		else if(check == 220)
			count = sharedPreference.getInt(PREF_BM_CH_220, -1);
		else if(check == 264)
			count = sharedPreference.getInt(PREF_BM_CH_264, -1);
		else if(check == 309)
			count = sharedPreference.getInt(PREF_BM_CH_309, -1);
				
        return count;
	}
	
	/**
	 * Decrements only when the stored count is above zero, so counts stop at 0 and a missing key,
	 * read as -1, is never written. Example: check 150 after resetChecks goes 5, 4, 3, 2, 1, 0
	 * over five calls and a sixth leaves 0. An unrecognised check number commits an edit with no
	 * changes.
	 */
	public static void decrementCheck(Context context, int check)
	{
		SharedPreferences check_pref = context.getSharedPreferences(CHECKS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = check_pref.edit();
        int currentCheck = -1;
        if(check == 76)
        {
    	    currentCheck = check_pref.getInt(PREF_CH_76, -1);
    	    if(currentCheck > 0)
    	    {
    	    	currentCheck--;
        	    editor.putInt(PREF_CH_76, currentCheck);
    	    }
        }
        else if(check == 98)
        {
        	currentCheck = check_pref.getInt(PREF_CH_98, -1);
        	if(currentCheck > 0)
    	    {
        		currentCheck--;
        		editor.putInt(PREF_CH_98, currentCheck);
    	    }
        }
        else if(check == 139)
        {
        	currentCheck = check_pref.getInt(PREF_CH_139, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_139, currentCheck);
        	}
        }
        else if(check == 143)
        { 
        	currentCheck = check_pref.getInt(PREF_CH_143, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_143, currentCheck);
        	}
        }
        else if(check == 144)
        { 
        	currentCheck = check_pref.getInt(PREF_CH_144, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_144, currentCheck);
        	}
        }
        else if(check == 150)
        { 
        	currentCheck = check_pref.getInt(PREF_CH_150, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_150, currentCheck);
        	}
        }
        else if(check == 178)
        { 
        	currentCheck = check_pref.getInt(PREF_CH_178, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_178, currentCheck);
        	}
        }
        else if(check == 205)
        { 
        	currentCheck = check_pref.getInt(PREF_CH_205, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_205, currentCheck);
        	}
        }
        else if(check == 220)
        { 
        	currentCheck = check_pref.getInt(PREF_CH_220, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_220, currentCheck);
        	}
        }
        else if(check == 264)
        {
        	currentCheck = check_pref.getInt(PREF_CH_264, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_264, currentCheck);
        	}
        }
        else if(check == 309)
        {
        	currentCheck = check_pref.getInt(PREF_CH_309, -1);
        	if(currentCheck > 0)
        	{
        		currentCheck--;
        		editor.putInt(PREF_CH_309, currentCheck);
        	}
        }

        editor.commit();
	}
	
	
	// Time management
	public static int useTime(Context context, int chapterTime)
	{
		SharedPreferences sharedPreference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		// Reads with a default of -100, unlike getTimeValue's 0, so an unset time ends at 0 for
		// any chapterTime of -100 or more. Example: stored 30 and chapterTime 12 give 18; stored
		// 10 and chapterTime 12 give -2.
		int tempTime = sharedPreference.getInt(PREF_TIME_VALUE, -100) - chapterTime;
		int time;
		// Clamps at zero, so useTime never stores a negative time, and the clamped value is both
		// stored and returned. A negative chapterTime raises the time instead.
		if(tempTime > 0)
			time = tempTime;
		else
			time = 0;
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putInt(PREF_TIME_VALUE, time);
		editor.commit();
		return time;
	}
	
	public static int getTimeValue(Context context)
    {
        // Returns 0 when unset; saveBookmark copies this into bm_time_value.
        return context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE).getInt(PREF_TIME_VALUE, 0);
    }
	
	public static int getBmTimeValue(Context context)
	{
		return context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_TIME_VALUE, 0);
	}
	
	public static void setTimeValue(Context context, int value)
	{
		// Stores the value as given, with no clamp, unlike useTime.
		SharedPreferences preference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_TIME_VALUE, value);
		editor.commit();
	}
	
	public static void setBmTimeValue(Context context, int value)
	{
		// Writes the bookmark time in the time file next to the live value; restoreFromBookmark
		// copies it back through setTimeValue.
		SharedPreferences preference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_BM_TIME_VALUE, value);
		editor.commit();
	}
	
	public static void setChapterReturnTo(Context context, int value)
	{
		// Overwrites the return chapter with no check on the value; restoreFromBookmark passes the
		// bookmark value here, including -1 when no bookmark exists.
		SharedPreferences preference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		Log.d(TAG, "RESET RETURN TO " + value);
		editor.putInt(PREF_CHAPTER_RETURN_TO, value);
		editor.commit();
	}
	
	public static int getChapterReturnTo(Context context)
	{
		// Reads -1 when unset, and saveBookmark copies that -1 into the bookmark unchanged.
		return context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE).getInt(PREF_CHAPTER_RETURN_TO, -1);
	}
	
	public static void setChapterIfZero(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_CHAPTER_IF_ZERO, value);
		editor.commit();
	}
	
	public static int getChapterIfZero(Context context)
	{
		// Reads -100 when unset, a different fallback from the -1 of getChapterReturnTo, so a
		// caller testing for an unset value has to use the right number for each key.
		return context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE).getInt(PREF_CHAPTER_IF_ZERO, -100);
	}
	
	
	public static void setBmChapterReturnTo(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		Log.d(TAG, "RESET RETURN TO BM " + value);
		editor.putInt(PREF_BM_CHAPTER_RETURN_TO, value);
		editor.commit();
	}
	
	public static int getBmChapterReturnTo(Context context)
	{
		// Bookmark return chapter; -1 when no bookmark has been saved.
		return context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_CHAPTER_RETURN_TO, -1);
	}
	
	public static void setBmChapterIfZero(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_BM_CHAPTER_IF_ZERO, value);
		editor.commit();
	}
	
	public static int getBmChapterIfZero(Context context)
	{
		// Bookmark chapter-if-zero; -100 when unset, matching the live getter.
		return context.getSharedPreferences(TIME_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_CHAPTER_IF_ZERO, -100);
	}
	
	
	public static void resetItems(Context context)
	{
		// Zeroes the three live consumable counts and their bookmark copies in one commit; the
		// object and weapon lists and both selected-weapon values stay as they are.
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_UNGUENTO, 0);
		editor.putInt(PREF_PASTIGLIE, 0);
		editor.putInt(PREF_FUNGO, 0);
		editor.putInt(PREF_BM_UNGUENTO, 0);
		editor.putInt(PREF_BM_PASTIGLIE, 0);
		editor.putInt(PREF_BM_FUNGO, 0);
		
		editor.commit();
	}
	
	
	public static void resetMainItems(Context context)
	{
		// Zeroes only the live counts, so a later restoreItems brings back the bookmarked counts.
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_UNGUENTO, 0);
		editor.putInt(PREF_PASTIGLIE, 0);
		editor.putInt(PREF_FUNGO, 0);
		editor.commit();
	}
	

	
	// Save Items, Checks, Time to the bookmark and restore them from it
	
	public static void saveBookmark(Context context, int storyPoint)
	{
		// Copies checks first, then items, then records storyPoint as the bookmark chapter, then
		// the time and dice values. Each helper commits on its own, so the bookmark is written in
		// many separate commits. The chapter saved is the argument, not getStoryChapterMain;
		// greater dice, fragment top and text after are not saved.
		saveChecksToBookmark(context);
		saveItemsToBookmark(context);
		
		setBookmarkChapter(context, storyPoint);
		
		setBmChapterReturnTo(context, getChapterReturnTo(context));
		setBmChapterIfZero(context, getChapterIfZero(context));
		setBmTimeValue(context, getTimeValue(context));
		setBmLastDiceValue(context, getLastDiceValue(context));
		setBmDiceThrown(context, getDiceThrown(context));
		
	}
	
	public static void restoreFromBookmark(Context context)
	{
		// Mirror of saveBookmark: bookmark values overwrite live ones and the bookmark chapter
		// becomes the main story chapter. If no bookmark was ever saved, the getters' defaults are
		// written into the live keys: chapter -1, return chapter -1, chapter-if-zero -100, time 0,
		// and -1 for any check not set by resetChecks.
		restoreChecks(context);
		restoreItems(context);
		
		setStoryChapterMain(context, getBookmarkChapter(context));
		
		int returnTo = getBmChapterReturnTo(context);
		Log.d(TAG, "Retrieve return to from bm " + returnTo);
		setChapterReturnTo(context, returnTo);
		setChapterIfZero(context, getBmChapterIfZero(context));
		setTimeValue(context, getBmTimeValue(context));
		setLastDiceValue(context, getBmLastDiceValue(context));
		setDiceThrown(context, getBmDiceThrown(context));
	}
	
	public static void saveItemsToBookmark(Context context)
	{
		// The two lists are copied first, each in its own commit, and the counts and selected
		// weapon follow in one more commit on the items file. An empty live list removes the
		// bookmark key, so the bookmark list then reads as empty too.
		setBmObjectsList(context, getObjectsList(context));
		setBmWeaponsList(context, getWeaponsList(context));
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		int value = getPastiglieCount(context);
		editor.putInt(PREF_BM_PASTIGLIE, value);
		Log.d(TAG, "Save pastiglie " + value);
		value = getFungoCount(context);
		editor.putInt(PREF_BM_FUNGO, value);
		Log.d(TAG, "Save fungo " + value);
		value = getUnguentoCount(context);
		editor.putInt(PREF_BM_UNGUENTO, value);
		Log.d(TAG, "Save unguento" + value);
		value = getSelectedWeapon(context);
		editor.putInt(PREF_BM_SELECTED_WEAPON, value);
		editor.commit();
	}
	
	public static void saveChecksToBookmark(Context context)
	{
		// Reads each live count through getCheckCount, so a check never written is saved into the
		// bookmark as -1.
		SharedPreferences preference = context.getSharedPreferences(CHECKS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		
		editor.putInt(PREF_BM_CH_76, getCheckCount(context, 76));
		editor.putInt(PREF_BM_CH_98, getCheckCount(context, 98));
		editor.putInt(PREF_BM_CH_139, getCheckCount(context, 139));
		editor.putInt(PREF_BM_CH_143, getCheckCount(context, 143));
		editor.putInt(PREF_BM_CH_144, getCheckCount(context, 144));
		editor.putInt(PREF_BM_CH_150, getCheckCount(context, 150));
		editor.putInt(PREF_BM_CH_178, getCheckCount(context, 178));
		editor.putInt(PREF_BM_CH_205, getCheckCount(context, 205));
		editor.putInt(PREF_BM_CH_220, getCheckCount(context, 220));
		editor.putInt(PREF_BM_CH_264, getCheckCount(context, 264));
		editor.putInt(PREF_BM_CH_309, getCheckCount(context, 309));
		
		editor.commit();
	}
	
	public static void restoreChecks(Context context)
	{
		// Inverse of saveChecksToBookmark; a bookmarked -1 goes back into the live key as -1,
		// which decrementCheck then leaves untouched.
		SharedPreferences preference = context.getSharedPreferences(CHECKS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		
		editor.putInt(PREF_CH_76, getBmCheckCount(context, 76));
		editor.putInt(PREF_CH_98, getBmCheckCount(context, 98));
		editor.putInt(PREF_CH_139, getBmCheckCount(context, 139));
		editor.putInt(PREF_CH_143, getBmCheckCount(context, 143));
		editor.putInt(PREF_CH_144, getBmCheckCount(context, 144));
		editor.putInt(PREF_CH_150, getBmCheckCount(context, 150));
		editor.putInt(PREF_CH_178, getBmCheckCount(context, 178));
		editor.putInt(PREF_CH_205, getBmCheckCount(context, 205));
		editor.putInt(PREF_CH_220, getBmCheckCount(context, 220));
		editor.putInt(PREF_CH_264, getBmCheckCount(context, 264));
		editor.putInt(PREF_CH_309, getBmCheckCount(context, 309));
		
		editor.commit();
	}
	
	public static void restoreItems(Context context)
	{
		// Inverse of saveItemsToBookmark: the bookmark lists replace the live lists, each in its
		// own commit, then the counts and selected weapon are restored in one commit.
		setObjectsList(context, getBmObjectsList(context));
		setWeaponsList(context, getBmWeaponsList(context));
		SharedPreferences preference = context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		int value = getBmPastiglieCount(context);
		editor.putInt(PREF_PASTIGLIE, value);
		Log.d(TAG, "Retrieve Pastiglie" + value);
		value = getBmFungoCount(context);
		editor.putInt(PREF_FUNGO, value);
		Log.d(TAG, "Retrieve Fungo" + value);
		value = getBmUnguentoCount(context);
		editor.putInt(PREF_UNGUENTO, value);
		Log.d(TAG, "Retrieve Unguento" + value);
		value = getBmSelectedWeapon(context);
		editor.putInt(PREF_SELECTED_WEAPON, value);
		editor.commit();
	}
	
	public static int getBookmarkChapter(Context context)
	{
		// Returns -1 when no bookmark has been saved; restoreFromBookmark writes this value to the
		// main story chapter as it is.
		return context.getSharedPreferences(PATHS_PREF, Context.MODE_PRIVATE).getInt(PREF_BOOKMARK_CHAPTER, -1);
	}
	
	public static void setBookmarkChapter(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(PATHS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_BOOKMARK_CHAPTER, value);
		editor.commit();
	}
	
	public static int getStoryChapterMain(Context context)
	{
		// Reads 1 when unset, so a fresh install starts at chapter 1.
		return context.getSharedPreferences(PATHS_PREF, Context.MODE_PRIVATE).getInt(PREF_STORY_CHAPTER_MAIN, 1);
	}
	
	public static void setStoryChapterMain(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(PATHS_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_STORY_CHAPTER_MAIN, value);
		editor.commit();
	}

	public static void setBmLastDiceValue(Context context, int value)
	{
		// The dice values live in the restore file, apart from the time and chapter keys that
		// saveBookmark copies in the same pass.
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_BM_LAST_DICE_VALUE, value);
		editor.commit();
	}
	
	public static int getBmLastDiceValue(Context context)
	{
		// Returns 0 when no bookmark has been saved.
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_LAST_DICE_VALUE, 0);
	}
	
	public static void setBmDiceThrown(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_BM_DICE_THROWN, value);
		editor.commit();
	}
	
	public static int getBmDiceThrown(Context context)
	{
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_DICE_THROWN, 0);
	}
	
	public static void setDiceThrown(Context context, int value)
	{
		// Stores the value as given; saveBookmark copies it to bm_dice_thrown and
		// restoreFromBookmark copies it back.
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_DICE_THROWN, value);
		editor.commit();
	}
	
	public static int getDiceThrown(Context context)
	{
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getInt(PREF_DICE_THROWN, 0);
	}
	
	public static int getBmSelectedWeapon(Context context)
	{
		// Kept in the items file next to the live selected weapon; 0 when unset.
		return context.getSharedPreferences(ITEMS_PREF, Context.MODE_PRIVATE).getInt(PREF_BM_SELECTED_WEAPON, 0);
	}



	public static void setLastDiceValue(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Stores the value as given; the bookmark copy is written only by saveBookmark.
		editor.putInt(PREF_LAST_DICE_VALUE, value);
		editor.commit();
	}
	
	
	public static int getLastDiceValue(Context context)
	{
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getInt(PREF_LAST_DICE_VALUE, 0);
	}
	

	public static void setGreaterDice(Context context, int value)
	{
		// Greater dice, fragment top and text after are stored only as live values with no
		// bookmark copies, so restoreFromBookmark leaves them as they were.
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_GREATER_DICE, value);
		editor.commit();
	}
	

	public static int getGreaterDice(Context context)
	{
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getInt(PREF_GREATER_DICE, 0);
	}
	
	public static void setFragmentTop(Context context, int value)
	{
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(PREF_FRAGMENT_TOP, value);
		editor.commit();
	}
	
	public static int getFragmentTop(Context context)
	{
		// Returns 0 when unset.
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getInt(PREF_FRAGMENT_TOP, 0);
	}
	
	public static void setTextAfter(Context context, String textAfter)
	{
		SharedPreferences preference = context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Passing null removes the key, after which getTextAfter returns null.
		editor.putString(PREF_TEXT_AFTER, textAfter);
		editor.commit();
	}
	
	public static String getTextAfter(Context context)
	{
		// Returns null when unset, unlike getMy2Value, which falls back to an empty string.
		return context.getSharedPreferences(RESTORE_PREF, Context.MODE_PRIVATE).getString(PREF_TEXT_AFTER, null);
	}
	
	// My preferences
	public static void setMy2Value(Context context, String value)
	{
		// Stored in its own file, apart from the game state, so none of the reset or bookmark
		// methods touch it.
		SharedPreferences preference = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(PREF_MY_2_VALUE, value);
		editor.commit();
	}
	
	public static String getMy2Value(Context context)
	{
		return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getString(PREF_MY_2_VALUE, "");
	}
	
	// Last db version 
	public static int getLastDbVersion(Context context)
	{
		// Returns 0 when no version has been stored.
		return context.getSharedPreferences(DB_PREF, Context.MODE_PRIVATE).getInt(PREF_LAST_DB_VERSION, 0);
	}
	
	public static void setLastDbVersion(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(DB_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Stores whatever BookDatabaseHelper.getDatabaseVersion reports rather than a caller's
		// value, so comparing getLastDbVersion with that same call tells whether it changed since
		// the last store.
		editor.putInt(PREF_LAST_DB_VERSION, BookDatabaseHelper.getDatabaseVersion());
		editor.commit();
	}
	

	
	//Preferences
	private static final String TAG = GameProgressStore.class.getSimpleName();
	/**
	 * Names of the preference files; each key is read and written only through the file its
	 * methods open, so the same key in two files would be two separate values.
	 */
	private static final String ITEMS_PREF = "items_preference";
	private static final String CHECKS_PREF = "checks_preference";
	private static final String TIME_PREF = "time_preference";
	private static final String PATHS_PREF = "paths_preference";
	private static final String RESTORE_PREF = "restore_preference";
	private static final String MY_PREF = "my_preference";
	private static final String DB_PREF = "db_preference";
	
	// Keys
	
	private static final String PREF_UNGUENTO = "unguento_num";
	private static final String PREF_BM_UNGUENTO = "bm_unguento_num";
	private static final String PREF_PASTIGLIE = "pastiglie_num";
	private static final String PREF_BM_PASTIGLIE = "bm_pastiglie_num";
	private static final String PREF_FUNGO = "fungo_num";
	private static final String PREF_BM_FUNGO = "bm_fungo_num";
	private static final String PREF_SELECTED_WEAPON = "selected_weapon";
	private static final String PREF_BM_SELECTED_WEAPON = "bm_selected_weapon";
	
	/**
	 * Live check keys; the number in each name is the check number that getCheckCount and
	 * decrementCheck take.
	 */
	private static final String PREF_CH_76 = "ch_76";
	private static final String PREF_CH_98 = "ch_98";
	private static final String PREF_CH_139 = "ch_139";
	private static final String PREF_CH_143 = "ch_143";
	private static final String PREF_CH_144 = "ch_144";
	private static final String PREF_CH_150 = "ch_150";
	private static final String PREF_CH_178 = "ch_178";
	private static final String PREF_CH_205 = "ch_205";
	private static final String PREF_CH_220 = "ch_220";
	private static final String PREF_CH_264 = "ch_264";
	private static final String PREF_CH_309 = "ch_309";
	/**
	 * Bookmark check keys in the same checks file; resetChecks writes them together with the live
	 * ones.
	 */
	private static final String PREF_BM_CH_76 = "bm_ch_76";
	private static final String PREF_BM_CH_98 = "bm_ch_98";
	private static final String PREF_BM_CH_139 = "bm_ch_139";
	private static final String PREF_BM_CH_143 = "bm_ch_143";
	private static final String PREF_BM_CH_144 = "bm_ch_144";
	private static final String PREF_BM_CH_150 = "bm_ch_150";
	private static final String PREF_BM_CH_178 = "bm_ch_178";
	private static final String PREF_BM_CH_205 = "bm_ch_205";
	private static final String PREF_BM_CH_220 = "bm_ch_220";
	private static final String PREF_BM_CH_264 = "bm_ch_264";
	private static final String PREF_BM_CH_309 = "bm_ch_309";
	/**
	 * Time and chapter keys kept in the time file, each live key paired with a bm_ copy.
	 */
	private static final String PREF_TIME_VALUE = "time_value";
	private static final String PREF_BM_TIME_VALUE = "bm_time_value";
	private static final String PREF_CHAPTER_RETURN_TO = "chapter_return_to";
	private static final String PREF_BM_CHAPTER_RETURN_TO = "bm_chapter_return_to";
	private static final String PREF_BM_CHAPTER_IF_ZERO = "bm_chapter_if_zero";
	private static final String PREF_CHAPTER_IF_ZERO = "chapter_if_zero";
	/**
	 * Bookmark chapter and main story chapter, both kept in the paths file.
	 */
	private static final String PREF_BOOKMARK_CHAPTER = "bookmark_chapter";
	private static final String PREF_STORY_CHAPTER_MAIN = "storychaptermain";
	/**
	 * Bookmark list keys; the matching live list keys are written as literals inside
	 * setObjectsList, getObjectsList, setWeaponsList and getWeaponsList.
	 */
	private static final String PREF_BM_OBJECTS_LIST = "bm_objects_list";
	private static final String PREF_BM_WEAPONS_LIST = "bm_weapons_list";
	/**
	 * Dice, fragment and text keys kept in the restore file; only the last dice value and dice
	 * thrown have bookmark copies.
	 */
	private static final String PREF_BM_LAST_DICE_VALUE = "bm_last_dice_value";
	private static final String PREF_BM_DICE_THROWN = "bm_dice_thrown";
	private static final String PREF_DICE_THROWN = "dice_thrown";
	private static final String PREF_LAST_DICE_VALUE = "last_dice_value";
	private static final String PREF_GREATER_DICE = "greater_dice";
	private static final String PREF_FRAGMENT_TOP = "fragment_top";
	private static final String PREF_TEXT_AFTER = "text_after";
	private static final String PREF_MY_2_VALUE = "my_2_value";
	private static final String PREF_LAST_DB_VERSION = "lastdbversion";
}
