/*
 * Robolectric tests of MatchDatabase, each opening the database in @Before and closing it in
 * @After. Robolectric gives every test a new application with empty storage, so the first open
 * always fills categories, levels and images from the raw CSV resources. The tests compare the
 * filled rows with image_data one by one. They then check how markAnswered, setHintsShown,
 * refreshKeys and resetProgress change locks, scores and the intact flag.
 */
package com.dalsara.android.match;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MatchDatabase database;

    @Before
    public void open() {
        database = new MatchDatabase(context);
    }

    @After
    public void close() {
        database.close();
    }

    private LevelItem level(int category, int index) {
        return (LevelItem) database.getLevels(category).get(index);
    }

    @Test
    public void theFirstOpenFillsTheDatabaseFromTheCsvFiles() throws Exception {
        List categories = database.getAllCategories();
        assertEquals(2, categories.size());
        assertEquals("Musicians", ((Category) categories.get(1)).name);
        // getIdentifier with null type and package needs a fully qualified name of the form
        // package:type/entry. This checks that getCategoryName(1) returns that form and that it
        // names the celebrities_menu drawable.
        assertEquals(R.drawable.celebrities_menu, context.getResources().getIdentifier(database.getCategoryName(1), null, null));
        assertEquals(5, database.getLevels(1).size());
        assertEquals(2, database.getLevels(2).size());
        // Every level of category 1 holds 18 pictures. The first four are available and the fifth
        // is not until refreshKeys runs, as a later test shows.
        for (int i = 0; i < 5; i++) {
            assertEquals(18, level(1, i).total);
            assertEquals(i < 4, level(1, i).available);
        }
        CSVReader rows = new CSVReader(new InputStreamReader(context.getResources().openRawResource(R.raw.image_data)));
        // The first row is the header and is skipped.
        rows.readNext();
        int id = 0;
        for (String[] row; (row = rows.readNext()) != null; ) {
            // Image ids follow file order from 1, so the nth data row must be image n.
            ImageDetails image = database.getImage(++id);
            // row[2] is the drawable's field name on R.drawable, read by reflection, and it also
            // serves as the message if the ids differ.
            assertEquals(row[2], R.drawable.class.getField(row[2]).getInt(null), image.resourceId);
            assertEquals(Integer.parseInt(row[0]), image.categoryId);
            assertEquals(Integer.parseInt(row[1]), image.levelId);
            assertEquals(row[3], image.answer);
            assertArrayEquals(new String[] {row[4], row[5], row[6]}, image.hints);
        }
        // 126 rows in all: category 1 has 5 levels of 18, which is 90, leaving 36 for the 2 levels
        // of Musicians.
        assertEquals(126, id);
    }

    @Test
    public void aLevelUnlocksAfterTwelveAnswersOnTheLevelBefore() {
        // Images 1 to 11 are eleven right answers on level 1 of category 1, one short of what
        // unlocks level 2.
        for (int id = 1; id <= 11; id++) {
            database.markAnswered(id);
        }
        assertTrue(level(1, 1).locked);
        database.markAnswered(12);
        assertEquals(12, level(1, 0).correct);
        assertFalse(level(1, 0).locked);
        // Only the next level opens; level 3 stays locked.
        assertFalse(level(1, 1).locked);
        assertTrue(level(1, 2).locked);
    }

    @Test
    public void theTotalScoreGivesTenPointsForEachStarLeft() {
        // The expected 70 works out only if setHintsShown takes the hint count first and the image
        // id second, at 10 points per star out of 4, less one star per hint. Image 1 has no hints
        // and gives 40, image 2 has one and gives 30, and image 3 has five and gives 0 rather than
        // -10. The two hints on image 4 count for nothing because it is unanswered.
        database.markAnswered(1);
        database.setHintsShown(1, 2);
        database.markAnswered(2);
        database.setHintsShown(5, 3);
        database.markAnswered(3);
        database.setHintsShown(2, 4);
        assertEquals(40 + 30, database.getTotalScore());
    }

    @Test
    public void refreshKeysMakesEveryLevelAvailable() {
        // A new database is not intact. refreshKeys makes it so and also makes the fifth level
        // available, which starts out unavailable.
        assertFalse(database.isIntact());
        database.refreshKeys();
        assertTrue(database.isIntact());
        assertTrue(level(1, 4).available);
    }

    @Test
    public void resetProgressClearsAnswersAndHintsButKeepsTheKeys() {
        database.refreshKeys();
        database.markAnswered(1);
        // This gives image 1 a count of two hints, which resetProgress must bring back to zero.
        database.setHintsShown(2, 1);
        database.resetProgress();
        assertEquals(0, database.getTotalCorrect());
        assertEquals(0, database.getImage(1).hintsShown);
        assertTrue(database.isIntact());
    }
}
