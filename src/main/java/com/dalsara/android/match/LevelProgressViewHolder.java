/*
 * Keeps the label and progress bar of one progress row so a reused row can be refilled.
 */
package com.dalsara.android.match;

import android.widget.TextView;

/**
 * Level progress view holder.
 *
 */
public final class LevelProgressViewHolder {
	public TextView label;
	public ProgressBarView progressBar;
	final LevelProgressAdapter adapter;
	
	public LevelProgressViewHolder(LevelProgressAdapter adapter) {
		this.adapter = adapter;
	}
}
