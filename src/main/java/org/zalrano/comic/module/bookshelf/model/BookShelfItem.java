/*
 * Pairs a Book with a selected flag, which the favorites grid toggles in edit mode. Both values
 * pass through the setters at construction.
 */
package org.zalrano.comic.module.bookshelf.model;

import org.zalrano.comic.bean.book.Book;

public class BookShelfItem {
    private Book book;
    private boolean selected = false;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public BookShelfItem(Book book, boolean selected) {
        setBook(book);
        setSelected(selected);
    }

}
