package com.dalsara.android.match;

import android.content.DialogInterface;

/**
 * An {@link android.content.DialogInterface.OnClickListener} for the Alert Dismissal button displayed when a locked level is clicked.
 */
final class LockedDismissListener implements DialogInterface.OnClickListener {
    final LevelClickListener levelListener;

    /**
     * Constructor for the Listener.
     * @param levelListener the parent LevelClickListener
     */
    LockedDismissListener(LevelClickListener levelListener) {
        this.levelListener = levelListener;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the warning only; the level stays locked until the previous level has 12 answered
        // images.
        dialog.cancel();
    }
}
