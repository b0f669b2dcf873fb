package com.dalsara.android.match;

import android.media.SoundPool;

/**
 * Keep track of how many sounds effects have been preloaded.
 * 
 */
final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final ImageActivity activity;

    SoundLoadListener(final ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
        // Each completed load raises the count; answer sounds play only once it equals
        // soundResIds.length.
        activity.soundCount++;
    }

}
