/*
 * Holds values that depend on screen size or are shared across screens: three ad size constants
 * with a chooser, an item limit, and the correct-answer milestones that AnswerListener checks.
 */
package com.dalsara.android.match;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.ads.g;

/**
 * A static class that holds screen-layout-dependent constants.
 * 
 */
public final class ScreenLayouts {

    // Ad sizes by layout
    public static final g defaultAdSize = g.b;
    public static final g largeAdSize = g.d;
    public static final g xlargeAdSize = g.e;

    public static g getAdSize( final Resources resources ) {
        g adSize = defaultAdSize;
        // Masking screenLayout keeps only the size bits. Large gives largeAdSize and xlarge gives
        // xlargeAdSize, while small, normal or undefined sizes keep defaultAdSize.
        switch ( resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ){
            case  Configuration.SCREENLAYOUT_SIZE_LARGE:
                adSize = largeAdSize;
                break;
            case  Configuration.SCREENLAYOUT_SIZE_XLARGE:
                adSize = xlargeAdSize;
                break;
            default:
                break;
        }
        return adSize;
    }

    // 20 on large and xlarge screens, 15 otherwise
    public static int getItemLimit( final Resources resources ) {
        int items = 15;
        switch ( resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ){
            // Large falls through to the xlarge case, so both get 20.
            case  Configuration.SCREENLAYOUT_SIZE_LARGE:
            case  Configuration.SCREENLAYOUT_SIZE_XLARGE:
                items = 20;
                break;
            default:
                break;
        }
        return items;
    }

    // Correct-answer totals that trigger the rate prompt
    public static final int[] milestones = {20, 50, 100, 250};
    
}
