/*
 * Mutable row of the local reading history with a setter for every column, so storage code can
 * fill it field by field. toString goes through the getters and prints null for any unset string.
 */
package org.zalrano.comic.bean.book;

/**
 * A row of the local reading history. The chapter fields stay empty until a chapter is opened.
 */
public class HistoryBook {
    /**
     * Local row id, an int kept apart from the string book_id that identifies the book.
     */
    private int id;
    private String book_id;
    private String chapter_id;
    private String chapter_title;
    private String anchor;
    /**
     * A long; the unit of the value depends on whoever writes it, since this class only stores it.
     */
    private long updated_time;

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

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return this.chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getAnchor() {
        return this.anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public long getUpdated_time() {
        return this.updated_time;
    }

    public void setUpdated_time(long updated_time) {
        this.updated_time = updated_time;
    }

    @Override
    public String toString() {
        return "HistoryBook{" +
                "id=" + getId() +
                ", book_id='" + getBook_id() + '\'' +
                ", chapter_id='" + getChapter_id() + '\'' +
                ", chapter_title='" + getChapter_title() + '\'' +
                ", anchor='" + getAnchor() + '\'' +
                ", updated_time=" + getUpdated_time() +
                '}';
    }
}
