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
    /** The panel's view exists: from then on it can be updated. */
    public void onControlsViewCreated();
    /** The chapter the in-game bookmark saves. */
    public int getPosition();
    /** 1 during a fight (and from chapter 131), when no bookmark can be saved. */
    public int getFightFlag();
}
