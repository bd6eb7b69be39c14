/*
 * Feeds an expandable list of rules. Each group is a heading string from groups and has exactly
 * one child, the text stored in childItems under that heading. Rows are inflated from rule_group
 * and rule_item and reused through convertView. Child rows also show an icon chosen by group
 * position, so the order of groups must match the fixed icon order in getChildView.
 */
package com.valberen.gamebook.gothamok;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

class RulesExpandableAdapter extends BaseExpandableListAdapter {

    final RulesActivity activity;

    private Context context;
    /**
     * Raw map keyed by group heading; its values are cast to String when a child row is drawn, so
     * each one must be a String.
     */
    private HashMap childItems;
    /**
     * Heading strings in display order; the size of this list is the group count.
     */
    private List groups;

    public RulesExpandableAdapter(RulesActivity activity, Context context, List groups, HashMap childItems) {
        super();
        this.activity = activity;
        this.context = context;
        this.groups = groups;
        this.childItems = childItems;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored: the single child of a group is the map value for that group's
        // heading, so group 2 returns childItems.get(groups.get(2)).
        return this.childItems.get(groups.get(groupPosition));
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A heading missing from the map gives null here, and the text view then shows empty text.
        String strItem = (String) getChild(groupPosition, childPosition);
        // A new row is inflated only when none is being recycled; a reused row already holds both
        // views looked up below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rule_item, null);

        }
        TextView textView = convertView.findViewById(R.id.txt_ruleItem);
        textView.setText(strItem);

        ImageView iv = convertView.findViewById(R.id.image_rule);
        // Groups 0 and 1 hide the icon and groups 2 to 10 each show one fixed drawable. For group
        // 11 or later the image view is not touched, so a recycled row keeps the icon state it
        // last had.
        if (groupPosition == 0) {
            iv.setVisibility(View.GONE);
        } else if (groupPosition == 1) {
            iv.setVisibility(View.GONE);
        } else if (groupPosition == 2) {
            // Visibility is set again in each branch because a recycled row may come from a group
            // that hid the icon.
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_combattivita1));
        } else if (groupPosition == 3) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_resistenza1));

        } else if (groupPosition == 4) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_psiche1));
        } else if (groupPosition == 5) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_sanita1));
        } else if (groupPosition == 6) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_polgono_velocita1));
        } else if (groupPosition == 7) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.sbarra_chiodata_down));
        } else if (groupPosition == 8) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.combat_portrait_icon_down_1));
        } else if (groupPosition == 9) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.spider00));
        } else if (groupPosition == 10) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icona_random));
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Each group always has one child, which is why getChild can ignore childPosition.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rule_group, null);
        }
        TextView textView = convertView.findViewById(R.id.listHeader);
        // Headings are always bold; a null family keeps the default font with the bold style.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(groupName);
        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display text and an icon and cannot be selected.
        return false;
    }

}
