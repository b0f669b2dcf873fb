/*
 * Feeds a list with one row per category stats entry read from MatchDatabase, reloaded on each
 * notifyDataSetChanged. Each row is a label showing the name with solved over total, above a
 * ProgressBarView set to the solved fraction. New rows are built once, and reused rows are
 * refilled through the holder in their tag.
 */
package com.dalsara.android.match;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Level progress adapter.
 *
 */
public final class LevelProgressAdapter extends BaseAdapter {
	private Context context;
	private List items;
	
	public LevelProgressAdapter(Context context) {
		this.context = context;
		items = loadItems();
	}
	
	private List loadItems() {
		MatchDatabase db = new MatchDatabase(context);
		List stats = db.getCategoryStatsList();
		db.close();
		return stats;
	}
	
	public final int getCount() {
		return items.size();
	}
	
	public final Object getItem(int pos) {
		return items.get(pos);
	}
	
	public final long getItemId(int pos) {
		return ((CategoryStats) items.get(pos)).id;
	}
	
	public final View getView(int pos, View conv, ViewGroup parent) {
		CategoryStats cs = (CategoryStats) items.get(pos);
		
		LinearLayout layout;
		LevelProgressViewHolder holder;
		if (conv == null) {
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.LEFT);
			holder = new LevelProgressViewHolder(this);
			holder.label = new TextView(context);
			holder.label.setPadding(10, 10, 10, 10);
			holder.label.setGravity(Gravity.CENTER);
			holder.progressBar = new ProgressBarView(context);
			layout.addView(holder.label);
			layout.addView(holder.progressBar);
			layout.setTag(holder);
		} else {
			layout = (LinearLayout) conv;
			holder = (LevelProgressViewHolder) layout.getTag();
		}
		// With 3 of 12 solved, the label reads the name followed by (3/12).
		String labelString = cs.name + " (" + cs.solved + "/" + cs.total + ")";
		holder.label.setText(labelString);
		// Casting solved to float avoids integer division, so 3 of 12 gives 0.25 rather than 0. A
		// total of 0 gives NaN or infinity.
		holder.progressBar.setProgress((float) cs.solved / cs.total);
		return layout;
	}
	
	/**
	 * Replaces the cached list with a fresh database read and tells the list.
	 */
	public final void notifyDataSetChanged() {
		items = loadItems();
		super.notifyDataSetChanged();
	}
}
