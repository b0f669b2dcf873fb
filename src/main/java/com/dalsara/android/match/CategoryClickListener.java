package com.dalsara.android.match;

import android.content.Intent;
import android.view.View;

/** 
 * Listens for if the category button is pressed to open the level select activity 
 *
 */
final class CategoryClickListener implements View.OnClickListener {
	final CategoryAdapter adapter;
	
	
	CategoryClickListener(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void onClick (View view) {
		// The tag holds the Category set in CategoryAdapter.getView.
		Category category = (Category) view.getTag();
		Intent intent = new Intent(adapter.context, LevelSelectActivity.class);
		// Only the id is passed on, under the key "category".
		intent.putExtra("category", category.categoryId);
		adapter.context.startActivity(intent);
	}
}
