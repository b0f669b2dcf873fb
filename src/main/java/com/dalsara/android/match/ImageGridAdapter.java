/*
 * Feeds a grid with the image entries of one category and level, read from MatchDatabase on
 * construction and again on each notifyDataSetChanged. Each cell is a vertical layout holding the
 * image above a row of star icons. Clicking the image opens ImageActivity through the entry stored
 * in the image's tag. Reused cells are refilled through the holder kept in the layout's tag.
 */
package com.dalsara.android.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {
	private static final int MATCHED_COLOR = Color.rgb(34, 139, 34);
	/**
	 * Fixed cell image size in pixels, passed straight to the image's layout params.
	 */
	public static final Point IMAGE_SIZE = new Point(130, 154);
	Context context;
	private int categoryId;
	private int levelId;
	private List images;
	
	public ImageGridAdapter(Context c, int cat, int lev) {
		context = c;
		categoryId = cat;
		levelId = lev;
		images = loadImages();
	}
	
	private List loadImages() {
		MatchDatabase db = new MatchDatabase(context);
		List tempList = db.getImages(categoryId, levelId);
		db.close();
		return tempList;
	}
	
	public final int getCount() {
		return images.size();
	}
	
	public final Object getItem(int pos) {
		return images.get(pos);
	}
	
	/**
	 * Uses the entry's id, so item ids follow the database rows rather than grid positions.
	 */
	public final long getItemId(int pos) {
		return ((ImageEntry) images.get(pos)).id;
	}
	
	public final View getView(int pos, View conv, ViewGroup parent) {
		ImageEntry entry = (ImageEntry) images.get(pos);
		LinearLayout layout;
		ImageGridViewHolder holder;
		if (conv == null) {
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			holder = new ImageGridViewHolder(this);
			holder.image = new ImageView(context);
			holder.image.setOnClickListener(new ImageClickListener(this));
			holder.image.setLayoutParams(new AbsListView.LayoutParams(IMAGE_SIZE.x, IMAGE_SIZE.y));
			holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.image.setPadding(0, 8, 0, 4);
			holder.stars = new LinearLayout(context);
			holder.stars.setOrientation(LinearLayout.HORIZONTAL);
			holder.stars.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.stars.setPadding(0, 4, 0, 4);
			layout.addView(holder.image);
			layout.addView(holder.stars);
			layout.setTag(holder);
		} else {
			layout = (LinearLayout) conv;
			holder = (ImageGridViewHolder) layout.getTag();
		}
		holder.image.setImageResource(entry.imageResource);
		// ImageClickListener reads this tag to get the id of the image to open.
		holder.image.setTag(entry);
		String emptyStars = "";
		int placeHolder = 4;

		while (placeHolder > entry.lostStars) {
			emptyStars += "*";
			--placeHolder;
		}

		// Clears the stars of a reused cell before adding new ones. The loop adds 4 minus
		// lostStars icons, so lostStars 1 gives three stars, and 4 or more gives none.
		holder.stars.removeAllViews();
		for (placeHolder = 4; placeHolder > entry.lostStars; placeHolder--) {
            ImageView star = new ImageView(context);
            star.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
            star.setBackgroundResource(R.drawable.ic_star);
            holder.stars.addView(star);
        }
		// Transparent clears the colour left by a reused matched cell.
		holder.stars.setBackgroundColor(entry.matched?MATCHED_COLOR:Color.TRANSPARENT);
		return layout;
	}
	
	/**
	 * Reloads with the same category and level the adapter was built with.
	 */
	public final void notifyDataSetChanged() {
		images = loadImages();
		super.notifyDataSetChanged();
	}
}
