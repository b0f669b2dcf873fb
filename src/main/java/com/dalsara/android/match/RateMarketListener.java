/*
 * Handles the rate prompt's positive button: it opens the next image when nextId is not negative,
 * then this app's market page, then finishes the current activity.
 */
package com.dalsara.android.match;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Moves on to the next image after a correct answer and launches the
 * Android Market for this app.
 * 
 */
final class RateMarketListener implements DialogInterface.OnClickListener {

    final AnswerListener owner;

    private final int nextId;

    RateMarketListener(final AnswerListener owning, final int nextImage) {
        this.owner = owning;
        this.nextId = nextImage;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int clickId) {
        if (nextId >= 0) {
            final Intent answerChainIntent = new Intent(owner.activity, ImageActivity.class);
            answerChainIntent.putExtra("id", nextId);
            owner.activity.startActivity(answerChainIntent);
            owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        final String ourPackage = owner.activity.getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + ourPackage));
        // Started after the next image, the market page comes on top of it. NO_HISTORY drops the
        // page from the back stack once the user leaves it, and CLEAR_WHEN_TASK_RESET clears it if
        // the task is reset.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        owner.activity.startActivity(marketIntent);
        owner.activity.finish();
    }

}
