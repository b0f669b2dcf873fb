/*
 * Handles the rate prompt's negative button. It cancels the dialog, opens the image with nextId
 * when that id is not negative, and finishes the current image activity, just as AnswerListener
 * does when no prompt appears.
 */
package com.dalsara.android.match;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dismisses the rate dialog and moves on to the next image after a correct
 * answer.
 * 
 */
final class RateLaterListener implements DialogInterface.OnClickListener {

    final AnswerListener owner;

    /**
     * Image id passed in from findNextUnanswered, where a negative value means no next image.
     */
    private final int nextId;

    RateLaterListener(final AnswerListener owning, final int nextImage) {
        this.owner = owning;
        this.nextId = nextImage;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int clickId) {
        dialog.cancel();
        if (nextId >= 0) {
            final Intent answerChainIntent = new Intent(owner.activity, ImageActivity.class);
            answerChainIntent.putExtra("id", nextId);
            owner.activity.startActivity(answerChainIntent);
            owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        owner.activity.finish();
    }

}
