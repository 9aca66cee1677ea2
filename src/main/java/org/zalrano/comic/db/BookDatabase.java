/*
 * Keeps the reading history and favorites in a local SQLite database reached through one lazily
 * made instance. Writes are synchronized on that instance. Reads are wrapped in
 * Observable.fromCallable, so the query runs only on subscription, on the subscriber's scheduler,
 * and takes the same lock. book_id is UNIQUE in both tables, which lets inserts skip duplicates
 * and limits each book to one history row and one favorite row.
 */
package org.zalrano.comic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.zalrano.comic.bean.book.FavoriteBook;
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.common.utils.Utils;

/**
 * The local books: the reading history (one row a book, with the chapter last opened) and the
 * favorites. Reads are Observables for the presenters to schedule; close() may come at any time,
 * the next call opens the database again.
 */
public class BookDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "books.db";
    private static final int DB_VERSION = 1;

    private static BookDatabase instance;

    /**
     * synchronized, so two threads asking at once can't create two helpers over the same file.
     */
    public static synchronized BookDatabase getInstance() {
        if (instance == null) {
            instance = new BookDatabase(Utils.getApp());
        }
        return instance;
    }

    /**
     * Opening is lazy: SQLiteOpenHelper creates the file and calls onCreate on the first
     * getWritableDatabase or getReadableDatabase.
     */
    private BookDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // updated_time and added_time hold System.currentTimeMillis values and decide the list
        // order.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT NOT NULL UNIQUE,"
                + " chapter_id TEXT, chapter_title TEXT, anchor TEXT, updated_time INTEGER)");
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT NOT NULL UNIQUE,"
                + " added_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records a book in the history; a book already there keeps its row and -1 is returned.
     */
    public synchronized long insertHistoryBook(String bookId, String chapterId, String chapterTitle, String anchor) {
        ContentValues values = historyValues(chapterId, chapterTitle, anchor);
        values.put("book_id", bookId);
        return getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Moves the book's history to this chapter and to the top; the history of a book not yet read
     * is made. Returns the rows written.
     */
    public synchronized int updateHistoryBook(String bookId, String chapterId, String chapterTitle, String anchor) {
        // The update sets updated_time to now, which puts the book first in getHistoryBooks.
        int rows = getWritableDatabase().update("history", historyValues(chapterId, chapterTitle, anchor),
                "book_id = ?", new String[]{bookId});
        // With no row to update the book is inserted; an insert id of 0 or more counts as 1 row,
        // -1 as 0. The nested insert takes the same monitor again, which Java's reentrant locks
        // allow.
        return rows > 0 ? rows : insertHistoryBook(bookId, chapterId, chapterTitle, anchor) >= 0 ? 1 : 0;
    }

    private ContentValues historyValues(String chapterId, String chapterTitle, String anchor) {
        ContentValues values = new ContentValues();
        values.put("chapter_id", chapterId);
        values.put("chapter_title", chapterTitle);
        values.put("anchor", anchor);
        values.put("updated_time", System.currentTimeMillis());
        return values;
    }

    /**
     * The number of history rows of the book: 0 when it was never opened.
     */
    public synchronized int queryBookStatus(String bookId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM history WHERE book_id = ?",
                new String[]{bookId})) {
            // Because book_id is UNIQUE the count is only ever 0 or 1.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public Observable<List<HistoryBook>> getHistoryBookById(String bookId) {
        // The query runs anew for each subscriber. An unknown book gives an empty list, not an
        // error.
        return Observable.fromCallable(() -> queryHistory("book_id = ?", new String[]{bookId}));
    }

    /**
     * The whole history, the book read last first.
     */
    public Observable<List<HistoryBook>> getHistoryBooks() {
        return Observable.fromCallable(() -> queryHistory(null, null));
    }

    private synchronized List<HistoryBook> queryHistory(String selection, String[] args) {
        List<HistoryBook> books = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("history", null, selection, args, null, null,
                "updated_time DESC, id DESC")) {
            while (cursor.moveToNext()) {
                HistoryBook book = new HistoryBook();
                book.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                book.setBook_id(cursor.getString(cursor.getColumnIndexOrThrow("book_id")));
                // The chapter columns may hold NULL, which arrives here as a null String.
                book.setChapter_id(cursor.getString(cursor.getColumnIndexOrThrow("chapter_id")));
                book.setChapter_title(cursor.getString(cursor.getColumnIndexOrThrow("chapter_title")));
                book.setAnchor(cursor.getString(cursor.getColumnIndexOrThrow("anchor")));
                book.setUpdated_time(cursor.getLong(cursor.getColumnIndexOrThrow("updated_time")));
                books.add(book);
            }
        }
        return books;
    }

    /**
     * Deletes the history of the books whose ids are joined by commas; returns the rows deleted.
     */
    public synchronized int deleteHistoryBooks(String bookIds) {
        return deleteBooks("history", bookIds);
    }

    /**
     * Removes every history row. With AUTOINCREMENT, SQLite doesn't reuse the old ids.
     */
    public synchronized void clearHistory() {
        getWritableDatabase().delete("history", null, null);
    }

    public synchronized long addToFavorite(String bookId) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("added_time", System.currentTimeMillis());
        // A book already in favorites keeps its original added_time and the call returns -1.
        return getWritableDatabase().insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized int removeFromFavorite(String bookId) {
        // Returns 1 when the book was a favorite and 0 otherwise.
        return getWritableDatabase().delete("favorite", "book_id = ?", new String[]{bookId});
    }

    /**
     * Deletes the favorites whose book ids are joined by commas; returns the rows deleted.
     */
    public synchronized int deleteFavoriteBooks(String bookIds) {
        return deleteBooks("favorite", bookIds);
    }

    /**
     * Not synchronized itself; both callers already hold the instance lock.
     */
    private int deleteBooks(String table, String bookIds) {
        // For example, "12, 34," splits into "12" and " 34", since the trailing empty piece is
        // dropped. The loop trims them to "12" and "34" and builds "?,?", so the ids go in as
        // bound arguments.
        String[] ids = bookIds.split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Trimmed in place because the same array is passed as the bind arguments.
            ids[i] = ids[i].trim();
            marks.append(i == 0 ? "?" : ",?");
        }
        return getWritableDatabase().delete(table, "book_id IN (" + marks + ")", ids);
    }

    public Observable<List<FavoriteBook>> getFavoriteBooksById(String bookId) {
        return Observable.fromCallable(() -> queryFavorites("book_id = ?", new String[]{bookId}));
    }

    /**
     * All favorites, the one added last first.
     */
    public Observable<List<FavoriteBook>> getFavoriteBooks() {
        return Observable.fromCallable(() -> queryFavorites(null, null));
    }

    /**
     * As in queryHistory, try-with-resources closes the cursor even when a column lookup throws.
     */
    private synchronized List<FavoriteBook> queryFavorites(String selection, String[] args) {
        List<FavoriteBook> books = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("favorite", null, selection, args, null, null,
                "added_time DESC, id DESC")) {
            while (cursor.moveToNext()) {
                FavoriteBook book = new FavoriteBook();
                book.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                book.setBook_id(cursor.getString(cursor.getColumnIndexOrThrow("book_id")));
                book.setAdded_time(cursor.getLong(cursor.getColumnIndexOrThrow("added_time")));
                books.add(book);
            }
        }
        return books;
    }
}
