/*
 * One SQLite table keyed by message id records each downloaded chat file's name and local path.
 * add inserts or overwrites a row, getAll reads every row back as ChatItem objects, and each call
 * opens and closes its own database handle.
 */
package com.elsalix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsalix.sdk.model.ChatItem;

import java.util.ArrayList;

/** The chat files downloaded on this device, by message id. */
public class FileDownloadDatabase extends SQLiteOpenHelper {

    public FileDownloadDatabase(Context context) {
        // Schema version 1; onUpgrade is empty, so raising the version would leave the table
        // unchanged.
        super(context, "file_downloads_aqr.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // msg_id is the primary key, so each message has at most one row.
        db.execSQL("CREATE TABLE downloads (msg_id TEXT PRIMARY KEY, file_name TEXT, file_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(String msgId, String fileName, String filePath) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("file_name", fileName);
        values.put("file_path", filePath);
        // try-with-resources closes the database after each call.
        try (SQLiteDatabase db = getWritableDatabase()) {
            // CONFLICT_REPLACE: saving the same message id again replaces its name and path.
            db.insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public ArrayList<ChatItem> getAll() {
        ArrayList<ChatItem> items = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query("downloads", new String[]{"msg_id", "file_name", "file_path"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns are read by index in the order of the projection: msg_id, file_name,
                // file_path; an empty table gives an empty list.
                items.add(new ChatItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }
}
