package com.dalsara.android.match;

import android.app.AlertDialog;
import android.view.View;

/**
 * Displays a dialog that asks if the user wants to reset the game data.
 *
 */
final class ResetDialogListener implements View.OnClickListener {
	final SettingsActivity activity;
	
	ResetDialogListener(SettingsActivity act) {
		activity = act;
	}
	
	public final void onClick(View w) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		// The dialog cannot be cancelled, so the user must answer Yes or No.
		ad.setTitle("Reset game data?").setMessage("You will not lose any purchased levels.").setCancelable(false)
			.setPositiveButton("Yes", new ResetConfirmListener(this))
			.setNegativeButton("No", new ResetCancelListener(this));
		ad.create().show();
	}
}
