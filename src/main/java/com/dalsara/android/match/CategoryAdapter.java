package com.dalsara.android.match;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Adapter used for the category select GridView
 *
 */
public final class CategoryAdapter extends BaseAdapter {
	Context context;
	private List categories;
	
	public CategoryAdapter(Context context) {
		this.context = context;
		categories = loadCategories();
	}
	
	/**
	 * Opens the database for one read and closes it straight away.
	 */
	private List loadCategories(){
		MatchDatabase mdb = new MatchDatabase(context);
		List categories = mdb.getAllCategories();
		mdb.close();
		return categories;
	}
	
	public final int getCount() {
		return categories.size();
	}
	
	public final Object getItem(int pos){
		return categories.get(pos);
	}
	
	/**
	 * The category id serves as the stable item id.
	 */
	public final long getItemId(int pos){
		return ((Category) categories.get(pos)).categoryId;
	}
	
	/*
     * Builds a new button layout and holder when there is no view to reuse, otherwise
     * takes the holder from the reused view, then sets the text and tag of the button.
     */
	public final View getView(int pos, View conv, ViewGroup parent){
		Category category = (Category)categories.get(pos);
		LinearLayout layout;
		CategoryViewHolder holder;
		
		if(conv == null){
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			holder = new CategoryViewHolder(this);
			holder.button = new Button(context);
			holder.button.setTextSize(ScreenLayouts.getItemLimit(context.getResources()));
			holder.button.setGravity(Gravity.CENTER);
			// The listener is attached once but reads the category from the tag set on each bind,
			// so reused buttons open the current category.
			holder.button.setOnClickListener(new CategoryClickListener(this));
			layout.addView(holder.button);
			layout.setTag(holder);
		}else{
			layout = (LinearLayout)conv;
			holder = (CategoryViewHolder) layout.getTag();
		}
		
		holder.button.setText(category.name);
		holder.button.setTag(category);
		return layout;
	}
	
	/**
	 * Replaces the cached categories with a fresh database read and tells the grid.
	 */
	public final void notifyDataSetChanged(){
		categories = loadCategories();
		super.notifyDataSetChanged();
	}
}
