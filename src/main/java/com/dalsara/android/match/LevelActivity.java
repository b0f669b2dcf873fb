/*
 * Takes category and level from the intent, reading 0 when either is missing. Shows the level's
 * totals above a grid of its pictures from ImageGridAdapter, and refreshes both in onResume.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pictures of one level, with stars and the green row once answered, and the level's totals.
 */
public final class LevelActivity extends Activity {

    private int category;
    private int level;
    private ImageGridAdapter imageAdapter;
    private GridView imageList;
    private TextView statsView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getIntExtra("category", 0);
        level = getIntent().getIntExtra("level", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        statsView = new TextView(this);
        layout.addView(statsView);
        imageAdapter = new ImageGridAdapter(this, category, level);
        imageList = new GridView(this);
        imageList.setNumColumns(GridView.AUTO_FIT);
        // With AUTO_FIT the grid fits as many columns as the width allows at the adapter's image
        // width.
        imageList.setColumnWidth(ImageGridAdapter.IMAGE_SIZE.x);
        imageList.setAdapter(imageAdapter);
        layout.addView(imageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /**
     * Coming back from a picture, the stars, the answered rows and the totals are read again.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        // notifyDataSetChanged makes the grid ask the adapter again, and invalidateViews rebuilds
        // and redraws the cells already on screen.
        imageAdapter.notifyDataSetChanged();
        imageList.invalidateViews();
        MatchDatabase database = new MatchDatabase(this);
        LevelStats stats = database.getLevelStats(category, level);
        database.close();
        // Example: a level named "Easy" with 3 of its 10 pictures answered shows "Easy (3/10)".
        statsView.setText(stats.name + " (" + stats.correct + "/" + stats.total + ")");
    }
}
