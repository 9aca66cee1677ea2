/*
 * Keeps a list of orientation listeners with no duplicates and reports the screen orientation
 * stored in the shared preferences, falling back to 60000 when nothing is stored.
 */
package org.zalrano.comic.module.reader.menu;

import java.util.ArrayList;
import java.util.List;

import org.zalrano.comic.common.utils.SPUtil;

public class OrientationManager {
    private List<OrientationListener> listeners;

    private int orientation;

    public OrientationManager() {
        listeners = new ArrayList<>();
    }

    public void addListener(OrientationListener listener) {
        if (listener != null
                && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getOrientation() {
        // Read again from preferences on every call, so the field only caches the last value
        // returned.
        orientation = SPUtil.getInstance().getInt("SCREEN_ORIENTATION", 60000);
        return orientation;
    }

    public interface OrientationListener {
    }
}
