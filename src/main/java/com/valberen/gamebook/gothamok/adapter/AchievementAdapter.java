package com.valberen.gamebook.gothamok.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.model.Achievement;
import com.valberen.gamebook.gothamok.model.AchievementEntry;

import java.util.ArrayList;

/**
 * Lists achievements with a fixed label per id from 1 to 19 and a locked or unlocked icon. Rows
 * are display only (see isEnabled).
 */
public class AchievementAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    /**
     * Raw list in which every element must be an AchievementEntry, and ids 1 to 19 must be
     * Achievement instances, or the casts below throw ClassCastException.
     */
    private ArrayList items;

    /**
     * This field is never assigned in this class, so it stays false.
     */
    private boolean enabled;

    private boolean championUnlocked;

    
    /**
     * The activity must be non-null. Its inflater is fetched once here and reused for every row.
     */
    public AchievementAdapter(Activity activity, ArrayList items, boolean championUnlocked) {
        super();
        this.activity = activity;
        this.items = items;
        this.inflater = this.activity.getLayoutInflater();
        // Achievement 19 takes its unlocked state from this flag rather than from its own entry.
        this.championUnlocked = championUnlocked; // especial para la champion
    }

    /**
     * Returns false for every row, so the list treats no row as clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    @Override
    public int getCount() {
        // Size of the list given at construction. The adapter keeps the caller's list, not a copy,
        // so changes to that list need notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's own id becomes the row id, so row ids follow the content rather than the
        // position.
        return ((AchievementEntry)items.get(position)).getId();
    }

    /**
     * Binds one achievement row. The label comes from a per-id string resource and the icon from
     * the unlocked state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AchievementViewHolder holder;
        // A row is inflated only when there is no view to recycle. The holder is stored as the tag
        // so that reused rows skip findViewById.
        if (convertView == null) {
            holder = new AchievementViewHolder(this);
            // With attachToRoot false the list view adds the row itself, and parent only supplies
            // the layout parameters.
            convertView = inflater.inflate(R.layout.view_achievement_item, parent, false);
            holder.icon = convertView.findViewById(R.id.image_achievement);
            holder.label = convertView.findViewById(R.id.text_achievement);
            convertView.setTag(holder);
        } else holder = (AchievementViewHolder) convertView.getTag();

        // The cast relies on the same element rule as getItemId.
        AchievementEntry entry = (AchievementEntry)getItem(position);
        // A null entry leaves the row exactly as the recycled view had it.
        if (entry != null) {
            // Visibility and typeface are reset on every bind because a recycled row may still
            // carry another row's state.
            holder.icon.setVisibility(ImageView.VISIBLE);

            // para todos los casos se despliega el icono
            holder.label.setTypeface(Typeface.DEFAULT);

            // Ids outside 1 to 19 set neither the label nor the icon, so a recycled row keeps its
            // previous text and picture. Every case uses icon_02b when unlocked and icon_02c when
            // locked.
            switch(entry.getId()) {
                case 1:
                    Achievement prisonBreak = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_prisonbreak));
                    if (prisonBreak.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 2:
                    Achievement bugsLight = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_bugslight));
                    if (bugsLight.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 3:
                    Achievement silverDisc = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_silverdisc));
                    if (silverDisc.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 4:
                    Achievement saulLittle = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_saullittle));
                    if (saulLittle.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 5:
                    Achievement shinyLittle = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_shinylittle));
                    if (shinyLittle.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 6:
                    Achievement freeColor = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_freecolor));
                    if (freeColor.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 7:
                    Achievement ruins = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_ruins));
                    if (ruins.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 8:
                    Achievement portal = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_portal));
                    if (portal.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 9:
                    Achievement alien = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_alien));
                    if (alien.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 10:
                    Achievement yithian = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_yithian));
                    if (yithian.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 11:
                    Achievement sliceVictory = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_slicevictory));
                    if (sliceVictory.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 12:
                    Achievement skeletal = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_skeletal));
                    if (skeletal.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 13:
                    Achievement secret = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_secret));
                    if (secret.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 14:
                    // Id 14 shares the portal text with id 8, so those two rows can differ only by
                    // icon state.
                    Achievement secondPortal = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_portal)); // este usa el mismo texto que su versión previa
                    if (secondPortal.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 15:
                    Achievement roger = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_roger));
                    if (roger.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 16:
                    Achievement code = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_code));
                    if (code.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 17:
                    Achievement heart = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_hearthbreaker));
                    if (heart.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 18:
                    Achievement brain = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_brain));
                    if (brain.isUnlocked()) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;
                case 19:
                    // Unlike ids 1 to 18, the icon here follows championUnlocked from the
                    // constructor, not the entry's isUnlocked.
                    Achievement champion = (Achievement)entry;
                    holder.label.setText(activity.getString(R.string.text_ach_champion));
                    if (championUnlocked) {
                        // aqui va el unlocked picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02b));
                    } else {
                        // aqui va el default picture para esto
                        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_02c));
                    }
                    break;

            }
        }

        // Returns either the recycled row or the newly inflated one, never null.
        return convertView;
    }
    
}
