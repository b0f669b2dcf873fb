package com.dalsara.android.match;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * View holder for the image grid adapter.
 *
 */
final class ImageGridViewHolder {
	public ImageView image;
	public LinearLayout stars;
	final ImageGridAdapter adapter;
	
	ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
