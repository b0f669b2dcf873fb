/*
 * Plain holder filled by MatchDatabase.getCategoryStats; LevelSelectActivity shows it as the name
 * followed by (solved/total).
 */
package com.dalsara.android.match;

/**
 * Progress of one category: solved counts answered images, total counts all its images.
 */
public final class CategoryStats {
    public int id;
    public String name;
    public int solved;
    public int total;

    public CategoryStats(int id, String name, int solved, int total){
        this.id = id;
        this.name = name;
        this.solved = solved;
        this.total = total;
    }
}
