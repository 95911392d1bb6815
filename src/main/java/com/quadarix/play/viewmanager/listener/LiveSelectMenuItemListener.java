package com.quadarix.play.viewmanager.listener;

/**
 * The entries the live play menus (LiveMenuViewManager) add to the common ones.
 */
public interface LiveSelectMenuItemListener extends SelectMenuItemListener {

    /** Shows (true) or hides (false) the bullet comments. */
    void displayDanmu(boolean show);

    /** True to add the playing channel to My Channels, false to take it out. */
    void onAddToChannel(boolean isAdd);

    /** The guide entry was chosen. */
    void onGuideClick();

    /** The review/reservation entry was chosen. */
    void onReverseClick();

    /** The entry that shows the QR code for sending bullet comments was chosen. */
    void showDamuQRCode();
}
