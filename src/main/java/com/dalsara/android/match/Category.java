/*
 * Holds a category's numeric id and display name as a plain pair.
 */
package com.dalsara.android.match;

public final class Category {
	public int categoryId;
	public String name;
	
	public Category (int categoryId, String name) {
		this.categoryId = categoryId;
		this.name = name;
	}
}
