/*
 * Plain holder that MatchDatabase.getImage fills for ImageActivity, which shows resourceId as the
 * picture. categoryId, levelId and imageId place it; the constructor only copies its arguments and
 * keeps the hints array it is given.
 */
package com.dalsara.android.match;

/**
 * The picture being guessed: answer is the person's name, hintsShown the hints revealed so far.
 */
public final class ImageDetails {
    public int categoryId;
    public int levelId;
    public int imageId;
    public int resourceId;
    public String answer;
    public boolean answered;
    public int hintsShown;
    public String[] hints;

    public ImageDetails(int categoryId, int levelId, int imageId, int resourceId, String answer, boolean answered, int hintsShown, String[] hints){
        this.categoryId = categoryId;
        this.levelId = levelId;
        this.imageId = imageId;
        this.resourceId = resourceId;
        this.answer = answer;
        this.answered = answered;
        this.hintsShown = hintsShown;
        this.hints = hints;
    }
}
