/*
 * A favorited book made of a row id, a book id and the time it was added. Instances compare by
 * added time with the newest first, so sorting a list of them puts the most recent favorite at the
 * head.
 */
package org.zalrano.comic.bean.book;

import android.support.annotation.NonNull;

public class FavoriteBook implements Comparable<FavoriteBook> {
    private int id;
    private String book_id;
    /**
     * Ordered with Long.compare, so even extreme values such as Long.MIN_VALUE and Long.MAX_VALUE
     * compare without overflow.
     */
    private long added_time;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBook_id() {
        return this.book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setAdded_time(long added_time) {
        this.added_time = added_time;
    }

    public long getAdded_time() {
        return this.added_time;
    }

    /**
     * Newest first: other added_time 200 against this 100 gives a positive result, so this goes
     * after the newer book.
     */
    @Override
    public int compareTo(@NonNull FavoriteBook o) {
        return Long.compare(o.added_time, this.added_time);
    }

    @Override
    public String toString() {
        // Lists all three fields, printing added_time after a quote mark like text.
        return "FavoriteBook{" +
                "id=" + getId() +
                ", book_id='" + getBook_id() + '\'' +
                ", added_time='" + getAdded_time() + '\'';
    }
}
