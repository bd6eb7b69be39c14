/*
 * Keeps the icon and label views of one inflated achievement row. AchievementAdapter stores it as
 * the row's tag so those views can be reused.
 */
package com.valberen.gamebook.gothamok.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AchievementViewHolder {

    final AchievementAdapter adapter;

    AchievementViewHolder(AchievementAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;

    TextView label;
    
}
