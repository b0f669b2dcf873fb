/*
 * Plain holder filled by MatchDatabase.getLevelStats. LevelActivity shows it as the name followed
 * by (correct/total), while category and level say which level it describes.
 */
package com.dalsara.android.match;

/**
 * Progress of one level: correct counts answered images, total counts all its images.
 */
public final class LevelStats {
    public int category;
    public int level;
    public String name;
    public int correct;
    public int total;

    public LevelStats(int category, int level, String name, int correct, int total){
        this.category = category;
        this.level = level;
        this.name = name;
        this.correct = correct;
        this.total = total;
    }
}
