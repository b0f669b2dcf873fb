/*
 * Builds a new hint dialog on every click: a centred vertical layout holding the first hintsShown
 * hints and, while hints remain, a button handled by MoreHintListener. The layout, text views and
 * button are kept in fields so that MoreHintListener can insert the next hint and remove the
 * button in the dialog now shown.
 */
package com.dalsara.android.match;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Assemble the hint dialog box based on the number of hints in the puzzle.
 * 
 */
final class HintDialogListener implements View.OnClickListener {

    final ImageActivity activity;

    LinearLayout hintLayout;

    TextView[] hintViews;

    Button moreHintButton;

    HintDialogListener(final ImageActivity activity) {
        this.activity = activity;
        // Sized from the puzzle's hint count, while the views themselves are recreated on each
        // click.
        hintViews = new TextView[activity.puzzle.hints.length];
    }

    @Override
    public final void onClick(final View clickedView) {
        final AlertDialog.Builder hintBuilder = new AlertDialog.Builder(activity);
        hintLayout = new LinearLayout(activity);
        hintLayout.setOrientation(LinearLayout.VERTICAL);
        hintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        hintViews[0] = new TextView(activity);
        hintViews[0].setText(activity.puzzle.hints[0]);
        hintViews[1] = new TextView(activity);
        hintViews[1].setText(activity.puzzle.hints[1]);
        hintViews[2] = new TextView(activity);
        hintViews[2].setText(activity.puzzle.hints[2]);
        // With hintsShown = 1 only hint 0 is added; the others wait in hintViews for
        // MoreHintListener, which inserts each one at index hintsShown, just above the button.
        for (int i = 0; i < activity.puzzle.hintsShown; i++) {
            hintLayout.addView(hintViews[i]);
        }
        // The button is left out once every hint is shown, e.g. 3 of 3.
        if (activity.puzzle.hintsShown < activity.puzzle.hints.length) {
            moreHintButton = new Button(activity);
            moreHintButton.setText("Gimme' one anyway!");
            moreHintButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            moreHintButton.setOnClickListener(new MoreHintListener(this));
            hintLayout.addView(moreHintButton);
        }
        hintBuilder.setView(hintLayout);
        hintBuilder.setTitle("Need some help?");
        hintBuilder.setMessage("Each used hint deducts 10 points from your score.");
        hintBuilder.setCancelable(true);
        final AlertDialog hintDialog = hintBuilder.create();
        hintDialog.setCanceledOnTouchOutside(true);
        hintDialog.show();
    }

}
