/*
 * Generic ListView adapter that inflates one layout per row through ViewHolder and passes each
 * row's holder and item to a subclass's convert for binding.
 */
package org.zalrano.comic.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> datas;
    private int layoutId;
    private Context context;

    public BaseListAdapter(List<T> datas, int layoutId, Context context) {
        this.datas = datas;
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list acts as empty and gives zero rows.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, position, layoutId, convertView, parent);
        // ListView only asks for positions below getCount, so datas is non-null here and the index
        // is in range.
        convert(holder, datas.get(position));
        return holder.getView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
