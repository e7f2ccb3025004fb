package com.vellenor.bloodbank.Offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for the offline blood bank details, one table whose six columns are all TEXT, with
 * no key or unique constraint; addDetail replaces any row with the same id.
 */
public class BloodBankDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "blood_bank_detailsManager";

    // Blood bank details table name
    private static final String TABLE_BLOOD_BANK_DETAILS = "blood_bank_details";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_WEBSITE = "website";
    private static final String KEY_EMAIL = "email";


    /**
     * Opens or creates the database named blood_bank_detailsManager at version 2; a version above
     * the stored one triggers onUpgrade.
     */
    public BloodBankDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes 0 to 5 read in getDetails and getAllDetails;
        // reordering columns changes which getter receives which value.
        String CREATE_DETAIL_TABLE = "CREATE TABLE " + TABLE_BLOOD_BANK_DETAILS + "("
                + KEY_ID + " TEXT," + KEY_NAME + " TEXT,"+KEY_PH_NO+" TEXT,"
                +KEY_ADDRESS+" TEXT,"+KEY_WEBSITE+" TEXT,"
                +KEY_EMAIL+" TEXT)";
        db.execSQL(CREATE_DETAIL_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOOD_BANK_DETAILS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Replaces the rows with the detail's id by one new row, so a repeated import adds no
     * duplicates. The database is closed after the insert.
     */
    void addDetail(BloodBankOfflineDataDetailGetterSetter detail) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, detail.getID());
        values.put(KEY_NAME, detail.getName());
        values.put(KEY_PH_NO, detail.getContact()); // Contact Phone
        values.put(KEY_ADDRESS, detail.getAddress()); // Contact Address
        values.put(KEY_WEBSITE, detail.getWebSite()); // WebSite
        values.put(KEY_EMAIL, detail.getEmail()); // email Id

        // Inserting Row
        db.delete(TABLE_BLOOD_BANK_DETAILS, KEY_ID + "=?", new String[] { detail.getID() });
        db.insert(TABLE_BLOOD_BANK_DETAILS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Looks up one blood bank by its id text. If several rows share the id, the first row the
     * cursor returns is used.
     */
    BloodBankOfflineDataDetailGetterSetter getDetails(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor bbcursor = db.query(TABLE_BLOOD_BANK_DETAILS, new String[] { KEY_ID,
                KEY_NAME, KEY_PH_NO, KEY_ADDRESS, KEY_WEBSITE,KEY_EMAIL }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // When no row matches, moveToFirst returns false and the cursor stays before the first
        // row, so the getString calls below throw.
        if (bbcursor != null)
            bbcursor.moveToFirst();

        // Values go to the constructor in column order: id, name, phone, address, website, email.
        BloodBankOfflineDataDetailGetterSetter bb_detail = new BloodBankOfflineDataDetailGetterSetter(bbcursor.getString(0),
                bbcursor.getString(1), bbcursor.getString(2), bbcursor.getString(3),bbcursor.getString(4),bbcursor.getString(5));
        bbcursor.close();
        // return detail
        return bb_detail;
    }

    // Getting all details
    public List<BloodBankOfflineDataDetailGetterSetter> getAllDetails() {
        List<BloodBankOfflineDataDetailGetterSetter> detailList = new ArrayList<BloodBankOfflineDataDetailGetterSetter>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLOOD_BANK_DETAILS;

        // Opens the database writable although it only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The do-while runs only after moveToFirst succeeded, so an empty table returns an
            // empty list.
            do {
                BloodBankOfflineDataDetailGetterSetter detial = new BloodBankOfflineDataDetailGetterSetter();
                detial.setID(cursor.getString(0));
                detial.setName(cursor.getString(1));
                detial.setContact(cursor.getString(2));
                detial.setAddress(cursor.getString(3));
                detial.setWebSite(cursor.getString(4));
                detial.setEmail(cursor.getString(5));

                // Adding detail to list
                detailList.add(detial);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return detail list
        return detailList;
    }


    // Getting details count
    public int getDetailCount() {
        // Counts by fetching every row and reading getCount, so the cost grows with the table
        // size.
        String countQuery = "SELECT  * FROM " + TABLE_BLOOD_BANK_DETAILS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
