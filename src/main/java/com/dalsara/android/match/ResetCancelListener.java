package com.dalsara.android.match;

import android.content.DialogInterface;

/**
 * If the reset cancel button is pressed, it cancels the dialog
 *
 */
final class ResetCancelListener implements DialogInterface.OnClickListener {
	final ResetDialogListener dialogListener;
	
	ResetCancelListener(ResetDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	/**
	 * Only dismisses the dialog; no game data is changed.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
