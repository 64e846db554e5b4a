/*
 * Keeps bookmarked news in one SQLite table whose news_id column is UNIQUE. addNews writes a row
 * and replaces any row with the same news_id. deleteNews and isNewsSaved find rows by news_id, and
 * getAllNews reads every row back in the order they were saved. Each query opens the database
 * through the helper, so the table is created on first use.
 */
package ru.Elririo.newsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ru.Elririo.newsapp.models.NewsModel;

/**
 * The bookmarked news, kept in SQLite with the fields that the bookmark list shows.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String TABLE_BOOKMARKS = "bookmarks";
    /**
     * The bookmark columns in one fixed order. addNews pairs them with its fields array by index,
     * and getAllNews reads the cursor by the same indexes 0 to 5, so all three must change
     * together.
     */
    private static final String[] COLUMNS = {"news_id", "news_type", "news_title", "news_date",
            "news_image", "news_cat_name"};

    public DBHandler(Context context) {
        // Version 1; raising it makes the helper run onUpgrade on existing installs.
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "news_id TEXT UNIQUE, news_type TEXT, news_title TEXT, news_date TEXT, "
                + "news_image TEXT, news_cat_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every saved bookmark before it recreates the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        onCreate(db);
    }

    public void addNews(NewsModel news) {
        ContentValues values = new ContentValues();
        String[] fields = {news.getNewsId(), news.getNewsType(), news.getNewsTitle(),
                news.getNewsDate(), news.getNewsImage(), news.getNewsCatName()};
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], fields[i]);
        }
        // Because news_id is UNIQUE, CONFLICT_REPLACE deletes an existing row for the same news
        // item and inserts a fresh one. Saving an item again therefore gives it a new id and moves
        // it to the newest end of getAllNews.
        getWritableDatabase().insertWithOnConflict(TABLE_BOOKMARKS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteNews(String newsId) {
        getWritableDatabase().delete(TABLE_BOOKMARKS, "news_id = ?", new String[]{newsId});
    }

    public boolean isNewsSaved(String newsId) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_BOOKMARKS,
                "news_id = ?", new String[]{newsId}) > 0;
    }

    /**
     * All bookmarks: the newest saved first when newestFirst is true, else the oldest first.
     */
    public List<NewsModel> getAllNews(boolean newestFirst) {
        List<NewsModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS, COLUMNS, null, null,
                null, null, "id " + (newestFirst ? "DESC" : "ASC"))) {
            while (cursor.moveToNext()) {
                // The comment count is not stored, so each bookmark comes back with "0" as its
                // count.
                list.add(new NewsModel(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), "0"));
            }
        }
        return list;
    }
}
