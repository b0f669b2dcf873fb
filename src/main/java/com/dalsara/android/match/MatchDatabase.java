package com.dalsara.android.match;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A helper class for managing the application database, including queries, progress updates and integrity checks.
 */
public final class MatchDatabase {
    // Database column names of the extra fields of an image
    static final String[] extraColumns = {"aa", "aaaaaaaa", "aaaaaaaaa"};
    private SQLiteDatabase database;
    /**
     * The helper owns the connection; close() shuts it down through the helper, so this instance
     * must not be used after close().
     */
    private DatabaseHelper helper;
    private Context context;
    /**
     * Package-visible so DatabaseHelper draws its random key offsets and filler values from this
     * same generator.
     */
    Random random;

    /**
     * Creates a new instance of the {@code MatchDatabase} class.
     * @param context The application context.
     */
    public MatchDatabase(Context context){
        this.context = context;
        // Must exist before the database is opened below, because the first open fills the level
        // table through nextRandom() and random.
        random = new Random();
        helper = new DatabaseHelper(this, context);
        // Opening the writable database runs DatabaseHelper.onCreate on first use, so the tables
        // exist before any query here runs.
        database = helper.getWritableDatabase();
    }

    /**
     * Takes a category ID and a level ID and computes a key value. This is used for verifying data integrity.
     * @param cat {@code int} category ID
     * @param lvl {@code int} level ID
     * @param name {@code String} name of the level
     * @return An {@code int} key value
     */
    int computeKey(int cat, int lvl, String name){
        // This hashes a category, level number and level name into a number.
        int hash2 = 82837*lvl + 673*cat + name.hashCode();
        // Mix in the device ID
        final String macAddress = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        String macId = macAddress;
        if (macAddress == null){
            macId = "ae372830cd4d653f"; // If the Android ID can't be found, then use this fixed ID
        }
        // Characters 5 to 8 of the ID, read as hex, give 0 to 65535. An ID shorter than 9
        // characters, or with non-hex characters there, makes this throw. Because keys depend on
        // this ID, keys written on one device fail the checks on another.
        final int mac = Integer.valueOf(macId.substring(5,9), 16);
        // The int sum may wrap, and % keeps the sign, so keys lie between -99999 and 99999.
        // Example: lvl 1, cat 2, name "A" (hashCode 65) and a device part of 4660 give 82837 +
        // 1346 + 65 + 4660 = 88908.
        return (hash2 + mac) % 100000; // Mix the device ID into the key
    }

    /**
     * Takes an integer key, and derives an integer checksum
     * @param key integer key value
     * @return an integer checksum
     */
    static int deriveCheck (int key){
        // Example: key 1000 gives 6 + 83*1000 + 117 = 83123. Both factors share the key's sign, so
        // the product is never negative and the result always lies between 0 and 99999. Products
        // stay within int range for keys up to the mixed maximum of 349999.
        return (key%7 + (key/12)*(key%3324) + 117)%100000;
    }

    /**
     * Returns 0 to 99999; fills the random column written alongside each level's key.
     */
    final int nextRandom(){
        return random.nextInt(100000);
    }

    /**
     * Finds next image with unanswered state 'false'
     * @param cat category the image belongs to
     * @param lvl level of the image
     * @param imageId current imageId
     * @return the ID of the next unanswered image, or -1 if there is none
     */
    public final int findNextUnanswered(int cat, int lvl, int imageId){
        // Search for the next unanswered ImageID with the same Category and Level, but a higher ID
        final String imageSelect = "SELECT MIN(_id) FROM aa WHERE aaaa = 0 AND aaaaaaa = " + cat + " AND aaaaa = " + lvl + " AND _id > " + imageId + ";";
        // execute this query
        Cursor imageCursor = this.database.rawQuery(imageSelect, null);
        // MIN over no matching rows still returns one row holding NULL, so moveToFirst succeeds
        // and the NULL becomes -1.
        imageCursor.moveToFirst();
        int nextImage = -1;
        if (!imageCursor.isNull(0)){
            nextImage = imageCursor.getInt(0);
        }
        imageCursor.close();
        return nextImage;
    }

