/*
 * Builds the menu in code: the score line on top, a two-column grid of categories from
 * CategoryAdapter, and a settings button below. The grid takes whatever height the other two
 * leave. Each database read opens and closes its own MatchDatabase.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main menu and the launcher: one button per category, a settings button and the total score.
 */
public final class ImageMatchActivity extends Activity {

    private TextView scoreView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        scoreView = new TextView(this);
        layout.addView(scoreView);
        GridView categoryList = new GridView(this);
        categoryList.setNumColumns(2);
        categoryList.setAdapter(new CategoryAdapter(this));
        layout.addView(categoryList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button settingsButton = new Button(this);
        settingsButton.setText("Settings");
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        layout.addView(settingsButton);
        setContentView(layout);
    }

    /**
     * The score changes while playing, so it is read again each time the menu comes back to the front.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        // Opened and closed around one read, so no connection is held while the menu is in the
        // background.
        MatchDatabase database = new MatchDatabase(this);
        scoreView.setText("Score: " + database.getTotalScore());
        database.close();
    }
}
