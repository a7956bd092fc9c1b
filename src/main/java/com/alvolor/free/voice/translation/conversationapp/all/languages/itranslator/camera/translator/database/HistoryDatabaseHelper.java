package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.listeners.TranslationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows saved with the star in the translator screens, keyed by the app's saved id
 * (TranslationItem.id). The saved-history screen lists them and deletes them by that id.
 */
public class HistoryDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE = "my_translator_save_result";

    public HistoryDatabaseHelper(Context context) {
        super(context, "my_translator_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (row_id integer primary key autoincrement, saved_id integer,"
                + " source_text text, translated_text text, source_lang integer, target_lang integer, type integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(String text, String result, int sourceLangId, int targetLangId, int type, int id) {
        ContentValues values = new ContentValues();
        values.put("saved_id", id);
        values.put("source_text", text);
        values.put("translated_text", result);
        values.put("source_lang", sourceLangId);
        values.put("target_lang", targetLangId);
        values.put("type", type);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteHistory(int id) {
        getWritableDatabase().delete(TABLE, "saved_id = ?", new String[]{String.valueOf(id)});
    }

    /** Every saved row, newest first. */
    public List<TranslationItem> getHistory() {
        List<TranslationItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "row_id desc");
        while (cursor.moveToNext()) {
            items.add(new TranslationItem(cursor.getString(cursor.getColumnIndexOrThrow("source_text")),
                    cursor.getString(cursor.getColumnIndexOrThrow("translated_text")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("source_lang")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("target_lang")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("saved_id")), false));
        }
        cursor.close();
        return items;
    }
}
