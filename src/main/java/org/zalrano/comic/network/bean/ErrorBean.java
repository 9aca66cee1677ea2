/*
 * Carries one failed call's details to the UI callbacks. ApiException.handleException fills
 * message and errors by parsing the error body with Gson, then sets errorCode from the HTTP
 * status. For a failure with no HTTP reply it fills only message.
 */
package org.zalrano.comic.network.bean;

import java.util.List;
import java.util.Map;

/**
 * An API error. message and errors come from the error body, {"message": "...", "errors":
 * {"email": ["..."]}}; errorCode is the HTTP status, set by the observer (not in the body).
 */
public class ErrorBean {

    /**
     * Stays 0 when the failure had no HTTP reply, so 0 marks a local error such as no network or
     * unparsable data.
     */
    private int errorCode;

    private String message;

    /**
     * Field name to its messages; null when the body has none (only 422-style replies carry it).
     */
    private Map<String, List<String>> errors;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Raw type, so callers can cast it to the map type they iterate; the lists are ArrayLists.
     */
    public Map getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "ErrorBean{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", errors=" + errors +
                '}';
    }

}
