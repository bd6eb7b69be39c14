/*
 * Maps a weapon id from 1 to 10 to its string resource through Context.getString; ids 2 and 10
 * resolve to the same resource, and any other id returns null.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.Context;

import com.valberen.gamebook.gothamok.R;

public class WeaponNames {

	// Decode Weapon by Id.
	public static String getWeaponName(Context c, int id) {
		// n stays null when no case matches, and that null is returned.
		String n = null;
		switch(id) {			
		// 1 - 10
		case 1: n = c.getString(R.string.mani_nude); break;
		case 2: n = c.getString(R.string.pugnale); break;
		case 3: n = c.getString(R.string.sbarra_chiodata); break;
		case 4: n = c.getString(R.string.lancia_gkar); break;
		case 5: n = c.getString(R.string.cannone_gkar); break;
		case 6: n = c.getString(R.string.lancia_elettrica); break;
		case 7: n = c.getString(R.string.spada); break;
		case 8: n = c.getString(R.string.lame_ossee); break;
		case 9: n = c.getString(R.string.piccozza); break;
		case 10: n = c.getString(R.string.pugnale); break;
		}
		return n;
	}
	
}
