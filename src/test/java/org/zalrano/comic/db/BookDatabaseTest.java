/*
 * Checks the shared book database's history and favorite tables. Each test starts from a cleared
 * history and with favorites 1, 2 and 3 removed. The history test inserts, updates, closes and
 * then reads rows back, so it relies on the next read reopening a closed database. The favorites
 * test relies on insert times for its ordering, which is why short sleeps separate the inserts.
 */
package org.zalrano.comic.db;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.bean.book.FavoriteBook;
import org.zalrano.comic.bean.book.HistoryBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookDatabaseTest extends AppTestBase {

    private BookDatabase db;

    @Before
    public void open() {
        // The instance is shared with the app and other tests, so setup deletes the rows these
        // tests touch rather than starting from a new database.
        db = BookDatabase.getInstance();
        db.clearHistory();
        db.deleteFavoriteBooks("1,2,3");
    }

    @Test
    public void historyKeepsOneRowABookWithTheLastChapterFirst() throws Exception {
        assertEquals(0, db.queryBookStatus("1"));
        assertTrue(db.insertHistoryBook("1", "", "", "") > 0);
        // A book already in the history keeps its row.
        assertEquals(-1, db.insertHistoryBook("1", "c9", "Chapter 9", ""));
        assertEquals(1, db.queryBookStatus("1"));
        db.insertHistoryBook("2", "", "", "");
        // The pause separates book 2's insert from book 1's update, so the order asserted below
        // comes from the update's time and not from a tie.
        Thread.sleep(5);
        // Arguments in BookDetailContract's order: book, chapter id, chapter title, anchor.
        assertEquals(1, db.updateHistoryBook("1", "c3", "Chapter 3", "p2"));
        // Every presenter detach closes the database; the next call opens it again.
        db.close();

        // blockingFirst waits for the first list the observable emits, which makes the read
        // synchronous in the test.
        List<HistoryBook> all = db.getHistoryBooks().blockingFirst();
        assertEquals(2, all.size());
        assertEquals("1", all.get(0).getBook_id());
        assertEquals("c3", all.get(0).getChapter_id());
        assertEquals("Chapter 3", all.get(0).getChapter_title());
        assertEquals("Chapter 3", db.getHistoryBookById("1").blockingFirst().get(0).getChapter_title());

        // Ids are passed as one comma-joined string; the count returned is the number of rows
        // removed.
        assertEquals(2, db.deleteHistoryBooks("1,2"));
        assertTrue(db.getHistoryBooks().blockingFirst().isEmpty());
    }

    @Test
    public void favoritesAreUniqueNewestFirstAndDeletedByJoinedIds() throws Exception {
        db.addToFavorite("1");
        Thread.sleep(5);
        db.addToFavorite("2");
        // A second add of book 2 must not create another row, so three favorites remain.
        db.addToFavorite("2");
        Thread.sleep(5);
        db.addToFavorite("3");

        List<FavoriteBook> all = db.getFavoriteBooks().blockingFirst();
        assertEquals(3, all.size());
        assertEquals("3", all.get(0).getBook_id());
        assertEquals("1", all.get(2).getBook_id());

        assertEquals(1, db.removeFromFavorite("2"));
        assertTrue(db.getFavoriteBooksById("2").blockingFirst().isEmpty());
        // A space after the comma still matches, so both ids count.
        assertEquals(2, db.deleteFavoriteBooks("1, 3"));
        assertTrue(db.getFavoriteBooks().blockingFirst().isEmpty());
    }
}
