package com.dalsara.android.match;

import android.view.View;

/**
 * Process click events of the "Gimme' one anyway!" button.
 * 
 */
final class MoreHintListener implements View.OnClickListener {

    final HintDialogListener owner;

    MoreHintListener(final HintDialogListener owning) {
        this.owner = owning;
    }

    @Override
    public final void onClick(final View clickedView) {
        // Inserted at index hintsShown, above the button, since shown hints occupy indexes 0 to
        // hintsShown-1.
        owner.hintLayout.addView(owner.hintViews[owner.activity.puzzle.hintsShown],
                owner.activity.puzzle.hintsShown);
        owner.activity.puzzle.hintsShown++;
        final MatchDatabase database = new MatchDatabase(owner.activity);
        // The new count is stored through setHintsShown so it survives leaving the image.
        database.setHintsShown(owner.activity.puzzle.hintsShown, owner.activity.puzzle.imageId);
        database.close();
        if (owner.activity.puzzle.hintsShown >= owner.activity.puzzle.hints.length) {
            owner.hintLayout.removeView(owner.moreHintButton);
        }
    }

}
