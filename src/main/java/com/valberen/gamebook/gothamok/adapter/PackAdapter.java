/*
 * Shows the pack's items as rows of an image and a name, drawn differently when an item is
 * selected. getView inflates a new row or reuses one through a PackItemHolder kept in the view's
 * tag. It resets the row's look, then uses the item's id to choose the drawable and the string.
 * Selection switches the drawable between its down and up form and the text between green and
 * white. setEnabled sets one flag that isEnabled returns for all rows, and row ids come from the
 * items' own ids.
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
import com.valberen.gamebook.gothamok.model.PackItem;

import java.util.ArrayList;

/**
 * As a BaseAdapter, it lets a list view pull counts, items, ids and row views through the
 * overrides below.
 */
public class PackAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * Raw list of GameItem objects; getView also casts each one to PackItem, so every element must
	 * be a PackItem or binding throws ClassCastException.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	
	/**
	 * Starts false, so every row reports disabled until setEnabled(true) is called.
	 */
	private boolean enabled;

	public PackAdapter(Activity activity, ArrayList items) {
		this.activity=activity;
		// The list is kept by reference, so later changes to it change getCount and getItem
		// directly.
		this.items=items;
		// The inflater comes from the activity and is reused for each new row.
		inflater =  this.activity.getLayoutInflater();
	}
	
	/**
	 * Only changes the flag; rows already on screen are not redrawn by this call.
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
		// The item's own id doubles as the row id and as the switch key in getView; for example,
		// an item with id 7 gets row id 7.
		GameItem item=(GameItem) items.get(position);
		return item.getId();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		PackItemHolder holder;
		// With no row to reuse, inflate view_pack_item and cache its image and text views in the
		// tag so that reuse skips the lookups.
		if(v==null){
			holder=new PackItemHolder(this);
			v = inflater.inflate(R.layout.view_pack_item, parent, false);
			holder.image = v.findViewById(R.id.item_image);
			holder.text = v.findViewById(R.id.item_text);
			
			v.setTag(holder);
		}else{
			holder=(PackItemHolder) v.getTag();
		}
		
		// The null check only guards against a null element; a position out of range already fails
		// inside items.get.
		GameItem item = (GameItem) getItem(position);
		if(item!=null){
			// Reset visibility, colour and typeface first so a reused row does not keep the look
			// of the item last bound to it.
			holder.image.setVisibility(View.VISIBLE);
			holder.text.setTextColor(activity.getResources().getColor(R.color.white));
			holder.text.setTypeface(Typeface.DEFAULT);
			// Ids 1 to 13 each map to a drawable pair and a name. An id outside that range matches
			// no case, so the image and name stay as the reused row last had them. Ids 5 and 6
			// share the same drawables and differ only in their name string.
			switch(item.getId()){
			case 1: //insetto luce
				// Selected items get the down drawable and green text, and unselected items the up
				// drawable and white text; the white here repeats the reset above.
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.insetto_luce_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.insetto_luce_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.insetto_luce));
				break;
			case 2: //pietra di m'nar		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pietra_di_mnar_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pietra_di_mnar_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.stella_mnar));
				break;	
			case 3: //braccialetto		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.braccialetto_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.braccialetto_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.braccialetto));
				break;	
			case 4: //corda		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.corda_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.corda_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.corda));
				break;
			case 5: //disco di controllo 1		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.disco_di_controllo_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.disco_di_controllo_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.disco_1));
				break;
			case 6: //disco di controllo 2		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.disco_di_controllo_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.disco_di_controllo_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.disco_2));
				break;
			case 7: //torcia		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.torcia_elettrica_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.torcia_elettrica_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.torcia));
				break;
			case 8: //pastiglie		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pastiglie_tranquillante_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.pastiglie_tranquillante_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.pastiglie));
				break;
			case 9: //unguento		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.unguento_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.unguento_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.unguento));
				break;
			case 10: //uovo di yog		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.uovo_di_yog_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.uovo_di_yog_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.uovo));
				break;
			case 11: //fungo		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.fungo_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.fungo_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.fungo));
				break;
			case 12: //polvere		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.polvere_ibn_ghazi_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.polvere_ibn_ghazi_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.polvere));
				break;
			case 13: //cilindro con cervello		
				if(((PackItem)item).isSelected()){
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.cilindro_con_cervello_down));
					holder.text.setTextColor(activity.getResources().getColor(R.color.green));
				} else {
					holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.cilindro_con_cervello_up));
					holder.text.setTextColor(activity.getResources().getColor(R.color.white));
				}
				holder.text.setText(activity.getString(R.string.cilindro));
				break;
			}
		}
		return v;
	}
	
	/**
	 * Gives the same answer for every position, so the whole list is enabled or disabled together.
	 */
	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}
}
