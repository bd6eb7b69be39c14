/*
 * Binds a list of summary entries to rows that each show an icon, a number and a label for a
 * character stat or the elapsed time. getView inflates a new row or reuses an old one, caching the
 * row's three views in a FeatureHolder stored as the view's tag. It then picks the icon, the label
 * and the current value from the entry's type. The numbers are read from CharacterPreferences and
 * GameProgressStore each time a row is bound, not from the entry, so the list only decides which
 * rows appear and in what order.
 */
package com.valberen.gamebook.gothamok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.model.SummaryItem;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; getView casts every element to SummaryItem, so an element of any other type throws
	 * ClassCastException there.
	 */
	private List items;
	private LayoutInflater inflater;

	public FeatureAdapter(Context context, List items) {
		this.context=context;
		this.items=items;
		// The inflater is fetched once here and reused for every new row.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every row reports id 0, so ids cannot tell rows apart; hasStableIds is not overridden
		// and keeps BaseAdapter's false.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		FeatureHolder holder;
		// A null v means there is no row to reuse, so inflate one and cache its child views in the
		// tag; later binds of that view skip findViewById.
		if(v==null){
			holder=new FeatureHolder(this);
			v=inflater.inflate(R.layout.view_feature_item, parent, false);
			holder.image=v.findViewById(R.id.image_feature);
			holder.number=v.findViewById(R.id.num_feature);
			holder.text=v.findViewById(R.id.text_feature);

			v.setTag(holder);
		}else{
			holder=(FeatureHolder) v.getTag();
		}

		SummaryItem item = (SummaryItem) getItem(position);
		if(item!=null){
			// Removes any click listener the row view holds before the row is bound again.
			v.setOnClickListener(null);
			// Types 0 to 4 show a stat from CharacterPreferences and type 5 shows the time value
			// from GameProgressStore. Any other type matches no case and leaves the row's views as
			// inflated or as last bound. For example, type 2 reads getSpeed and shows it beside
			// the speed title followed by a colon.
			switch(item.getType()){
			case 0:
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_resistenza1));
				int points=CharacterPreferences.getStrength(context);
				holder.number.setText(Integer.toString(points));
				holder.text.setText(context.getString(R.string.text_title_rules_resistance)+":");
				break;
			case 1:
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_sanita1));
				points=CharacterPreferences.getHealth(context);
				holder.number.setText(Integer.toString(points));
				holder.text.setText(context.getString(R.string.text_title_rules_health)+":");
				break;
			case 2:
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_velocita1));
				points=CharacterPreferences.getSpeed(context);
				holder.number.setText(Integer.toString(points));
				holder.text.setText(context.getString(R.string.text_title_rules_speed)+":");
				break;
			case 3:
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_psiche1));
				points=CharacterPreferences.getPsyche(context);
				holder.number.setText(Integer.toString(points));
				holder.text.setText(context.getString(R.string.text_title_rules_psyche)+":");
				break;
			case 4:
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_combattivita1));
				points=CharacterPreferences.getCombativeness(context);
				holder.number.setText(Integer.toString(points));
				holder.text.setText(context.getString(R.string.text_title_rules_pugnacity)+":");
				break;
			case 5:
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_time1));
				points=GameProgressStore.getTimeValue(context);
				holder.number.setText(Integer.toString(points));
				holder.text.setText(context.getString(R.string.text_title_time)+":");
				break;
			}
		}
		
		return v;
	}

}
