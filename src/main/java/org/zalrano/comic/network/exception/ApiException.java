/*
 * Turns any error an Rx stream delivers into one ApiException whose ErrorBean always has a message
 * set. handleException is the single entry point the observers use. The constructor passes the
 * bean's message to Exception, so getMessage() and getErrorBean().getMessage() give the same text.
 */
package org.zalrano.comic.network.exception;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

import org.zalrano.comic.network.bean.ErrorBean;

/**
 * A failed call as the app shows it: the ErrorBean read from the server's error body, with the
 * HTTP status as its code, or a message for a failure that never reached the server.
 */
public class ApiException extends Exception {

    private final ErrorBean errorBean;

    public ApiException(ErrorBean errorBean, Throwable cause) {
        super(errorBean.getMessage(), cause);
        this.errorBean = errorBean;
    }

    public ErrorBean getErrorBean() {
        return errorBean;
    }

    public static ApiException handleException(Throwable e) {
        ErrorBean bean = null;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                // A missing response, a null error body, an unreadable stream or a non-JSON body
                // is caught below and leaves bean null, as does an empty body, which Gson reads as
                // null.
                bean = new Gson().fromJson(httpException.response().errorBody().string(), ErrorBean.class);
            } catch (IOException | JsonParseException | NullPointerException ignore) {
            }
            // Keeps a parsed body's fields and fills only what is missing: a 404 with body
            // {"errors":{}} keeps that map but takes the status line's message.
            if (bean == null) {
                bean = new ErrorBean();
            }
            if (bean.getMessage() == null) {
                bean.setMessage(httpException.message());
            }
            bean.setErrorCode(httpException.code());
        } else {
            bean = new ErrorBean();
            // A JsonParseException from a successful reply becomes "Parse error" and any
            // IOException, such as a timeout, "Network error". Anything else keeps its own
            // message, where String.valueOf turns a null message into "null".
            bean.setMessage(e instanceof JsonParseException ? "Parse error" : e instanceof IOException
                    ? "Network error" : String.valueOf(e.getMessage()));
        }
        return new ApiException(bean, e);
    }
}