    /**
     * Finds the next image in the category and level
     * @param cat category
     * @param lvl level
     * @param imageId current image position
     * @return the ID of the next image, or -1 if there is none
     */
    public final int findNextId (int cat, int lvl, int imageId){
        // Generate a select statement that asks for MIN(_id) from Table A where Category matches and level matches and id greater than current ID
        final String imageSelect = "SELECT MIN(_id) FROM aa WHERE aaaaaaa = " + cat + " AND aaaaa = " + lvl + " AND _id > " + imageId + ";";
        // execute this query
        Cursor imageCursor = this.database.rawQuery(imageSelect, null);
        // As in findNextUnanswered, no match gives a NULL row, returned as -1.
        imageCursor.moveToFirst();
        int nextImage = -1;
        if (!imageCursor.isNull(0)){
            nextImage = imageCursor.getInt(0);
        }
        imageCursor.close();
        return nextImage;
    }

    /**
     * Finds the previous image in the category and level
     * @param cat category
     * @param lvl level
     * @param imageId current image position
     * @return the ID of the previous image, or -1 if there is none
     */
    public final int findPreviousId (int cat, int lvl, int imageId){
        // Search for the previous ImageID with the same Category and Level, but a lower ID
        final String imageSelect = "SELECT MAX(_id) FROM aa WHERE aaaaaaa = " + cat + " AND aaaaa = " + lvl + " AND _id < " + imageId + ";";
        // execute this query
        Cursor imageCursor = this.database.rawQuery(imageSelect, null);
        // MAX with no lower ID gives a NULL row, returned as -1.
        imageCursor.moveToFirst();
        int nextImage = -1;
        if (!imageCursor.isNull(0)){
            nextImage = imageCursor.getInt(0);
        }
        imageCursor.close();
        return nextImage;
    }

    /**
     * Get the list of available categories.
     * @return A list of {@link Category} instances.
     */
    public final List getAllCategories(){
        // Get a list of all categories
        final String catSelect = "SELECT _id, aaaaaa FROM aaa ORDER BY _id;";
        // Execute this catSelect, get a set of entries from the database
        Cursor catCursor = this.database.rawQuery(catSelect, null);
        // An empty table leaves the cursor past the end at once, giving an empty list.
        catCursor.moveToFirst();
        // Create an array list - All the categories will be loaded into here
        ArrayList categoryList = new ArrayList();
        // Cycle through categoryCursor, create a new category for each row, and add it to the list.
        while(catCursor.isAfterLast() == false){
            // Create a new category
            int catID = catCursor.getInt(0);
            String catName = catCursor.getString(1);
            Category category = new Category(catID, catName);
            // Add it to our list
            categoryList.add(category);
            // Pointer to next category
            catCursor.moveToNext();
        }
        // Close the cursor
        catCursor.close();
        // Return the List
        return categoryList;
    }

    /**
     * Gets the image list for the specified level and category
     * @param cat category the images belong to
     * @param lvl level the images belong to
     * @return a list of {@link ImageEntry} for the level
     */
    public final List getImages(int cat, int lvl){
        // Define what the statement we want to execute is
        final String select = "SELECT " +
                "_id, " +
                "aaaaaa, " +
                "aaaa, " +
                "aaa " +
                "FROM aa " +
                "WHERE aaaaa = " + lvl + " " +
                "AND aaaaaaa = " + cat + " " +
                "ORDER BY _id;";
        // Execute this SELECT, get a set of records from the database
        Cursor imageCursor = this.database.rawQuery(select, null);
        // Ordered by _id, the same order findNextId and findPreviousId step through.
        imageCursor.moveToFirst();
        // Now cycle through this cursor, and create a new ImageEntry for each record
        ArrayList imageEntries = new ArrayList();
        while (!imageCursor.isAfterLast()){
            // Pull out the field values
            final int imageId = imageCursor.getInt(0);
            final String resource = imageCursor.getString(1);
            // The stored value is the fully qualified name from getResourceName, so no type or
            // package is needed; an unknown name yields 0.
            final int resourceId = context.getResources().getIdentifier(resource, null, null);
            boolean answered = imageCursor.getInt(2) > 0;
            final int hintsShown = imageCursor.getInt(3);
            // Create a new ImageEntry
            ImageEntry entry = new ImageEntry(imageId, resourceId, answered, hintsShown);
            // Add it to the ArrayList
            imageEntries.add(entry);
            // Move cursor to next record
            imageCursor.moveToNext();
        }
        // Close the cursor
        imageCursor.close();
        // Return the list
        return imageEntries;
    }

