package com.dalsara.android.match;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import au.com.bytecode.opencsv.CSVReader;

    /**
     * This class extends {@link SQLiteOpenHelper}. It is used to create and update the application database(s) as necessary.
     *
     */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    private Resources resources;
    /**
     * Supplies computeKey and the random source used while loading levels.
     */
    final MatchDatabase owner;

    // Keeps a reference to the owning MatchDatabase
    public DatabaseHelper(MatchDatabase owner, Context context){
        // Version 1: onUpgrade runs only when this number exceeds the stored one.
        super(context,"images.db", null, 1);
        this.owner = owner;
        this.context = context;
        resources = context.getResources();
    }

    /**
     * Creates the application's SQLite database and loads initial values
     * @param db The {@link SQLiteDatabase} to create and populate
     */
    @Override
    public final void onCreate(SQLiteDatabase db){
        // Create the category table
        db.execSQL("CREATE TABLE aaa ("
                + "_id INTEGER PRIMARY KEY, "
                + "aaaaaa TEXT, "
                + "aaaa TEXT"
                + ");");

        // Load category data from flat file
        int currentRow = 0;
        // Get Categories CSV File
        InputStream inputStream = context.getResources().openRawResource(R.raw.categories);
        // Wrap Reader around InputStream
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // Wrap CSVReader around Reader
        CSVReader csvReader = new CSVReader(reader);
        try{
            // Get entries from Reader, one line at a time
            String[] line;
            // The first result is discarded as the header; the loop ends when the call returns
            // null.
            csvReader.readNext(); // Read in the header line
            while ((line = csvReader.readNext()) != null){
                // Counted before parsing, so the error message names the failing data row, 1 for
                // the first after the header; 0 means the header read failed.
                currentRow++;
                // Load the Category from this line
                ContentValues newRecord = new ContentValues();
                // First field is the category ID
                newRecord.put("_id", Integer.valueOf(line[0].trim()));
                // Second field is the category name
                newRecord.put("aaaaaa", line[1].trim());
                // Third field is the resource string value. First need to convert this to resource string ID
                final String resourceID = line[2].trim();
                // The CSV names a public static field of DrawableIds; an unknown name throws
                // NoSuchFieldException and ends the load.
                final Field drawable = DrawableIds.class.getField(resourceID);
                final int resourceId = drawable.getInt(null);
                // The name is stored rather than the int ID, because resource IDs can change
                // between builds; readers resolve it with getIdentifier.
                final String resourceName = resources.getResourceName(resourceId);
                newRecord.put("aaaa", resourceName);
                // Use the INSERT command to save the record
                db.insert("aaa", null, newRecord);
            }
            csvReader.close();
        } catch(Exception e){
            // Any exception, such as a short line or a non-numeric ID, stops loading at this row
            // and skips the rest.
            System.out.println("Format error in categories.csv at line " + currentRow);
            context.deleteDatabase("images.db");
        }

        // Create the level table
        db.execSQL("CREATE TABLE aaaaa ("
                + "_id INTEGER, "
                + "aaaaa INTEGER REFERENCES aaa(_id), "
                + "aaaa TEXT, "
                + "aaaaaa INTEGER, "
                + "aaa INTEGER, "
                + "aaaaaaa INTEGER, "
                + "PRIMARY KEY(aaaaa, _id)"
                + ");");
        // Levels are loaded before the image table is created; images point at (category, level)
        // pairs from this table.
        loadLevels(db);

        // Create the image table
        db.execSQL("CREATE TABLE aa ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "aaaaaaa INTEGER, "
                + "aaaaa INTEGER, "
                + "aaaaaa TEXT, "
                + "a TEXT, "
                + "aaaa INTEGER, "
                + "aaa INTEGER, "
                + MatchDatabase.extraColumns[0] + " TEXT, "
                + MatchDatabase.extraColumns[1] + " TEXT, "
                + MatchDatabase.extraColumns[2] + " TEXT, "
                + "FOREIGN KEY(aaaaaaa, aaaaa) REFERENCES aaaaa(aaaaa, _id)"
                + ");");
        loadImages(db);
    } // End onCreate Method

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * Opens levels.csv and loads levels data
     * @param db {@link SQLiteDatabase} The open database that will contain the loaded levels
     */
    private void loadLevels(SQLiteDatabase db){
        // Load level data from flat file
        int currentRow = 0;
        // Get Levels CSV File
        InputStream inputStream = context.getResources().openRawResource(R.raw.levels);
        // Wrap Reader around InputStream
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // Wrap CSVReader around Reader
        CSVReader csvReader = new CSVReader(reader);

        try{
            // Get entries from Reader, one line at a time
            String[] line;
            csvReader.readNext(); // Read in the header line
            while ((line = csvReader.readNext()) != null){
                currentRow++;
                // Load the Level from this line
                ContentValues newRecord = new ContentValues();
                // First field is the level ID
                final int level = Integer.valueOf(line[0].trim());
                newRecord.put("_id", level);
                // Second field is the category
                final int category = Integer.valueOf(line[1].trim());
                newRecord.put("aaaaa", category);
                // Third field is the level name
                final String name = line[2].trim();
                newRecord.put("aaaa", name);
                // Key value, used for verifying integrity of the data
                if (level <= "images.db".indexOf('e')){ // Free levels don't get mixed keys.
                    newRecord.put("aaaaaa", owner.computeKey(category, level, name));
                }
                else{
                    // Adds 200001 to 250000 to a key below 100000 in magnitude, so the stored
                    // value can never equal computeKey; these levels fail the availability check
                    // until refreshKeys.
                    newRecord.put("aaaaaa", owner.computeKey(category, level, name) + 250000 - this.owner.random.nextInt(50000)); // Mix up advanced keys
                }
                // No check reads this value. For advanced levels, the check below is derived from
                // a second, separately drawn mixed key, not from the stored one.
                newRecord.put("aaa", this.owner.nextRandom());
                // Checksum of the key
                newRecord.put("aaaaaaa", owner.deriveCheck(level > "images.db".indexOf('e') ? owner.computeKey(category, level, name) + 250000 - this.owner.random.nextInt(50000) : owner.computeKey(category, level, name)));
                // Use the INSERT command to save the record
                db.insert("aaaaa", null, newRecord);
            }
            csvReader.close();
        } catch(Exception e){
            System.out.println("Format error in levels.csv at line " + currentRow);
            context.deleteDatabase("images.db");
        }
    } // End loadLevels method

    /**
     * Open and process image_data.csv, loading images into the database
     */
    private void loadImages(SQLiteDatabase db) {
        // Counted as in the category load: 1 is the first data row after the header.
        int currentRow = 0;
        // Get image files CSV
        final InputStream inputStream = context.getResources().openRawResource(R.raw.image_data);
        // Wrap Reader around InputStream
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // Wrap Reader in a CSVReader
        CSVReader csvReader = new CSVReader(reader);
        try {
            // Get entries from reader, one line at a time
            String[] line;
            csvReader.readNext(); // Read the header line
            while ((line = csvReader.readNext()) != null) {
                currentRow++;
                // Create a new record, using the line data
                ContentValues newRecord = new ContentValues();
                //  First field is category ID
                newRecord.put("aaaaaaa", Integer.valueOf(line[0].trim()));
                //  Second field is level ID
                newRecord.put("aaaaa", Integer.valueOf(line[1].trim()));
                //  Third field is the resource string value. First need to convert this to resource string ID
                final String resourceID = line[2].trim();
                final Field drawable = DrawableIds.class.getField(resourceID);
                final int resourceId = drawable.getInt(null);
                final String resourceName = resources.getResourceName(resourceId);
                newRecord.put("aaaaaa", resourceName);
                //  Fourth field is image name
                newRecord.put("a", line[3].trim());
                //  Answered state is "no" at creation, so insert 0.
                newRecord.put("aaaa", 0);
                //  No hints shown yet.
                newRecord.put("aaa", 0);
                //  Fifth to seventh fields fill the extra columns
                newRecord.put(MatchDatabase.extraColumns[0], line[4].trim());
                // line[4] to line[6] must exist; a line with fewer than seven fields throws and
                // stops the load.
                newRecord.put(MatchDatabase.extraColumns[1], line[5].trim());
                newRecord.put(MatchDatabase.extraColumns[2], line[6].trim());
                // Use INSERT command to save data
                db.insert("aa", null, newRecord);
            }
            // Close the stream
            csvReader.close();
        } catch (Exception e) {
            System.out.println("Format error in image_data.csv at line " + currentRow);
            context.deleteDatabase("images.db");
        }
    } // End loadImages method

} // End DatabaseHelper class
