/*
 * Caches a feature row's icon, number and label views, filled once per inflated row by
 * FeatureAdapter.
 */
package com.valberen.gamebook.gothamok.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FeatureHolder {
	final FeatureAdapter adapter;
	FeatureHolder(FeatureAdapter adapter) {
		this.adapter=adapter;
	}
	ImageView image;
	TextView number;
	TextView text;
}
