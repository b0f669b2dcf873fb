package com.dalsara.android.match;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Toggles the sound preference.
 *
 */
final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	
	SoundToggleListener(SettingsActivity act) {
		activity = act;
	}
	
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// The file "image_pref" and the key "sound_on" must match wherever sound is read; commit
		// writes synchronously.
		SharedPreferences.Editor edit = activity.getSharedPreferences("image_pref", Context.MODE_PRIVATE).edit();
		edit.putBoolean("sound_on", checked);
		edit.commit();
	}
}
