/*
 * Handles taps on the ControlsFragment weapons list. The tapped weapon becomes the only selected
 * one, its id is passed to the game callback as the current selection, and the list is redrawn.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;
import android.widget.AdapterView;

import com.valberen.gamebook.gothamok.model.WeaponItem;

class WeaponItemClickListener implements AdapterView.OnItemClickListener {
    final ControlsFragment owner;

    WeaponItemClickListener(ControlsFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        owner.selectionSound.start();
        // toggle weapons selection (only one can be active)
        for (int i = 0; i < owner.weaponsAdapter.getCount(); i++) {
            // Tapping a weapon that is already selected keeps it selected rather than turning it
            // off.
            WeaponItem item = (WeaponItem) owner.weaponsAdapter.getItem(i);
            // verificamos si el elemento ya esta seleccionado o no
            if (i != position) item.setSelected(false);
            else item.setSelected(true);
        }
        WeaponItem weaponItem = (WeaponItem) owner.weaponsAdapter.getItem(position);
        // The callback receives the weapon's own id, not its row position in the list.
        owner.callback.setSelection(weaponItem.getId());
        // actualizar la lista
        owner.weaponsAdapter.notifyDataSetChanged();
    }
}
