/*
 * Mutable holder for a book query's sorts, conditions and search text. resetQueryBody sets all
 * three back to null, so a reused instance keeps nothing from the previous query.
 */
package org.zalrano.comic.bean;

public class QueryBody {

    private QuerySorts sorts;

    private QueryCondition conditions;

    private String search;

    public QuerySorts getSorts() {
        return sorts;
    }

    public void setSorts(QuerySorts sorts) {
        this.sorts = sorts;
    }

    public QueryCondition getConditions() {
        return conditions;
    }

    /**
     * The setter is named setCondition while the getter is getConditions; both use the conditions
     * field.
     */
    public void setCondition(QueryCondition conditions) {
        this.conditions = conditions;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSearch() {
        return search;
    }

    public void resetQueryBody(){
        sorts = null;
        conditions = null;
        search = null;
    }
}
