/*
 * Creates holders for single book cells in a home section grid. MultipleAdapter asks this creator
 * for a holder, and the holder binds a HomeBookItem by setting its title, loading its cover into a
 * MediaImageView and hiding the intro text.
 */
package org.zalrano.comic.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.portal.HomeBookItem;
import org.zalrano.comic.utils.MediaImageView;

public class BookItemViewHolderCreator extends MultipleAdapter.ViewHolderCreator{

    public class BookItemViewHolder extends MViewHolder<HomeBookItem>{

        private Context context;
        @BindView(R.id.tv_book_title)
        TextView mTvBookTitle;
        @BindView(R.id.iv_book)
        MediaImageView mIvBook;
        @BindView(R.id.tv_book_intro)
        TextView mTvBookIntro;

        @Override
        public void onBind(HomeBookItem data, int position) {
            bindItem(data,position);
        }

        public BookItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_book_item);
            context = parent.getContext();
        }

        public void bindItem(HomeBookItem data, int position) {
            // A null item leaves the recycled views showing whatever they last held.
            if(data != null){
                mTvBookTitle.setText(data.getTitle());
                if(data.getCover() != null){
                    ImageBean bean = data.getCover();
                    mIvBook.loadImage(bean, 118, 155);
                } else {
                    // Clearing Glide on a recycled view cancels the earlier cover request and
                    // removes its image, so a book without a cover does not show another book's
                    // cover.
                    Glide.clear(mIvBook);
                }
                mTvBookIntro.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookItemViewHolder(parent);
    }
}
