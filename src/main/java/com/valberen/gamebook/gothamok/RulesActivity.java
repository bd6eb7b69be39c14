/*
 * Fills the rules screen from two parallel string arrays: the titles become the group list and a
 * map from each title to its text, both given with this activity to RulesExpandableAdapter, and
 * the back button gets its listener.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * The rules screen: one expandable group per rule, in the order RulesExpandableAdapter gives
 * the icons.
 */
public class RulesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        String[] titles = getResources().getStringArray(R.array.rules_titles);
        String[] texts = getResources().getStringArray(R.array.rules_texts);
        List<String> groups = new ArrayList<String>();
        HashMap<String, String> childItems = new HashMap<String, String>();
        // The loop runs over titles, so texts needs at least as many entries; a repeated title
        // appears twice as a group but keeps only its last text in the map.
        for (int i = 0; i < titles.length; i++) {
            groups.add(titles[i]);
            childItems.put(titles[i], texts[i]);
        }
        ExpandableListView rulesList = findViewById(R.id.list_rules);
        rulesList.setAdapter(new RulesExpandableAdapter(this, this, groups, childItems));

        findViewById(R.id.button_rules_back).setOnClickListener(new RulesBackClickListener(this));
    }
}
