package com.quadarix.play.viewmanager.listener;

/**
 * What the common play menu (BaseMenuViewManager) reports when an entry of one of its lists is
 * chosen.
 */
public interface SelectMenuItemListener {

    /** The source at this index of the source list was chosen. */
    void selectVideoSource(int index);

    /** The definition with this code was chosen. */
    void selectDifinition(String difinitionCode);

    /**
     * A picture scale (0 original, 1 wide, 2 16:9, 3 4:3); committed is true when it was chosen
     * with OK, false when the menu left the scale list and re-applies the one marked selected.
     */
    void selectVideoScale(int scale, boolean committed);

    /** True for the system player, false for the third-party one. */
    void changePlayer(boolean isSystemPlayer);

    /** The feedback log type (1..4) to upload. */
    void selectUserFeedback(int type);
}
