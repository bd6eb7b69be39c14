/*
 * Handles taps on the ControlsFragment inventory list. Ids 8, 9 and 11 are consumables: the tapped
 * row is marked selected and a confirm dialog shows how many are left. Its OK button gets a Use
 * listener that applies the item, and its Cancel button gets a Cancel listener that only unmarks
 * the item. Any other id simply becomes the single selected object. The adapter is notified at the
 * end in every case, so the new mark shows at once.
 */
package com.valberen.gamebook.gothamok;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.valberen.gamebook.gothamok.model.InventoryItem;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class ObjectItemClickListener implements AdapterView.OnItemClickListener {
    final ControlsFragment owner;
    ObjectItemClickListener(ControlsFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        owner.selectionSound.start();
        // en un principio marcamos o desmarcamos el objeto seleccionado
        InventoryItem desired = (InventoryItem) owner.objectsAdapter.getItem(position);
        final int selectedId = desired.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        // Each consumable branch marks the item selected before building the dialog, so the row
        // stays highlighted while the dialog is open. Both of its paired Use and Cancel listeners
        // clear that mark again.
        if( selectedId == 9 ) {
            // unguento
            desired.setSelected(true);
            // The message is the stored count followed by the object_dialog text; for example, a
            // count of 2 gives "2 " plus that string.
            int amount = GameProgressStore.getUnguentoCount(owner.getActivity());
            String message = amount + " " + owner.getString(R.string.object_dialog);
            builder.setTitle(owner.getString(R.string.unguento));
            // With setCancelable(false), back or an outside tap cannot close the dialog, so one of
            // the two buttons has to run and clear the selection.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new CancelUnguentoListener(this, desired))
                    .setPositiveButton("OK", new UseUnguentoListener(this, selectedId, desired));
        }
        else if( selectedId == 11 ) {
            // fungo : aumenta vita
            desired.setSelected(true);
            int amount = GameProgressStore.getFungoCount(owner.getActivity());
            String message = amount + " " + owner.getString(R.string.object_dialog);
            builder.setTitle(owner.getString(R.string.fungo));
            builder.setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new CancelFungoListener(this, desired))
                    .setPositiveButton("OK", new UseFungoListener(this, selectedId, desired));
        }
        else if( selectedId == 8 ) {
            // pastiglie : aumenta vita
            desired.setSelected(true);
            int amount = GameProgressStore.getPastiglieCount(owner.getActivity());
            String message = amount + " " + owner.getString(R.string.object_dialog);
            builder.setTitle(owner.getString(R.string.pastiglie));
            builder.setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new CancelPastiglieListener(this, desired))
                    .setPositiveButton("OK", new UsePastiglieListener(this, selectedId, desired));
        } else {
            // toggle objects selection (only one can be active)
            for (int i = 0; i < owner.objectsAdapter.getCount(); i++) {
                // Exactly one row ends up selected, the tapped one. Tapping a row that is already
                // selected keeps it selected rather than turning it off.
                InventoryItem item = (InventoryItem) owner.objectsAdapter.getItem(i);
                // verificamos si el elemento ya esta seleccionado o no
                if (i != position) item.setSelected(false);
                else item.setSelected(true);
            }
        }
        // The dialog is built on every tap but shown only for ids 8, 9 and 11. For other ids the
        // builder was given no title, message or buttons.
        AlertDialog alertDialog = builder.create();

        // solo ponemos el dialogo para los objetos que aumentan vida o fuerza
        if( selectedId == 8 || selectedId == 9 || selectedId == 11 ) {
            alertDialog.show();
        }

        owner.objectsAdapter.notifyDataSetChanged();
    }
}
