/*
 * Static JSON helpers around one Gson instance with default settings, so null fields are left out
 * and field names become the JSON keys.
 */
package org.zalrano.comic.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared Gson for turning objects into JSON and back.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * A null object gives the text "null".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for a null, empty or "null" text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array into a list whose elements are real instances of clazz (not maps).
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        // Builds the runtime type List<clazz>, which the erased type parameter T cannot supply by
        // itself.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return GSON.fromJson(json, type);
    }
}
