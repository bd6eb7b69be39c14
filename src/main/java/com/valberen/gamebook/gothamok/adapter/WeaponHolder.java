/*
 * Holds a weapon row's image and name views, filled once when WeaponAdapter inflates the row.
 */
package com.valberen.gamebook.gothamok.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WeaponHolder {
	final WeaponAdapter adapter;
	WeaponHolder(WeaponAdapter adapter) {
		this.adapter=adapter;
	}
	ImageView image;
	TextView text;
}
