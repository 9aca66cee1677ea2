// Stand-in for the MobVista ads SDK: serves no ads. load() answers onAdLoadError on the main
// thread, so the app's no-ad path runs.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {

    /** The message every load answers with. */
    public static final String NO_FILL = "no ads: the MobVista SDK is not available";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private final List<NativeListener.Template> templates = new ArrayList<>();
    private final List<View> registeredViews = new ArrayList<>();
    private NativeListener.NativeAdListener adListener;
    private NativeListener.NativeTrackingListener trackingListener;
    private boolean released;

    // context is not needed: nothing is shown or fetched.
    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties != null ? properties : new HashMap<String, Object>();
    }

    /** A fresh, mutable property map for one ad unit. */
    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        return map;
    }

    /** The templates as JSON, e.g. [{"id":2,"ad_num":1}]. */
    public static String getTemplateString(List<NativeListener.Template> templates) {
        StringBuilder sb = new StringBuilder("[");
        if (templates != null) {
            for (int i = 0; i < templates.size(); i++) {
                NativeListener.Template t = templates.get(i);
                if (i > 0) {
                    sb.append(',');
                }
                sb.append("{\"id\":").append(t.getId())
                        .append(",\"ad_num\":").append(t.getAdNum()).append('}');
            }
        }
        return sb.append(']').toString();
    }

    public void addTemplate(NativeListener.Template template) {
        if (template != null) {
            templates.add(template);
        }
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        this.trackingListener = listener;
    }

    /** Answers onAdLoadError on the main thread (unless released before then). */
    public void load() {
        if (released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeListener.NativeAdListener listener = adListener;
                if (!released && listener != null) {
                    listener.onAdLoadError(NO_FILL + " (unit " + properties.get("unit_id") + ")");
                }
            }
        });
    }

    /** A click on view reports onAdClick(campaign). */
    public void registerView(View view, final Campaign campaign) {
        if (view == null || released) {
            return;
        }
        registeredViews.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeListener.NativeAdListener listener = adListener;
                if (!released && listener != null) {
                    listener.onAdClick(campaign);
                }
            }
        });
    }

    /** Drops pending answers, listeners and registered views. */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registeredViews.clear();
        templates.clear();
        adListener = null;
        trackingListener = null;
    }
}
