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
        listView = (ListView) findViewById(R.id.list_summary);
        // The adapter holds this same list, so items added below appear once it is notified.
        adapter = new FeatureAdapter(context, items);
        listView.setAdapter(adapter);
        // Six summary items with indices 0 to 5 are added in order.
        SummaryItem item0 = new SummaryItem(0);
        items.add(item0);
        SummaryItem item1 = new SummaryItem(1);
        items.add(item1);
        SummaryItem item2 = new SummaryItem(2);
        items.add(item2);
        SummaryItem item3 = new SummaryItem(3);
        items.add(item3);
        SummaryItem item4 = new SummaryItem(4);
        items.add(item4);
        SummaryItem item5 = new SummaryItem(5);
        items.add(item5);
        // Needed because the list changed after the adapter was attached.
        adapter.notifyDataSetChanged();
    }


}
