/*
 * Maps an object id from 1 to 13 to its string resource through Context.getString, so the name
 * follows the device locale; any other id returns null.
 */
package com.valberen.gamebook.gothamok.preferences;

import android.content.Context;

import com.valberen.gamebook.gothamok.R;

public class ObjectNames {

	// Decode Object by Id.
	public static String getObjectName(Context c, int id) {
		// n stays null when no case matches, and that null is returned to the caller.
		String n = null;
		switch(id) {
		// 1 - 13
		case 1: n = c.getString(R.string.insetto_luce); break;
		case 2: n = c.getString(R.string.stella_mnar); break;
		case 3: n = c.getString(R.string.braccialetto); break;
		case 4: n = c.getString(R.string.corda); break;
		case 5: n = c.getString(R.string.disco_1); break;
		case 6: n = c.getString(R.string.disco_2); break;
		case 7: n = c.getString(R.string.torcia); break;
		case 8: n = c.getString(R.string.pastiglie); break;
		case 9: n = c.getString(R.string.unguento); break;
		case 10: n = c.getString(R.string.uovo); break;
		case 11: n = c.getString(R.string.fungo); break;
		case 12: n = c.getString(R.string.polvere); break;
		case 13: n = c.getString(R.string.cilindro); break;
		}
		return n;
	}
	
}
