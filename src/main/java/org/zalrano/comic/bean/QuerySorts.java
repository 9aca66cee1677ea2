/*
 * Mutable sort spec sent with lookups. Callers set only the keys that should order the result and
 * leave the rest null so they are left out. They reset the object before reusing it.
 */
package org.zalrano.comic.bean;

/**
 * Sort keys of a lookup, each "asc" or "desc"; unset keys stay null.
 */
public class QuerySorts {

    private String updated;
    private String id;
    /**
     * favorites, comments and views have getters but no setters here, so this class's methods
     * cannot set them.
     */
    private String favorites;
    private String comments;
    private String views;
    private String relevance;
    private String popularity;

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getComments() {
        return comments;
    }

    public String getViews() {
        return views;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    /**
     * Nulls every key so the same instance can be reused.
     */
    public void resetQuerySorts() {
        // Clears every field, including the ones that have no setter.
        updated = null;
        id = null;
        favorites = null;
        comments = null;
        views = null;
        relevance = null;
        popularity = null;
    }
}
