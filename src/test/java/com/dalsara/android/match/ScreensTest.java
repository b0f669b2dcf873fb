package com.dalsara.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void bindMarket() {
        // bind also clears BillingService's statics, so no test sees billing state left by
        // another.
        Host.bind();
    }

    private void markAnswered(int first, int last) {
        // The helper opens its own database and closes it again, so it holds nothing open while
        // the activities use theirs.
        MatchDatabase database = new MatchDatabase(context);
        for (int id = first; id <= last; id++) {
            database.markAnswered(id);
        }
        database.close();
    }

    private ImageDetails image(int id) {
        // A new instance for each read, so the result reflects whatever an activity has written
        // since.
        MatchDatabase database = new MatchDatabase(context);
        ImageDetails image = database.getImage(id);
        database.close();
        return image;
    }

    private ImageActivity openPicture(int id) {
        // The id extra picks the picture by its database id.
        ImageActivity picture = Robolectric.buildActivity(ImageActivity.class,
                new Intent(context, ImageActivity.class).putExtra("id", id)).setup().get();
        // Robolectric's SoundPool does not report loading on its own. Each sound is reported as
        // loaded to the pool's listener, as a device would once decoding ends, so an activity
        // waiting on that callback can play it and tests can check wasResourcePlayed.
        for (int sound : picture.soundResIds) {
            shadowOf(picture.soundPool).notifyResourceLoaded(sound, true);
        }
        return picture;
    }

    private static void answer(ImageActivity picture, String text) {
        // The Submit button is found by its label, so changing that text breaks every test that
        // answers.
        picture.answerView.setText(text);
        Host.find(picture, Button.class, "Submit").performClick();
    }

    private static int nextPicture(ImageActivity picture) {
        // Moving on finishes this activity and starts another ImageActivity. The -1 comes back if
        // that intent carries no id.
        assertTrue(picture.isFinishing());
        return shadowOf(picture).getNextStartedActivity().getIntExtra("id", -1);
    }

    private static AlertDialog latestDialog(String title) {
        // Robolectric remembers the latest AlertDialog. The title check makes sure it is the
        // expected dialog and not an older one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void playFromTheMainMenuToAPictureAndBack() {
        ImageMatchActivity menu = Robolectric.buildActivity(ImageMatchActivity.class).setup().get();
        // A new game starts with a score of zero.
        assertNotNull(Host.find(menu, TextView.class, "Score: 0"));
        Host.find(menu, Button.class, "Musicians").performClick();
        LevelSelectActivity levels = Host.open(menu, LevelSelectActivity.class).get();
        // Musicians has 36 pictures: two levels of 18.
        assertNotNull(Host.find(levels, TextView.class, "Musicians (0/36)"));
        ImageView picture = Host.find(levels, ImageView.class, null);
        // The header image is the first ImageView on the screen and must come from the
        // musicians_menu drawable.
        assertEquals(R.drawable.musicians_menu, shadowOf(picture.getDrawable()).getCreatedFromResId());
        LevelViewHolder levelCell = Host.levelCell(levels, 0);
        assertEquals("Level 1 (0/18)", levelCell.title.getText().toString());
        // Level 1 is open from the start, so play starts LevelActivity instead of showing the
        // locked dialog.
        levelCell.playButton.performClick();
        ActivityController<LevelActivity> level = Host.open(levels, LevelActivity.class);
        assertNotNull(Host.find(level.get(), TextView.class, "Level 1 (0/18)"));
        GridView grid = Host.find(level.get(), GridView.class, null);
        assertEquals(18, grid.getAdapter().getCount());
        ((ImageGridViewHolder) grid.getAdapter().getView(0, null, grid).getTag()).image.performClick();
        ImageActivity adele = Host.open(level.get(), ImageActivity.class).get();
        // Cell 0 of Musicians level 1 is the adele picture.
        assertEquals(R.drawable.adele, adele.puzzle.resourceId);

        answer(adele, "Adele");
        // The observer is added after answering, so only the refresh on returning to the grid is
        // counted.
        AtomicInteger gridChanges = Host.changes(grid.getAdapter());
        // Pausing and resuming the level screen stands for coming back from the picture. The
        // single onChanged shows that resume reloads the adapter exactly once, and the title then
        // reads 1/18.
        level.pause().resume();
        assertEquals(1, gridChanges.get());
        assertNotNull(Host.find(level.get(), TextView.class, "Level 1 (1/18)"));
        ImageGridViewHolder answered = (ImageGridViewHolder) grid.getAdapter().getView(0, null, grid).getTag();
        // An answer with no hints leaves four stars, and the cell gets the answered background
        // colour.
        assertEquals(4, answered.stars.getChildCount());
        assertEquals(Color.rgb(34, 139, 34), ((ColorDrawable) answered.stars.getBackground()).getColor());
    }

    @Test
    public void aRightAnswerIsMarkedScoredAndOpensTheNextPicture() {
        ImageActivity picture = openPicture(1);
        // Case and outer spaces are ignored: "  AARON paul " matches, and with no hints the answer
        // is worth 40 points.
        answer(picture, "  AARON paul ");
        assertEquals("You got it! +40pts.", ShadowToast.getTextOfLatestToast());
        assertTrue(image(1).answered);
        assertTrue(shadowOf(picture.soundPool).wasResourcePlayed(R.raw.correct));
        // A right answer moves on to the next id, 2.
        assertEquals(2, nextPicture(picture));
    }

    @Test
    public void aNearMissAndAWrongAnswerLeaveThePictureUnanswered() {
        ImageActivity picture = openPicture(1);
        // After lower-casing, "aron pal" is two insertions from "aaron paul", which counts as
        // close. "Morgan Freeman" is far off. Neither answer marks the picture or leaves the
        // screen.
        answer(picture, "Aron Pal");
        assertEquals("Almost. Check your spelling...", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(picture.soundPool).wasResourcePlayed(R.raw.near_miss));
        answer(picture, "Morgan Freeman");
        assertEquals("Not even close!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(picture.soundPool).wasResourcePlayed(R.raw.wrong));
        assertFalse(image(1).answered);
        assertFalse(picture.isFinishing());
    }

    @Test
    public void theTwelfthRightAnswerUnlocksTheNextLevel() {
        // Images 2 to 12, plus image 1 answered here, make twelve on level 1, so this answer is
        // the one that unlocks level 2.
        markAnswered(2, 12);
        ImageActivity picture = openPicture(1);
        answer(picture, "Aaron Paul");
        assertTrue(ShadowToast.showedToast("You've unlocked a new level!"));
        assertTrue(shadowOf(picture.soundPool).wasResourcePlayed(R.raw.unlock));
        // A new LevelSelectActivity for category 1 reads the saved state: level 2's lock icon is
        // gone and level 3's still shows.
        LevelSelectActivity levels = Robolectric.buildActivity(LevelSelectActivity.class,
                new Intent(context, LevelSelectActivity.class).putExtra("category", 1)).setup().get();
        assertEquals(View.GONE, Host.levelCell(levels, 1).lockIcon.getVisibility());
        assertEquals(View.VISIBLE, Host.levelCell(levels, 2).lockIcon.getVisibility());
    }

    @Test
    public void theTwentiethRightAnswerAsksForARating() {
        // 19 to 37 is 19 answers, so answering image 1 is the twentieth.
        markAnswered(19, 37);
        ImageActivity picture = openPicture(1);
        answer(picture, "Aaron Paul");
        AlertDialog rate = latestDialog("Rate this app?");
        assertTrue(shadowOf(rate).getMessage().toString().startsWith("You identified 20 celebrities"));
        // The positive button starts a market details intent for the app's own package, and the
        // picture still moves on to id 2 afterwards.
        Host.click(rate, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.dalsara.android.match",
                shadowOf(picture).getNextStartedActivity().getDataString());
        assertEquals(2, nextPicture(picture));
    }

    @Test
    public void hintsAreRevealedOneAtATimeAndStored() {
        ImageActivity picture = openPicture(1);
        // After one click the first child of the dialog's layout is already hint text. After three
        // clicks the layout holds only the three hints, so the button is no longer among its
        // children.
        Host.find(picture, Button.class, "Hints").performClick();
        LinearLayout hints = (LinearLayout) shadowOf(latestDialog("Need some help?")).getView();
        Button more = (Button) hints.getChildAt(0);
        more.performClick();
        assertEquals("Starts with A", ((TextView) hints.getChildAt(0)).getText().toString());
        // Each reveal is saved at once, so the stored count follows the clicks.
        assertEquals(1, image(1).hintsShown);
        more.performClick();
        more.performClick();
        assertEquals(3, hints.getChildCount());
        assertEquals("Ends with L", ((TextView) hints.getChildAt(2)).getText().toString());
        assertEquals(3, image(1).hintsShown);
        answer(picture, "Aaron Paul");
        // Three hints cost 30 of the 40 points, leaving 10.
        assertEquals("You got it! +10pts.", ShadowToast.getTextOfLatestToast());
    }

    private static void swipe(ImageActivity picture, float fromX, float toX) {
        ImageView view = Host.find(picture, ImageView.class, null);
        long start = SystemClock.uptimeMillis();
        // A down, a move and an up 10 ms apart at a fixed height of 100; only the x positions set
        // the direction.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipesOpenTheNextAndThePreviousPicture() {
        ImageActivity picture = openPicture(2);
        // Right to left (300 to 50) goes to the next id, 3, and left to right goes back to 1. A
        // new activity is built for the second swipe because the first one finished.
        swipe(picture, 300, 50);
        assertEquals(3, nextPicture(picture));
        picture = openPicture(2);
        swipe(picture, 50, 300);
        assertEquals(1, nextPicture(picture));
    }

    @Test
    public void aLockedLevelShowsADialogInsteadOfOpening() {
        LevelSelectActivity levels = Robolectric.buildActivity(LevelSelectActivity.class,
                new Intent(context, LevelSelectActivity.class).putExtra("category", 1)).setup().get();
        // Level 2 starts locked, so play shows a dialog. Its negative button closes it, and no
        // activity is started.
        Host.levelCell(levels, 1).playButton.performClick();
        AlertDialog locked = latestDialog("Level Is Locked");
        Host.click(locked, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(locked.isShowing());
        assertNull(shadowOf(levels).getNextStartedActivity());
    }

    @Test
    public void theSoundToggleSilencesAnswers() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox sound = Host.find(settings, CheckBox.class, "Sound");
        assertTrue(sound.isChecked());
        // Sound starts checked, and this click turns it off. A later ImageActivity then plays
        // nothing for a wrong answer, and a new SettingsActivity still shows the box unchecked, so
        // the choice is stored.
        sound.performClick();
        ImageActivity picture = openPicture(1);
        answer(picture, "Morgan Freeman");
        assertFalse(shadowOf(picture.soundPool).wasResourcePlayed(R.raw.wrong));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(Host.find(settings, CheckBox.class, "Sound").isChecked());
    }

    @Test
    public void instructionsAndDisclaimerFillTheirPlaceholders() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.find(settings, Button.class, "Instructions").performClick();
        String instructions = shadowOf(latestDialog("Instructions")).getMessage().toString();
        assertTrue(instructions.contains("Welcome to Image Match!"));
        // The numbers 18, 10 and 12 are per-level pictures, the hint cost and the answers needed
        // to unlock, and they must be filled into the text. The disclaimer must keep no '%' at
        // all.
        assertTrue(instructions.contains("holds 18 pictures"));
        assertTrue(instructions.contains("costs 10 points"));
        assertTrue(instructions.contains("Get 12 right"));
        Host.find(settings, Button.class, "Disclaimer").performClick();
        assertFalse(shadowOf(latestDialog("Disclaimer")).getMessage().toString().contains("%"));
    }

    @Test
    public void resetClearsProgressAndItsList() {
        // Two answers in Celebrities show in the settings list as 2 of its 90 pictures.
        markAnswered(1, 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LevelProgressViewHolder row = (LevelProgressViewHolder) settings.completionAdapter.getView(0, null, settings.completionList).getTag();
        assertEquals("Celebrities (2/90)", row.label.getText().toString());
        // The observer is added before Reset, so the single notice counted comes from the reset
        // itself.
        AtomicInteger listChanges = Host.changes(settings.completionAdapter);
        Host.find(settings, Button.class, "Reset").performClick();
        // The reset runs from the dialog's positive button, which Host.click handles by idling the
        // looper.
        Host.click(latestDialog("Reset game data?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, listChanges.get());
        row = (LevelProgressViewHolder) settings.completionAdapter.getView(0, null, settings.completionList).getTag();
        assertEquals("Celebrities (0/90)", row.label.getText().toString());
        assertFalse(image(1).answered);
    }

    @Test
    public void editDistanceCountsSingleCharacterEdits() {
        assertEquals(0, ImageActivity.editDistance("adele", "adele"));
        assertEquals(3, ImageActivity.editDistance("", "abc"));
        // Levenshtein distance: kitten to sitting is two substitutions and one insertion, and flaw
        // to lawn is one deletion and one insertion.
        assertEquals(3, ImageActivity.editDistance("kitten", "sitting"));
        assertEquals(2, ImageActivity.editDistance("flaw", "lawn"));
    }

    @Test
    public void normalScreensGetFifteenItemsAndTheDefaultAd() {
        // Robolectric's default qualifiers give a normal-size screen, which gets the 15-item limit
        // and the default ad size.
        assertEquals(15, ScreenLayouts.getItemLimit(context.getResources()));
        assertSame(ScreenLayouts.defaultAdSize, ScreenLayouts.getAdSize(context.getResources()));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void extraLargeScreensGetTwentyItemsAndTheirAd() {
        // The xlarge qualifier raises the limit to 20. assertSame checks that the very xlarge
        // constant comes back, not merely an equal object.
        assertEquals(20, ScreenLayouts.getItemLimit(context.getResources()));
        assertSame(ScreenLayouts.xlargeAdSize, ScreenLayouts.getAdSize(context.getResources()));
    }
}
