/*
 * Generic holder that Gson fills from a reply body, which the observers then unwrap to hand on
 * only data; data stays null when the body has no data field.
 */
package org.zalrano.comic.network.bean;

/**
 * Body of a single-object reply, {"data": ...}; T is the type of data.
 */
public class BaseResponse<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "data=" + data +
                '}';
    }

}
