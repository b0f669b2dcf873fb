package com.dalsara.android.match;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * {@link android.view.View.OnClickListener} for the LevelAdapter view items. Opens the Level Activity.
 */
final class LevelClickListener implements View.OnClickListener{
    final LevelAdapter adapter;

    /**
     * Constructor takes the adapter as a parameter
     * @param adapter parent LevelAdapter
     */
    LevelClickListener(LevelAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view){
        // Get values out of the button object
        final LevelItem level = (LevelItem) view.getTag();
        // The tag is the LevelItem set on this button in LevelAdapter.getView.
        System.out.println("Level " + level.id + " Selected");
        // Ensure this level is purchased, then locked state.
        if (!level.available){
            // Raise the alert
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
            // Availability is checked before the lock, so an unavailable level always shows the
            // purchase dialog, even when it is also locked. Neither dialog can be dismissed
            // without choosing a button.
            dialogBuilder.setTitle("Level Not Available")
                    .setMessage("This level is not included in the free version of the game. Would you like to purchase all additional levels now?")
                    .setCancelable(false)
                    .setPositiveButton("Yes!", new PurchaseClickListener(this))
                    .setNegativeButton("No thanks.", new NotNowClickListener(this));
            dialogBuilder.create().show();
        }
        else if (level.locked){ // Warn that Level is locked
            // Raise the alert
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
            dialogBuilder.setTitle("Level Is Locked")
                    .setMessage("Unlocking this level requires 12 correct answers on the previous level.")
                    .setCancelable(false)
                    .setNegativeButton("OK", new LockedDismissListener(this));
            dialogBuilder.create().show();
        }
        else{ // Launch the level
            Intent intent = new Intent(adapter.activity, LevelActivity.class);
            // The "category" and "level" extras together identify the level, since level IDs
            // repeat across categories.
            intent.putExtra("category", level.category);
            intent.putExtra("level", level.id);
            adapter.activity.startActivity(intent);
        }
    }
}
