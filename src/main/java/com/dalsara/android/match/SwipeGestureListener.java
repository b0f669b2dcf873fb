/*
 * Turns horizontal flings on the image into navigation. A right-to-left fling opens the next image
 * in the same category and level, and a left-to-right one opens the previous image, each with a
 * matching slide animation.
 */
package com.dalsara.android.match;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detect swipe events to transition between images.
 * 
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ImageActivity activity;

    SwipeGestureListener(final ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDown(final MotionEvent e1) {
        // Consuming the down event keeps the gesture detector, fed by ImageTouchListener,
        // receiving the rest of the gesture so onFling can fire.
        return true;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        // A fling counts only past 120 px of horizontal travel and 200 px/s horizontal speed; e.g.
        // x going from 400 to 250 at -600 px/s leads to findNextId.
        if (Math.abs(e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {
            final MatchDatabase database = new MatchDatabase(activity);
            int answerId;
            final float startX = e1.getX();
            final float endX = e2.getX();
            if (startX > endX) {
                answerId = database.findNextId(activity.puzzle.categoryId, activity.puzzle.levelId,
                        activity.puzzle.imageId);
            } else {
                answerId = database.findPreviousId(activity.puzzle.categoryId,
                        activity.puzzle.levelId, activity.puzzle.imageId);
            }
            if (answerId >= 0) {
                final Intent answerChainIntent = new Intent(activity, ImageActivity.class);
                answerChainIntent.putExtra("id", answerId);
                activity.startActivity(answerChainIntent);
                if (e1.getX() > e2.getX()) {
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
            // Whether or not an id was found, the database is closed and this activity finishes.
            database.close();
            activity.finish();
        }
        return true;
    }

}
