package com.dalsara.android.match;

import android.widget.Button;

/**
 * View holder for the category adapter
 *
 */
public final class CategoryViewHolder {
	/**
	 * Kept as the row's tag so a reused row skips the lookup.
	 */
	public Button button;
	final CategoryAdapter adapter;
	
	public CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
