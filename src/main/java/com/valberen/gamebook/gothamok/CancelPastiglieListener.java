/*
 * Cancel button of the pastiglie dialog that ObjectItemClickListener opens: it leaves the stored
 * count and health untouched and only undoes the selection mark.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

import com.valberen.gamebook.gothamok.model.InventoryItem;

class CancelPastiglieListener implements DialogInterface.OnClickListener {

    final ObjectItemClickListener owner;

    final InventoryItem item;

    CancelPastiglieListener(ObjectItemClickListener owner, InventoryItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        item.setSelected(false);
        // Without this refresh the row would still look selected after cancelling.
        owner.owner.objectsAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
