/*
 * OK button of the unguento dialog. It adds 4 strength and spends one unguento. When the stored
 * count returned reaches 0, it drops the object from both the saved inventory and the fragment's
 * list. It then shows the new strength, clears the selection mark and asks the game callback to
 * refresh. The dialog is closed last.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

import com.valberen.gamebook.gothamok.model.InventoryItem;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class UseUnguentoListener implements DialogInterface.OnClickListener {

    final ObjectItemClickListener owner;

    final int itemId;

    final InventoryItem item;

    UseUnguentoListener(ObjectItemClickListener owner, int itemId, InventoryItem item) {
        this.owner = owner;
        this.itemId = itemId;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Se incrementa la fuerza
        int oldStrength = CharacterPreferences.getStrength(owner.owner.getActivity());
        oldStrength = oldStrength + 4;
        // newStrength is whatever setStrength returns, and that value is the one displayed and
        // cached. For example, a stored strength of 7 is passed in as 11.
        int newStrength = CharacterPreferences.setStrength(owner.owner.getActivity(), oldStrength);
        // reducir el objeto decrementa su contador
        if (GameProgressStore.useUnguento(owner.owner.getActivity()) == 0) {
            // en caso de terminarlo, se elimina el inventario
            GameProgressStore.removeObject(owner.owner.getActivity(), itemId);
            // Removing the item here keeps the on-screen list in step with the saved inventory
            // before the adapter is notified below.
            owner.owner.objects.remove(item);
        }
        // se actualiza el tablero
        owner.owner.updateStrength(newStrength);
        // The fragment's cached strength is kept equal to the displayed value.
        owner.owner.strength = newStrength;
        // marcamos o desmarcamos el objeto seleccionado
        item.setSelected(false);
        owner.owner.objectsAdapter.notifyDataSetChanged();
        owner.owner.callback.refresh();
        dialog.cancel();
    }
}
