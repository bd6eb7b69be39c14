/*
 * OK button of the pastiglie dialog. It adds 3 health and spends one pastiglia. When the stored
 * count returned reaches 0, it drops the object from both the saved inventory and the fragment's
 * list. It then shows the new health, clears the selection mark and asks the game callback to
 * refresh. The dialog is closed last.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

import com.valberen.gamebook.gothamok.model.InventoryItem;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class UsePastiglieListener implements DialogInterface.OnClickListener {

    final ObjectItemClickListener owner;

    final int itemId;

    final InventoryItem item;

    UsePastiglieListener(ObjectItemClickListener owner, int itemId, InventoryItem item) {
        this.owner = owner;
        this.itemId = itemId;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Se incrementa la vida
        int oldHealth = CharacterPreferences.getHealth(owner.owner.getActivity());
        oldHealth = oldHealth + 3;
        // newHealth is whatever setHealth returns, and that value is the one displayed and cached.
        // For example, a stored health of 10 is passed in as 13.
        int newHealth = CharacterPreferences.setHealth(owner.owner.getActivity(), oldHealth);
        // reducir el objeto decrementa su contador
        if (GameProgressStore.usePastiglia(owner.owner.getActivity()) == 0) {
            // en caso de terminarlo, se elimina el inventario
            GameProgressStore.removeObject(owner.owner.getActivity(), itemId);
            // Removing the item here keeps the on-screen list in step with the saved inventory
            // before the adapter is notified below.
            owner.owner.objects.remove(item);
        }
        // se actualiza el tablero
        owner.owner.updateHealth(newHealth);
        // The fragment's cached health is kept equal to the displayed value.
        owner.owner.health = newHealth;
        // marcamos o desmarcamos el objeto seleccionado
        item.setSelected(false);
        owner.owner.objectsAdapter.notifyDataSetChanged();
        owner.owner.callback.refresh();
        dialog.cancel();
    }
}
