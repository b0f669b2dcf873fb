/*
 * Plain holder whose constructor only copies its four arguments into public fields, which anyone
 * may change afterwards.
 */
package com.dalsara.android.match;

/**
 * One cell of the image grid: lostStars is the image's stored hint count.
 */
public final class ImageEntry {
    public int id;
    public int imageResource;
    public boolean matched;
    public int lostStars;

    public ImageEntry(int id, int imageResource, boolean matched, int lostStars){
        this.id = id;
        this.imageResource = imageResource;
        this.matched = matched;
        this.lostStars = lostStars;
    }
}
