/*
 * Loads the picture named by the id extra from MatchDatabase and builds the screen in code, with
 * the picture taking the free height. It also loads four sounds into a SoundPool that onDestroy
 * releases. Touches on the picture go to ImageTouchListener, while gestureDetector holds a
 * SwipeGestureListener. Submitting goes through AnswerListener. editDistance measures how far a
 * typed string is from another.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One picture to guess: the answer field, submit and hint buttons, swipes to the neighbouring
 * pictures and sound effects.
 */
public final class ImageActivity extends Activity {

    ImageDetails puzzle;
    int imageId;
    EditText answerView;
    GestureDetector gestureDetector;
    SoundPool soundPool;
    /**
     * Sounds for a correct answer, a near miss, a wrong answer and an unlocked level, in that order.
     */
    final int[] soundResIds = {R.raw.correct, R.raw.near_miss, R.raw.wrong, R.raw.unlock};
    /**
     * Holds what load returns for each sound, at the same index as soundResIds, since SoundPool
     * plays by those ids rather than by resource.
     */
    int[] soundStreamIds;
    /**
     * Raised by SoundLoadListener as each sound finishes loading.
     */
    int soundCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as image 0.
        imageId = getIntent().getIntExtra("id", 0);
        MatchDatabase database = new MatchDatabase(this);
        puzzle = database.getImage(imageId);
        // Closed as soon as the one read is done.
        database.close();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(this);
        picture.setImageResource(puzzle.resourceId);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
        picture.setOnTouchListener(new ImageTouchListener(this));
        layout.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        answerView = new EditText(this);
        answerView.setSingleLine();
        layout.addView(answerView);
        Button submitButton = new Button(this);
        submitButton.setText("Submit");
        submitButton.setOnClickListener(new AnswerListener(this));
        layout.addView(submitButton);
        Button hintButton = new Button(this);
        hintButton.setText("Hints");
        hintButton.setOnClickListener(new HintDialogListener(this));
        layout.addView(hintButton);
        setContentView(layout);
        // One stream per sound, so all four can play at once.
        soundPool = new SoundPool(soundResIds.length, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        soundStreamIds = new int[soundResIds.length];
        for (int i = 0; i < soundResIds.length; i++) {
            soundStreamIds[i] = soundPool.load(this, soundResIds[i], 1);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * The number of single-character insertions, deletions and substitutions that turn one string
     * into the other.
     */
    static int editDistance(String first, String second) {
        // Keeps only two rows of the usual table: previous[j] is the distance from the first i-1
        // characters of first to the first j characters of second.
        int[] previous = new int[second.length() + 1];
        int[] current = new int[second.length() + 1];
        for (int j = 0; j <= second.length(); j++) {
            // Row 0: turning an empty prefix into j characters takes j insertions.
            previous[j] = j;
        }
        for (int i = 1; i <= first.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= second.length(); j++) {
                int substitution = previous[j - 1] + (first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1);
                // The cell is the cheapest of three moves: matching or substituting the last
                // characters, deleting from first, or inserting into first.
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            // Swapping reuses the old row as the next one; every cell of it is overwritten before
            // being read.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // After the last swap, previous holds the final row. Example: "ab" and "b" give rows
        // [0,1], [1,1], [2,1], so the result is 1. An empty first returns the length of second.
        return previous[second.length()];
    }
}
