/*
 * Row holder for list adapters: it inflates a row layout, tags the row view with itself so a
 * recycled convertView yields the same holder, and caches child views by id so repeated lookups
 * skip findViewById.
 */
package org.zalrano.comic.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private View itemView;
    private int position;
    private SparseArray<View> views = new SparseArray<>();

    private ViewHolder(Context context, int position, int layoutId, View convertView, ViewGroup parent) {
        this.position = position;
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent, as AdapterView requires.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder get(Context context, int position, int layoutId, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new ViewHolder(context, position, layoutId, convertView, parent);
        } else {
            return (ViewHolder) convertView.getTag();
        }

    }

    public <T extends View> T findView(int viewId) {
        View view = null;
        try {
            view = views.get(viewId);
            // A missing id is cached as null too, so later lookups for it repeat findViewById.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // viewId must name a TextView in this row's layout.
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public View getView() {

        return itemView;
    }
}
