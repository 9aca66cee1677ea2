/*
 * Wrapper around the server's meta object, read only through getters; the snake_case names match
 * the JSON keys.
 */
package org.zalrano.comic.bean;

/**
 * The meta object of a paged list: {"pagination": {...}}.
 */
public class Pagination {

    private PageInfo pagination;

    public PageInfo getPagination() {
        return pagination;
    }

    /**
     * total counts all items, count the items on this page; pages start at 1.
     */
    public static class PageInfo {
        /**
         * For example, a total of 45 split into pages of 20 gives total_pages 3, and page 3 has a
         * count of 5.
         */
        private int total;
        private int count;
        private int current_page;
        private int total_pages;

        public int getTotal() {
            return total;
        }

        public int getCount() {
            return count;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_pages() {
            return total_pages;
        }
    }
}