    /**
     * Sets the number of hints shown for the specified image
     * @param hintsShown new number of hints shown
     * @param imageId the image to set the hints shown for
     */
    public final void setHintsShown(int hintsShown, int imageId){
        ContentValues newValue = new ContentValues();
        newValue.put("aaa", hintsShown);
        // No row changes if imageId does not exist.
        this.database.update("aa", newValue, "_id = ?", new String[]{Integer.valueOf(imageId).toString()});
    }

    /**
     * Gets a single image to use in the Levels Activity
     * @param imageId ID of the image we want
     * @return the {@link ImageDetails} of the image
     */
    public final ImageDetails getImage(int imageId){
        // Define what the statement we want to execute is
        final String select = "SELECT " +
                "aaaaaaa, " +
                "aaaaa, " +
                "aaaaaa, " +
                "a, " +
                "aaaa, " +
                "aaa, " +
                extraColumns[0] + ", " +
                extraColumns[1] + ", " +
                extraColumns[2] + " " +
                "FROM aa " +
                "WHERE _id = " + imageId + ";";
        // Execute this SELECT, get a set of records from the database
        Cursor imageCursor = this.database.rawQuery(select, null);
        // The image must exist: with no row, moveToFirst returns false and the reads below throw.
        imageCursor.moveToFirst();
        // Get the image details from this record
        final int category = imageCursor.getInt(0);
        final int level = imageCursor.getInt(1);
        final String resource = imageCursor.getString(2);
        final int resourceId = context.getResources().getIdentifier(resource, null, null);
        final String imageName = imageCursor.getString(3);
        final boolean answered = imageCursor.getInt(4) > 0;
        final int hintsShown = imageCursor.getInt(5);
        // Columns 6 to 8 are the extra columns in extraColumns order.
        final String colValues[] = {imageCursor.getString(6), imageCursor.getString(7), imageCursor.getString(8)};
        // Create a new ImageEntry
        final ImageDetails details = new ImageDetails(category, level, imageId, resourceId, imageName, answered, hintsShown, colValues);
        // Close the cursor
        imageCursor.close();
        // Return the ImageDetails
        return details;
    }

    /**
     * Gets the category stats for a certain category
     * @param cat Category to get stats for
     * @return the {@link CategoryStats} of the category
     */
    public final CategoryStats getCategoryStats(int cat){
        // Create a statement
        final String select = "SELECT aaa.aaaaaa, SUM(aa.aaaa), COUNT(*) " +
                "FROM aaa INNER JOIN aa " +
                "ON aaa._id = aa.aaaaaaa " +
                "WHERE aa.aaaaaaa = " + cat + ";";
        // Execute this Statement
        Cursor statCursor = this.database.rawQuery(select, null);
        // An aggregate without GROUP BY always returns one row; for a category with no images the
        // name is NULL and the count 0.
        statCursor.moveToFirst();
        final String category = statCursor.getString(0);
        // Column 1 counts images marked answered; column 2 counts all images of the category.
        final int correct = statCursor.getInt(1);
        final int total = statCursor.getInt(2);
        // Clean up Cursor, we're done with it
        statCursor.close();
        // Create an Object to hold these results
        final CategoryStats returnValue = new CategoryStats(cat, category, correct, total);
        // Return these values
        return returnValue;
    }

