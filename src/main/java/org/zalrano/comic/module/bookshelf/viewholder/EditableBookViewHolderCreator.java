/*
 * Gives a MultipleAdapter its view holder for book rows. onCreateViewHolder builds a holder over
 * item_book_editable through MViewHolder. onBind casts each adapter item to Book and writes its
 * title, cover and pseudonym into the row. The selection icon is bound as a field but never
 * changed here, so it shows whatever state the layout gives it.
 */
package org.zalrano.comic.module.bookshelf.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.utils.MediaImageView;

public class EditableBookViewHolderCreator extends MultipleAdapter.ViewHolderCreator {
    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditableBookViewHolder(parent);
    }

    public class EditableBookViewHolder extends MViewHolder {

        @BindView(R.id.iv_book)
        MediaImageView mIvBook;
        @BindView(R.id.tv_book_title)
        TextView mTvBookTitle;

        @BindView(R.id.tv_book_intro)
        TextView mTvBookIntro;
        @BindView(R.id.iv_select_icon)
        ImageView mIvSelectIcon;
        private Context context;

        public EditableBookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_book_editable);
            context = parent.getContext();
        }

        @Override
        public void onBind(Object data, int position) {
            // The cast assumes every item in this creator's adapter is a Book; any other type
            // throws ClassCastException here.
            bindBook((Book) data, position);
        }

        public void bindBook(Book book, int position) {
            // A null book leaves every view of the row as it was.
            if (book != null) {
                mTvBookTitle.setText(book.getTitle());
                ImageBean cover = book.getCover();
                // With no cover, loadImage is skipped and the image view keeps whatever it last
                // showed; otherwise the cover is requested at 118 by 155.
                if (book.getCover() != null) {
                    mIvBook.loadImage(cover, 118, 155);
                }
                mTvBookIntro.setText(book.getPseudonym());
            }
        }
    }
}
