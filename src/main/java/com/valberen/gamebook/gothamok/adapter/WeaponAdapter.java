/*
 * Shows the weapons as rows of an image and a name, marking a selected weapon with a different
 * drawable and green text. getView inflates the shared view_pack_item layout or reuses a row
 * through a WeaponHolder kept in the tag. It resets the row's look, then switches on the item's id
 * to pick the drawable and the string. One enabled flag, set by setEnabled, answers isEnabled for
 * every row.
 */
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
import com.valberen.gamebook.gothamok.model.GameItem;
import com.valberen.gamebook.gothamok.model.WeaponItem;

import java.util.ArrayList;

/**
 * As a BaseAdapter, it lets a list view pull counts, items, ids and row views through the
 * overrides below.
 */
public class WeaponAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * Raw list; getView casts each element to GameItem and then to WeaponItem, so an element of
	 * any other type throws ClassCastException.
	 */
	private ArrayList items;
	private LayoutInflater inflater;

	/**
	 * Starts false, so rows report disabled until setEnabled(true) is called.
	 */
	private boolean enabled;

	public WeaponAdapter(Activity activity, ArrayList items) {
		this.activity=activity;
		this.items=items;
		// The inflater comes from the activity and is reused for each new row.
		inflater =  this.activity.getLayoutInflater();
	}
	
	/**
	 * Only stores the flag; no redraw is triggered here.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the weapon's own id, which is also the switch key in getView; for example,
		// id 4 gives row id 4.
		GameItem weapon= (GameItem) items.get(position);
		return weapon.getId();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		WeaponHolder holder;
		// Reuses PackAdapter's row layout, and caches the new row's image and text views in a
		// WeaponHolder on the tag.
		if(v==null){
			holder=new WeaponHolder(this);
			v = inflater.inflate(R.layout.view_pack_item, parent, false);
			holder.image = v.findViewById(R.id.item_image);
			holder.text = v.findViewById(R.id.item_text);
			
			v.setTag(holder);
		}else{
			holder=(WeaponHolder) v.getTag();
		}
		
		// The null check only guards against a null element; a position out of range already fails
		// inside items.get.
		GameItem item = (GameItem) getItem(position);
		if(item!=null){
			// Reset to visible, white text and the default typeface before binding so a reused row
			// starts from the same look.
			holder.image.setVisibility(View.VISIBLE);
			holder.text.setTextColor(activity.getResources().getColor(R.color.white));
			holder.text.setTypeface(Typeface.DEFAULT);
			// Ids 1 to 10 are handled; any other id matches no case and the row keeps whatever the
			// reused view last showed. Ids 2 and 10 use different drawables but the same pugnale
			// name string, so both rows carry the same label.
			switch(item.getId()){
			case 1: //mani nude
				// A selected weapon gets the down drawable and green text; otherwise it gets the
				// up drawable and white text.
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.mano_nuda_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.mano_nuda_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.mani_nude));
				break;
			case 2: //pugnale
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pugnale1_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pugnale1_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.pugnale));
				break;
			case 3: //sbarra chiodata
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.sbarra_chiodata_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.sbarra_chiodata_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.sbarra_chiodata));
				break;
			case 4: //lancia g'kar
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.lancia_g_kar_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.lancia_g_kar_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.lancia_gkar));
				break;
			case 5: //cannone g'kar
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.cannone_g_kar_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.cannone_g_kar_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.cannone_gkar));
				break;
			case 6: //lancia elettrica
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.lancia_elettrica_g_kar_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.lancia_elettrica_g_kar_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.lancia_elettrica));
				break;
			case 7: //spada
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.spada_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.spada_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.spada));
				break;
			case 8: //lama seghettata
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.lama_ossea_seghettata_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.lama_ossea_seghettata_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.lame_ossee));
				break;
			case 9: //piccozza
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.piccozza_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.piccozza_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.piccozza));
				break;
			case 10: //pugnale2
				if(((WeaponItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pugnale2_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pugnale2_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.pugnale));
				break;
			}
		}
		return v;
	}
	
	/**
	 * Ignores position; one flag enables or disables all rows together.
	 */
	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}

}
