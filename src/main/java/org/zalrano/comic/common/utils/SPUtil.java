/*
 * Wraps one private SharedPreferences file with typed getters and setters and stores objects as
 * JSON via GsonUtil. The single instance holds no state, and every call fetches the preferences
 * from Utils.getApp(), so Utils.init must have run first. Plain put methods write asynchronously;
 * putObject and remove let the caller choose a synchronous commit and return its result.
 */
package org.zalrano.comic.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.zalrano.comic.common.GsonUtil;

/**
 * The app's SharedPreferences (file "comic_sp", private mode). Objects are stored as Gson JSON
 * strings. The preferences are looked up from Utils.getApp() on every call, so a new Application
 * (e.g. a new test) is always used.
 */
public class SPUtil {

    private static final String SP_NAME = "comic_sp";

    private static final SPUtil INSTANCE = new SPUtil();

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // commit writes synchronously and returns its result; otherwise apply writes in the background
    private static boolean save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            // commit returns false when writing to disk fails. apply gives no result, so true
            // there only means the change was queued.
            return editor.commit();
        }
        editor.apply();
        return true;
    }

    public void putString(String key, String value) {
        save(sp().edit().putString(key, value), false);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        save(sp().edit().putInt(key, value), false);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        save(sp().edit().putBoolean(key, value), false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * Stores the object as JSON under key; a null object removes the key.
     */
    public boolean putObject(String key, Object object, boolean isCommit) {
        if (object == null) {
            // A null object goes to remove with the same isCommit, so the key disappears instead
            // of holding a JSON null.
            return remove(key, isCommit);
        }
        return save(sp().edit().putString(key, GsonUtil.toJson(object)), isCommit);
    }

    /**
     * The object stored by putObject, or null when the key is missing or its JSON can't be read.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Any exception from GsonUtil.fromJson yields null, the same as a missing key, so
            // callers can't tell the two apart.
            return GsonUtil.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key, boolean isCommit) {
        return save(sp().edit().remove(key), isCommit);
    }
}