    /**
     * Gets the category stats for every category
     * @return a list of {@link CategoryStats}
     */
    public final List getCategoryStatsList(){
        // Create a statement
        final String select = "SELECT aaa._id, aaa.aaaaaa, SUM(aa.aaaa), COUNT(*) " +
                "FROM aaa INNER JOIN aa " +
                "ON aaa._id = aa.aaaaaaa " +
                "GROUP BY aaa._id ORDER BY aaa._id;";
        // Execute this Statement
        Cursor statCursor = this.database.rawQuery(select, null);
        // The inner join drops categories that have no images.
        statCursor.moveToFirst();
        // Create a List to stash stuff in
        final ArrayList stats = new ArrayList();
        // Now cycle through this cursor, and add a line of stats for each record
        while (!statCursor.isAfterLast()){
            // Pull out the field values
            final int cat = statCursor.getInt(0);
            final String category = statCursor.getString(1);
            final int correct = statCursor.getInt(2);
            final int total = statCursor.getInt(3);
            // Create a new Stats Object
            final CategoryStats returnValue = new CategoryStats(cat, category, correct, total);
            // Add it to the ArrayList
            stats.add(returnValue);
            // Move cursor to next record
            statCursor.moveToNext();
        }
        statCursor.close();
        return stats;
    }

    /**
     * Returns the total score for all levels
     * @return the total score
     */
    public final int getTotalScore(){
        // Each answered image adds 10 * (4 - aaa), floored at 0; an unanswered one with
        // non-negative aaa adds nothing. Example: answered with aaa 1 adds 30; with aaa 4 or more
        // it adds 0.
        final String select = "SELECT 10*SUM(max(4*aaaa - aaa, 0)) FROM aa;";
        // Execute this Statement
        Cursor scoreCursor = this.database.rawQuery(select, null);
        scoreCursor.moveToFirst();
        final int score = scoreCursor.getInt(0);
        scoreCursor.close();
        return score;
    }

    /**
     * Returns the score for one level
     * @param cat Category of the level
     * @param lvl Level
     * @return the number of correct answers in the level
     */
    public final int getLevelScore(int cat, int lvl){
        final String select ="SELECT SUM(aaaa) FROM aa WHERE aaaaa = " + lvl + " AND aaaaaaa = " + cat + ";";
        // Execute this Statement
        Cursor scoreCursor = this.database.rawQuery(select, null);
        scoreCursor.moveToFirst();
        // The number of answered images in the level.
        final int score = scoreCursor.getInt(0);
        scoreCursor.close();
        return score;
    }

    /**
     * Returns the total correct
     * @return the number of correct answers over all images
     */
    public final int getTotalCorrect(){
        final String select = "SELECT SUM(aaaa) FROM aa;";
        // Execute this Statement
        Cursor scoreCursor = this.database.rawQuery(select, null);
        scoreCursor.moveToFirst();
        final int score = scoreCursor.getInt(0);
        scoreCursor.close();
        return score;
    }

    /**
     * Gets the last level number for the specified category
     * @param cat Category being interrogated
     * @return the highest level ID in the category
     */
    public final int getLastLevelId(int cat){
        // Define what the state we want to execute is
        final String select = "SELECT MAX(_id) FROM aaaaa WHERE aaaaa = " + cat + ";";
        // Execute this SELECT, get a set of records from the database
        Cursor levelCursor = this.database.rawQuery(select, null);
        // MAX over level IDs of the category; with no levels the value is NULL.
        levelCursor.moveToFirst();
        // Pull out the last level number
        final int levels = levelCursor.getInt(0);
        // Close the cursor
        levelCursor.close();
        // Return the value
        return levels;
    }

