package com.dalsara.android.match;

import android.content.Intent;
import android.view.View;

/**
 * Listens for when the image gets clicked and then opens a new activitiy.
 *
 */
final class ImageClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	
	ImageClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void onClick(View view) {
		// The tag holds the ImageEntry set in ImageGridAdapter.getView.
		ImageEntry entry = (ImageEntry) view.getTag();
		System.out.println("Question " + entry.id + " Selected");
		Intent intent = new Intent(adapter.context, ImageActivity.class);
		// The image is passed by its id under the key "id".
		intent.putExtra("id", entry.id);
		adapter.context.startActivity(intent);
	}
}
