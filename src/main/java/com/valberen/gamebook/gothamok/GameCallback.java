package com.valberen.gamebook.gothamok;

/**
 * Host hooks. The item listeners call refresh after health or strength changes.
 */
public interface GameCallback {
    public void reset();
    public void setSelection(int selection);
    public int getSelection();
    public int getTotal();
    public void refresh();
}