    /**
     * Get level info per level. This populates a list of levels.
     * @param cat category to filter on
     * @return a list of {@link LevelItem}
     */
    public final List getLevels(int cat){
        // Form a SQL query for this
        final String selectLevel = "SELECT " +
                "aaaaa._id, " +
                "aaaaa.aaaa, " +
                "SUM(aa.aaaa), " +
                "COUNT(*), " +
                "aaaaa.aaaaaa, " +
                "aaaaa.aaa, " +
                "aaaaa.aaaaaaa " +
                "FROM aaaaa INNER JOIN aa " +
                "ON aaaaa.aaaaa = aa.aaaaaaa " +
                "AND aaaaa._id = aa.aaaaa " +
                "WHERE aaaaa.aaaaa = " + cat + " " +
                "GROUP BY aaaaa._id ORDER BY aaaaa._id;";
        // Execute this SELECT, get a set of rows from the database. One row per level number
        Cursor levelCursor = this.database.rawQuery(selectLevel, null);
        levelCursor.moveToFirst();
        // Cycle through all records, create a new LevelItem entry for each level
        int previousLevelAnswers = 12; // Assume previous level is correct
        // lock the next level if the previous one was not correct
        ArrayList levelList = new ArrayList();
        while (!levelCursor.isAfterLast()){
            // Pull out the field values
            final int levelId = levelCursor.getInt(0);
            final String levelName = levelCursor.getString(1);
            // Column 2 counts answered images of this level and column 3 counts all its images;
            // they reach LevelItem as correct and total.
            final int levelAnswered = levelCursor.getInt(2);
            final int levelTotal = levelCursor.getInt(3);
            final int levelSecurity = levelCursor.getInt(4);
            // Locked unless the previous listed level has at least 12 answered images; the first
            // level starts from 12 and is never locked. Levels with no images are absent from the
            // join, so the check skips over them.
            boolean locked = !(previousLevelAnswers >= 12); // Lock/unlock next level
            // Passes only when the row holds the plain computeKey value and its check. Levels
            // loaded with a mixed key (IDs above 4) fail until refreshKeys rewrites them. The
            // result becomes LevelItem.available.
            final boolean security = levelSecurity == computeKey(cat, levelId, levelName) && levelCursor.getInt(6) == deriveCheck(computeKey(cat, levelId, levelName));
            // Create a new LevelItem Object
            LevelItem levelItem = new LevelItem(levelId, cat, levelName, levelAnswered, levelTotal, locked, security);
            // Add it to the ArrayList
            levelList.add(levelItem);
            // Move cursor to next level
            levelCursor.moveToNext();
            // Save this level number of correct answers
            previousLevelAnswers = levelAnswered;
        }
        levelCursor.close();
        return levelList;
    }

    /**
     * Gets a summary of answers for one level
     * @param cat category the level belongs to
     * @param lvl the level to check
     * @return the {@link LevelStats} of the level
     */
    public final LevelStats getLevelStats(int cat, int lvl){
        // Now get the correct answers and total
        final String selectLevelStats = "SELECT " +
                "aaaaa.aaaa, " +
                "SUM(aa.aaaa), " +
                "COUNT(*) " +
                "FROM aaaaa " +
                "INNER JOIN aa " +
                "ON aaaaa._id = aa.aaaaa " +
                "AND aaaaa.aaaaa = aa.aaaaaaa " +
                "WHERE aaaaa._id = " + lvl + " " +
                "AND aaaaa.aaaaa = " + cat + ";";
        Cursor levelStatsCursor = database.rawQuery(selectLevelStats, null);
        // One row always comes back; with no images for the level, the name is NULL and the count
        // 0.
        levelStatsCursor.moveToFirst();
        final String levelName = levelStatsCursor.getString(0);
        // Column 1 counts answered images; column 2 counts all images.
        final int levelCorrect = levelStatsCursor.getInt(1);
        final int levelTotal = levelStatsCursor.getInt(2);
        levelStatsCursor.close();
        final LevelStats stats = new LevelStats(cat, lvl, levelName, levelCorrect, levelTotal);
        return stats;
    }

