package com.dalsara.android.match;

import android.content.Intent;
import android.view.View;

/**
 * {@link android.view.View.OnClickListener} that opens the {@link SettingsActivity}
 */
final class SettingsClickListener implements View.OnClickListener{

    final ImageMatchActivity activity;

    /**
     * Constructor for the Listener. Requires the calling activity.
     * @param activity the invoking activity
     */
    SettingsClickListener(ImageMatchActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        // A new SettingsActivity is started on every click; the listener keeps no state besides
        // the activity.
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }
}
