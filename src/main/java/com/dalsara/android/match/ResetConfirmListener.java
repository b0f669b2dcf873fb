/*
 * Clears saved progress in MatchDatabase when the reset is confirmed. It then reloads the settings
 * screen's completion adapter and redraws its list so the cleared progress shows.
 */
package com.dalsara.android.match;

import android.content.DialogInterface;

/**
 * If the reset confirm button is pressed, reset progress
 *
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final ResetDialogListener dialogListener;
	
	ResetConfirmListener(ResetDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	
	public final void onClick(DialogInterface dialog, int id){
		MatchDatabase db = new MatchDatabase(dialogListener.activity);
		db.resetProgress();
		db.close();
		
		// Reloads only after the reset, so the rows are read from the cleared data.
		dialogListener.activity.completionAdapter.notifyDataSetChanged();
		dialogListener.activity.completionList.invalidateViews();
	}
}
