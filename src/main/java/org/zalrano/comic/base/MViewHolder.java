/*
 * Base RecyclerView holder that either inflates or takes its item view, binds fields with
 * ButterKnife and keeps the view's context. MultipleAdapter calls onBindItem, which passes on to
 * onBind, and registers itself as the holder's adapter when the holder is created.
 */
package org.zalrano.comic.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class MViewHolder<T> extends RecyclerView.ViewHolder {
    public int textSize;
    private MultipleAdapter mAdapter;
    protected Context mContext;

    public MViewHolder(ViewGroup parent, @LayoutRes int itemViewResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(itemViewResId, parent, false));
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }

    public MViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }

    /**
     * Compared by reference: binding the same object again skips onBind, so changes inside that
     * object are not redrawn. A first bind with null is skipped too, since this field starts as
     * null.
     */
    private T       lastItem;

    /**
     * 利用最后的一个T判断当前View的显示
     * 具体的判定逻辑交由onBind进行
     *
     * @param item
     * @param position
     */
    public void onBindItem(T item, int position) {
        if (lastItem != item) {
            lastItem = item;
            onBind(item, position);
        }
    }

    public abstract void onBind(T item, int position);

    public void onAttachedToWindow() {

    }

    public void onDetachedFromWindow() {

    }

    public void setAdapter(MultipleAdapter adapter) {
        this.mAdapter = adapter;
    }

    public MultipleAdapter getAdapter() {
        return mAdapter;
    }

}
