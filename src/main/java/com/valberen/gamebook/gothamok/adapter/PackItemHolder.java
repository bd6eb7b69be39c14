/*
 * Holds a pack row's image and name views, filled once when PackAdapter inflates the row.
 */
package com.valberen.gamebook.gothamok.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PackItemHolder {
	final PackAdapter adapter;
	PackItemHolder(PackAdapter adapter) {
		this.adapter=adapter;
	}
	ImageView image;
	TextView text;
}
