/*
 * Handles the Submit click by comparing the typed answer, trimmed and lower-cased, with the puzzle
 * answer through ImageActivity.editDistance. A distance of zero counts as correct. The image is
 * then marked answered in MatchDatabase, and a toast and sound report the points or a level
 * unlock. Next comes either a rate prompt at a milestone total or the next unanswered image.
 * Larger distances only show a toast and play a sound.
 */
package com.dalsara.android.match;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Listen for the 'Submit' button click.
 * 
 */
final class AnswerListener implements View.OnClickListener {

    final ImageActivity activity;

    AnswerListener(final ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View clickedView) {
        final String answerString = activity.answerView.getText().toString();
        // Only the typed text is trimmed, but both sides are lower-cased, so letter case never
        // affects the match.
        final String trimAnswerString = answerString.trim().toLowerCase();
        final int editDist = ImageActivity.editDistance(trimAnswerString, activity.puzzle.answer.toLowerCase());
        if (editDist == 0) {
            // Each shown hint takes 10 points off 40: with one hint shown, (4 - 1) * 10 = 30.
            final int scoreValue = (4 - activity.puzzle.hintsShown) * 10;
            Toast.makeText(activity, ("You got it! +" + scoreValue + "pts."), Toast.LENGTH_SHORT).show();
            final MatchDatabase database = new MatchDatabase(activity);
            // The answer is stored before the level score and the correct total are read below.
            database.markAnswered(activity.imageId);
            // Check to see if the level just unlocked
            final int levelScore = database.getLevelScore(activity.puzzle.categoryId,
                    activity.puzzle.levelId);
            final int maxLevelId = database.getLastLevelId(activity.puzzle.categoryId);
            // A level counts as unlocked only when the level score is exactly 12 and a later level
            // exists in the category, so on the last level no unlock is announced.
            final boolean unlocked = (levelScore == 12 && activity.puzzle.levelId < maxLevelId);
            if ( unlocked ) {
                final Toast levelToast = Toast.makeText(activity, "You've unlocked a new level!",
                        Toast.LENGTH_LONG);
                levelToast.setGravity(Gravity.CENTER, 0, 0);
                levelToast.show();
                final SharedPreferences prefs = activity.getSharedPreferences("image_pref",
                        Context.MODE_PRIVATE);
                // Sound plays only once SoundLoadListener has counted a load for every sound and
                // the sound_on preference, true by default, is set; index 3 is used for an unlock
                // and index 0 for a plain correct answer.
                if ( activity.soundCount == activity.soundResIds.length && 
                        prefs.getBoolean("sound_on", true) ) {
                    activity.soundPool.play(activity.soundStreamIds[3], 1, 1, 1, 0, 1);
                }
            } else {
                final SharedPreferences prefs = activity.getSharedPreferences("image_pref",
                        Context.MODE_PRIVATE);
                if ( activity.soundCount == activity.soundResIds.length && 
                        prefs.getBoolean("sound_on", true) ) {
                    activity.soundPool.play(activity.soundStreamIds[0], 1, 1, 1, 0, 1);                    
                }
            }

            // Ask for a rating when the total of correct answers hits a milestone.
            int next = database.findNextUnanswered(activity.puzzle.categoryId, activity.puzzle.levelId,
                    activity.puzzle.imageId);
            final int correctCount = database.getTotalCorrect();
            // Closed here, before any dialog or navigation, since nothing later in this method
            // reads the database.
            database.close();
            final int[] milestones = ScreenLayouts.milestones;
            for (int i = 0; i < milestones.length; i++) {
                // Only an exact match shows the prompt, e.g. 20 or 50 but not 21. The dialog
                // cannot be cancelled, and the method returns early because RateMarketListener and
                // RateLaterListener then open image next and finish this activity.
                if (correctCount == milestones[i]) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                    alertBuilder.setTitle("Rate this app?").setMessage(
                            "You identified " + milestones[i]
                                    + " celebrities correctly! You must be having fun. "
                                    + "Please take a moment to leave feedback on the Android Market.").setCancelable(
                            false).setPositiveButton("Take me there!",
                            new RateMarketListener(this, next)).setNegativeButton("No thanks.",
                            new RateLaterListener(this, next));
                    final AlertDialog alert = alertBuilder.create();
                    alert.show();
                    return;
                }
            }

            // A negative id from findNextUnanswered means there is no image to go to, so the
            // activity just finishes.
            if (next >= 0) {
                final Intent answerChainIntent = new Intent(activity, ImageActivity.class);
                answerChainIntent.putExtra("id", next);
                activity.startActivity(answerChainIntent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            activity.finish();
        } else if (editDist <= 5) {
            Toast.makeText(activity, "Almost. Check your spelling...", Toast.LENGTH_SHORT).show();
            final SharedPreferences prefs = activity.getSharedPreferences("image_pref",
                    Context.MODE_PRIVATE);
            if ( activity.soundCount == activity.soundResIds.length && 
                    prefs.getBoolean("sound_on", true) ) {
                activity.soundPool.play(activity.soundStreamIds[1], 1, 1, 1, 0, 1);
            }
        } else {
            Toast.makeText(activity, "Not even close!", Toast.LENGTH_SHORT).show();
            final SharedPreferences prefs = activity.getSharedPreferences("image_pref",
                    Context.MODE_PRIVATE);
            if ( activity.soundCount == activity.soundResIds.length && 
                    prefs.getBoolean("sound_on", true) ) {
                activity.soundPool.play(activity.soundStreamIds[2], 1, 1, 1, 0, 1);
            }
        }
    }

}
