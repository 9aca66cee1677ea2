/*
 * Filter object for list lookups. Callers set any of the three id lists and send the object, then
 * call resetQueryCondition before the next lookup so old filters don't carry over.
 */
package org.zalrano.comic.bean;

import java.util.List;

/**
 * Lookup filters; a null list is left out of the JSON by Gson.
 */
public class QueryCondition {

    /**
     * The field names are used as the JSON keys.
     */
    private List<String> id;

    private List<String> collection_id;

    private List<String> tag_id;

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setCollection_id(List<String> collection_id) {
        this.collection_id = collection_id;
    }

    public void setTag_id(List<String> tag_id) {
        this.tag_id = tag_id;
    }

    /**
     * Nulls every filter so the same instance can be reused.
     */
    public void resetQueryCondition() {
        id = null;
        collection_id = null;
        tag_id = null;
    }
}
