/*
 * Carries one level row from MatchDatabase.getLevels to LevelAdapter's display and
 * LevelClickListener's checks.
 */
package com.dalsara.android.match;

public final class LevelItem {
    public int id;
    public int category;
    public String name;
    public int correct;
    public int total;
    /**
     * Set when the previous level in the category had fewer than 12 correct answers; the first
     * level is never locked.
     */
    public boolean locked;
    /**
     * Set only when the stored key and checksum match ones recomputed from category, id and name.
     */
    public boolean available;

    public LevelItem(int id, int category, String name, int correct, int total, boolean locked, boolean available){
        this.id = id;
        this.category = category;
        this.name = name;
        this.correct = correct;
        this.total = total;
        this.locked = locked;
        this.available = available;
    }
}
