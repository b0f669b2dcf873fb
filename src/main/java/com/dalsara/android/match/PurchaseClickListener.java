package com.dalsara.android.match;

import android.content.DialogInterface;

/**
 * An {@link android.content.DialogInterface.OnClickListener} for the Level purchase button
 */
final class PurchaseClickListener implements DialogInterface.OnClickListener {
    final LevelClickListener levelListener;

    /**
     * Constructor for the Listener.
     * @param levelListener the parent LevelClickListener
     */
    PurchaseClickListener(LevelClickListener levelListener) {
        this.levelListener = levelListener;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.out.println("Initiate in-app billing request...");
        // Reaches the activity through the listener and its adapter. The pressed button is not
        // checked, since this listener is only attached to the positive one.
        levelListener.adapter.activity.promptExpansionPurchase();
    }
}
