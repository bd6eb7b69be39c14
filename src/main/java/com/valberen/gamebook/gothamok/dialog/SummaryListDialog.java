/*
 * Shows a fixed list of six SummaryItem entries, numbered 0 to 5, in a ListView through a
 * FeatureAdapter built over the dialog's item list.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.adapter.FeatureAdapter;
import com.valberen.gamebook.gothamok.model.SummaryItem;

import java.util.ArrayList;
import java.util.List;

public class SummaryListDialog extends Dialog {

    private Context context;
    private FeatureAdapter adapter;
    private ListView listView;
    private List items;

    public SummaryListDialog(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_summary_list);
        items = new ArrayList();
        listView = findViewById(R.id.list_summary);
        adapter = new FeatureAdapter(context, items);
        listView.setAdapter(adapter);
        items.add(new SummaryItem(0));
        items.add(new SummaryItem(1));
        items.add(new SummaryItem(2));
        items.add(new SummaryItem(3));
        items.add(new SummaryItem(4));
        items.add(new SummaryItem(5));
        // The items were added after the adapter was attached, so the ListView is told to refresh
        // once all six are in.
        adapter.notifyDataSetChanged();
    }


}
