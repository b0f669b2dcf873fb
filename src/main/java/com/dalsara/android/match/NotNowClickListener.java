package com.dalsara.android.match;

import android.content.DialogInterface;

/**
 * An {@link android.content.DialogInterface.OnClickListener} for the Not Now button on the LevelSelectActivity
 */
final class NotNowClickListener implements DialogInterface.OnClickListener {
    final LevelClickListener levelListener;

    /**
     * Constructor for the Listener.
     * @param levelListener the parent LevelClickListener
     */
    NotNowClickListener(LevelClickListener levelListener) {
        this.levelListener = levelListener;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog without starting a purchase; the level stays unavailable.
        dialog.cancel();
    }
}
