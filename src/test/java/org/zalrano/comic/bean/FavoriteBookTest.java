/*
 * Checks FavoriteBook's natural ordering with added times of 0, 90 and 30 days in milliseconds.
 * After Collections.sort the order must be 90, 30 and 0 days, newest first.
 */
package org.zalrano.comic.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.zalrano.comic.bean.book.FavoriteBook;

import static org.junit.Assert.assertEquals;

public class FavoriteBookTest {

    @Test
    public void favoritesSortNewestFirstEvenMonthsApart() {
        // One day is 86,400,000 ms, so 90 days is 7,776,000,000 ms, beyond the int range of
        // 2,147,483,647.
        long day = 24L * 60 * 60 * 1000;
        List<FavoriteBook> books = new ArrayList<>();
        for (long added : new long[]{0, 90 * day, 30 * day}) {
            FavoriteBook book = new FavoriteBook();
            book.setAdded_time(added);
            books.add(book);
        }
        Collections.sort(books);
        List<Long> order = new ArrayList<>();
        for (FavoriteBook book : books) {
            order.add(book.getAdded_time());
        }
        // Any ordering that reduces the difference to an int would not reliably produce this
        // descending order.
        assertEquals(Arrays.asList(90 * day, 30 * day, 0L), order);
    }
}
