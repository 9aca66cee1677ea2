/*
 * A generic holder for a paged list reply, with the list of items under data and the paging
 * details under meta as type B.
 */
package org.zalrano.comic.network.bean;

import java.util.List;

/**
 * @description:基本的请求返回类
 */
public class PageListResponse<T, B> {

    private List<T> data;

    private B meta;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public B getMeta() {
        return meta;
    }

    public void setMeta(B meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // Only the item list is printed; meta is left out.
        return "BaseData{" +
                "+data=" + data +
                '}';
    }

}
