/*
 * Footer row of a list whose bound value is a Boolean: true shows the load-more text, and anything
 * else shows the no-more text.
 */
package org.zalrano.comic.module.category.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;

public class FooterViewHolder extends MViewHolder {
    @BindView(R.id.tv_load_more)
    TextView mTvLoadMore;
    public FooterViewHolder(ViewGroup parent ) {
        super(parent, R.layout.recylerview_footer);
    }

    @Override
    public void onBind(Object o, int position) {
        Boolean hasMore = (Boolean)o;
        bindFooter(hasMore,position);
    }

    public void bindFooter(Boolean item,int position){
        // Comparing through Boolean.TRUE.equals avoids unboxing, so a null value falls to the
        // no-more text instead of throwing.
        mTvLoadMore.setText(Boolean.TRUE.equals(item) ? R.string.load_more : R.string.no_more);
    }
}