    /**
     * Gets the image resource name of a category
     * @param cat category to get the resource name for
     * @return the resource name stored for the category
     */
    public final String getCategoryName(int cat){
        // Reads the stored resource name, not the display name that getAllCategories returns.
        final String catSelect = "SELECT aaaa FROM aaa WHERE _id = " + cat + ";";
        // Execute this catSelect, get a set of entries from the database
        Cursor catCursor = this.database.rawQuery(catSelect, null);
        catCursor.moveToFirst();
        String catName = catCursor.getString(0);
        catCursor.close();
        return catName;
    }

    /**
     * Clears the answered state and hints shown of all images
     */
    public final void resetProgress(){
        // Clear Answer and Hint Fields
        final ContentValues answers = new ContentValues();
        answers.put("aaaa", 0);
        answers.put("aaa", 0);
        // A null where clause updates every image row.
        this.database.update("aa", answers, null, null);
    }

    /**
     * Marks an image as answered
     * @param imageId ID of the image
     */
    public final void markAnswered(int imageId){
        ContentValues newValue = new ContentValues();
        // The string "1" is stored as integer 1 by the column's INTEGER affinity, so SUM and > 0
        // checks read it as a number.
        newValue.put("aaaa", "1");
        this.database.update("aa", newValue, "_id = ?", new String[]{Integer.valueOf(imageId).toString()});
    }

    /**
     * Closes the database
     */
    public final void close(){
        this.helper.close();
    }

    /**
     * Refreshes the validation keys, for the database. This matches the new keys and checksums to the levels.
     */
    public final void refreshKeys() {
        // Create statement
        final String select = "SELECT aaaaa.aaaaa, aaaaa._id, aaaaa.aaaa FROM aaaaa";
        // Execute this Statement
        Cursor statCursor = this.database.rawQuery(select, null);
        statCursor.moveToFirst();
        // Now cycle through this cursor, and update the keys of each level
        while (!statCursor.isAfterLast()) {
            // Pull out the field values
            final int cat = statCursor.getInt(0);
            final int lvl = statCursor.getInt(1);
            final String name = statCursor.getString(2);
            ContentValues newValues = new ContentValues();
            // Writes the unmixed key for every level, advanced ones included. Afterwards getLevels
            // reports all levels available and isIntact passes on this device.
            newValues.put("aaaaaa", computeKey(cat, lvl, name));
            // Drawn again here; no check reads this column.
            newValues.put("aaa", nextRandom());
            newValues.put("aaaaaaa", deriveCheck(computeKey(cat, lvl, name)));
            // The level table's key is (category, _id), so both must match.
            database.update("aaaaa", newValues, "aaaaa = ? AND _id = ?", new String[]{Integer.valueOf(cat).toString(), Integer.valueOf(lvl).toString()});
            // Move cursor to next record
            statCursor.moveToNext();
        }
        statCursor.close();
    }

    /**
     * Validates the keys and checksums for the database. Uses the same method as original creation.
     * @return true if every level has a valid key and checksum
     */
    public final boolean isIntact(){
        // Create statement
        final String select = "SELECT aaaaa.aaaaa, aaaaa._id, aaaaa.aaaa, aaaaa.aaaaaa, aaaaa.aaa, aaaaa.aaaaaaa FROM aaaaa;";
        // Execute this Statement
        Cursor statCursor = this.database.rawQuery(select, null);
        // An empty level table passes.
        statCursor.moveToFirst();
        // Loop through all levels, verifying checksum for each one
        boolean valid = true;
        while (!statCursor.isAfterLast()) {
            // Pull out the field values
            final int cat = statCursor.getInt(0);
            final int lvl = statCursor.getInt(1);
            String name = statCursor.getString(2);
            // Column 3 holds the stored key and column 5 the stored check; column 4 is not
            // compared. A freshly created database with levels above 4 fails here until
            // refreshKeys runs.
            final int check = statCursor.getInt(3);
            // Validate the stored key and checksum against freshly computed ones
            if (check != computeKey(cat, lvl, name) || statCursor.getInt(5) != deriveCheck(computeKey(cat, lvl, name))){
                // Validation failed, return false
                return false;
            }
            // Move cursor to next record
            statCursor.moveToNext();
        }
        statCursor.close();
        return valid;
    }
}
