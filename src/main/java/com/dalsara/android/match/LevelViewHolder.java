package com.dalsara.android.match;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one grid cell, kept as the cell's tag so getView can refill a recycled cell without
 * creating new views.
 */
final class LevelViewHolder {
    public TextView title;
    public ImageView lockIcon;
    public ImageView purchaseButton;
    public Button playButton;
    final LevelAdapter adapter;

    /**
     * Constructor for the Level Viewholder. Takes the adapter as a parameter.
     * @param adapter parent LevelAdapter
     */
    LevelViewHolder(LevelAdapter adapter){
        this.adapter = adapter;
    }
}
