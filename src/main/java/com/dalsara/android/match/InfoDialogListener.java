/*
 * Shows a cancelable alert with the disclaimer text for a view whose id is 2, and the instructions
 * text for any other view. The raw resource is read line by line, and its placeholders are filled
 * with fixed numbers and the app name before the dialog is built.
 */
package com.dalsara.android.match;

import android.app.AlertDialog;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class InfoDialogListener implements View.OnClickListener{
	final SettingsActivity activity;
	
	InfoDialogListener(SettingsActivity act) {
		activity = act;
	}
	
	public final void onClick(View v) {
		String title;
		int fileId;
		switch (v.getId()) {
			case 2: //if disclaimer
				fileId = R.raw.disclaimer;
				title = "Disclaimer";
				break;
			default: //if instructions
				fileId = R.raw.instructions;
				title = "Instructions";
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(fileId)));
		String message = "";
		try {
			String read;
			while (true) {
				read = in.readLine();
				if (read == null) {
					break;
				}
				// Each line is prefixed with a newline, so the message starts with a blank line.
				message = message + "\n" + read;
			}
			in.close();
		} catch (IOException e) {
			System.out.println("Error building dialog from file.");
		}
		message = message.replaceAll("%NUM_IMAGES_PER_LEVEL%", Integer.toString(18))
			.replaceAll("%POINTS_PER_HINT%", Integer.toString(10))
			.replaceAll("%NUM_CORRECT_TO_UNLOCK%", Integer.toString(12))
			.replaceAll("%APP_NAME%", activity.getResources().getString(R.string.app_name));
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(title).setMessage(message).setCancelable(true);
		AlertDialog ad = alert.create();
		ad.setCanceledOnTouchOutside(true);
		ad.show();
	}
}
