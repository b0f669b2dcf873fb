package com.dalsara.android.match;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the image activity image; forwards touches to the
 * gesture detector.
 * 
 */
final class ImageTouchListener implements View.OnTouchListener {

    final ImageActivity activity;

    ImageTouchListener(final ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View topView, final MotionEvent touchEvent) {
        // Returning the detector's result lets it claim the gesture; a false on the down event
        // stops later moves reaching it.
        return activity.gestureDetector.onTouchEvent(touchEvent);
    }

}
