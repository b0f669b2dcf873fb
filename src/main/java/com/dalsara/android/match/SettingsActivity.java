/*
 * Builds the screen in code, top to bottom: a sound checkbox, then instructions, disclaimer and
 * reset buttons. Below them, a LevelProgressAdapter list takes the remaining height. The checkbox
 * starts from the sound_on preference in image_pref. Both info buttons share one kind of listener,
 * InfoDialogListener, with only the disclaimer's view id set.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Sound on or off, the instructions and disclaimer, resetting progress, and progress per category.
 */
public final class SettingsActivity extends Activity {

    LevelProgressAdapter completionAdapter;
    ListView completionList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox soundToggle = new CheckBox(this);
        soundToggle.setText("Sound");
        // Sound counts as on until the preference has been stored.
        soundToggle.setChecked(getSharedPreferences("image_pref", Activity.MODE_PRIVATE).getBoolean("sound_on", true));
        soundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));
        layout.addView(soundToggle);
        Button instructionsButton = new Button(this);
        instructionsButton.setText("Instructions");
        // This button keeps the default view id, so it never carries the disclaimer's id 2.
        instructionsButton.setOnClickListener(new InfoDialogListener(this));
        layout.addView(instructionsButton);
        Button disclaimerButton = new Button(this);
        disclaimerButton.setText("Disclaimer");
        // InfoDialogListener shows the disclaimer for view id 2.
        disclaimerButton.setId(2);
        disclaimerButton.setOnClickListener(new InfoDialogListener(this));
        layout.addView(disclaimerButton);
        Button resetButton = new Button(this);
        resetButton.setText("Reset");
        resetButton.setOnClickListener(new ResetDialogListener(this));
        layout.addView(resetButton);
        completionAdapter = new LevelProgressAdapter(this);
        completionList = new ListView(this);
        completionList.setAdapter(completionAdapter);
        layout.addView(completionList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
