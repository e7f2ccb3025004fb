/*
 * Stores hospital contact details offline in the hospital_detailsManager SQLite database, in one
 * table of six TEXT columns with no key or unique constraint. addDetail keeps one row per id by
 * deleting before it inserts. getDetails reads a single row by id, getAllDetails returns every
 * row, and getDetailCount counts them. Each call opens the database through getWritableDatabase or
 * getReadableDatabase; addDetail closes it afterwards, while the readers leave it open.
 */
package com.vellenor.bloodbank.Offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HospitalDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "hospital_detailsManager";

    // Hospital details table name
    private static final String TABLE_HOSPITAL_DETAILS = "hospital_details";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_WEBSITE = "website";
    private static final String KEY_EMAIL = "email";

    /**
     * Nothing is opened here; the database file is created or upgraded on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public HospitalDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, and id has no PRIMARY KEY or UNIQUE, so one row per id depends
        // only on the delete that addDetail runs before each insert. The column order here is also
        // the index order that getAllDetails reads.
        String CREATE_DETAIL_TABLE = "CREATE TABLE " + TABLE_HOSPITAL_DETAILS + "("
                                    + KEY_ID + " TEXT," + KEY_NAME + " TEXT,"+KEY_PH_NO+" TEXT,"
                                    +KEY_ADDRESS+" TEXT,"+KEY_WEBSITE+" TEXT,"
                                    +KEY_EMAIL+ " TEXT)";

        db.execSQL(CREATE_DETAIL_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOSPITAL_DETAILS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Replaces the rows with the detail's id by one new row, then closes the database.
     */
    void addDetail(HospitalOfflineDataDetailGetterSetter detail) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, detail.getID());
        values.put(KEY_NAME, detail.getName());
        values.put(KEY_PH_NO, detail.getContact()); // Contact Phone
        values.put(KEY_ADDRESS, detail.getAddress()); // Contact Address
        values.put(KEY_WEBSITE, detail.getWebSite()); // Hos WebSite
        values.put(KEY_EMAIL, detail.getEmail()); // Hos email Id

        // Inserting Row
        db.delete(TABLE_HOSPITAL_DETAILS, KEY_ID + "=?", new String[] { detail.getID() });
        // The delete just before removes every earlier row with this id, so adding the same id
        // twice leaves a single row.
        db.insert(TABLE_HOSPITAL_DETAILS, null, values);
        // Once closed, the next call on this helper reopens the database.
        db.close(); // Closing database connection
    }


    HospitalOfflineDataDetailGetterSetter getDetails(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection lists the columns in table order, so getString indexes 0 to 5 below map
        // to id, name, phone, address, website and email. A null id becomes the text "null"
        // through String.valueOf.
        Cursor cursor = db.query(TABLE_HOSPITAL_DETAILS, new String[] { KEY_ID,
                        KEY_NAME, KEY_PH_NO, KEY_ADDRESS, KEY_WEBSITE,KEY_EMAIL }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // The result of moveToFirst is not checked, so when no row matches, the getString calls
        // below throw instead of returning an empty detail.
        if (cursor != null)
            cursor.moveToFirst();

        HospitalOfflineDataDetailGetterSetter hos_detail = new HospitalOfflineDataDetailGetterSetter(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),cursor.getString(4),cursor.getString(5));
        cursor.close();
        // return detail
        return hos_detail;
    }

    // Getting all details
    public List<HospitalOfflineDataDetailGetterSetter> getAllDetails() {
        List<HospitalOfflineDataDetailGetterSetter> detailList = new ArrayList<HospitalOfflineDataDetailGetterSetter>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_HOSPITAL_DETAILS;

        // Opens the database writable although it only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The do-while runs only after moveToFirst has found a row, so an empty table gives an
            // empty list, not a list with one blank entry.
            do {
                HospitalOfflineDataDetailGetterSetter detial = new HospitalOfflineDataDetailGetterSetter();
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
        String countQuery = "SELECT  * FROM " + TABLE_HOSPITAL_DETAILS;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by fetching every row and taking the cursor size; an empty table gives 0.
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
