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
	
	private ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * The byte is ignored; it only selects this package-visible constructor.
	 */
	ImageGridViewHolder(ImageGridAdapter adapter, byte unused){
		this(adapter);
	}
}
