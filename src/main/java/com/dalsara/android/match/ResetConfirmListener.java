package com.dalsara.android.match;

import android.content.DialogInterface;

/**
 * If the reset confirm button is pressed, reset progress
 *
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final ResetDialogListener rDialog;
	
	ResetConfirmListener(ResetDialogListener rDialog) {
		this.rDialog = rDialog;
	}
	
	public final void onClick(DialogInterface dialog, int id){
		// Progress is reset before the list refreshes, so the redraw shows the cleared data.
		MatchDatabase db = new MatchDatabase(rDialog.activity);
		db.resetProgress();
		db.close();
		
		rDialog.activity.completionAdapter.notifyDataSetChanged();
		rDialog.activity.completionList.invalidateViews();
	}
}
