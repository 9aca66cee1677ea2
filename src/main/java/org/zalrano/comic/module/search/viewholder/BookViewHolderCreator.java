/*
 * Supplies the row view for a book in a multi-type list: the creator builds a BookViewHolder
 * inflated from the book item layout, and the adapter later calls onBind with each row's data
 * object. onBind casts that object to Book and fills the title and cover; the cover is either
 * loaded into the image view or cleared. The holder's view fields are filled by the annotated id
 * bindings before any bind call uses them.
 */
package org.zalrano.comic.module.search.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.utils.MediaImageView;

public class BookViewHolderCreator extends MultipleAdapter.ViewHolderCreator {

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call makes a new holder with its own inflated row, whatever the view type.
        return new BookViewHolder(parent);
    }

    public class BookViewHolder extends MViewHolder {

        @BindView(R.id.iv_book)
        MediaImageView mIvBook;

        @BindView(R.id.tv_book_title)
        TextView mTvBookTitle;

        @BindView(R.id.tv_book_intro)
        TextView mTvBookIntro;

        private Context mContext;

        @Override
        public void onBind(Object data, int position) {
            // The cast throws if this creator gets data that is not a Book.
            Book book = (Book) data;
            bindBook(book, position);
        }

        public BookViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_book);
            this.mContext = parent.getContext();
        }

        public void bindBook(Book book, int position) {

            // A null book leaves the row showing whatever it showed before.
            if (book != null) {

                mTvBookTitle.setText(book.getTitle());

                ImageBean cover = book.getCover();

                // The cover is requested at 118 by 155.
                if (book.getCover() != null) {
                    mIvBook.loadImage(cover, 118, 155);
                } else {
                    // Clearing drops any earlier request on this reused view, so a previous row's
                    // cover does not stay or arrive late.
                    Glide.clear(mIvBook);
                }
            }
        }
    }
}
