/*
 * Shows bookshelf items as book rows in a RecyclerView, where a tap either opens a book or toggles
 * its selection, depending on selectionMode. updateItems replaces or extends the list, and both it
 * and setSelectionMode rebind every row through notifyDataSetChanged. Each click goes to the
 * BookSelectionListener with the adapter's whole item list, so the caller can look up the tapped
 * book or count the selected ones.
 */
package org.zalrano.comic.module.bookshelf.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.zalrano.comic.R;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.module.bookshelf.model.BookShelfItem;
import org.zalrano.comic.utils.MediaImageView;

public class SelectableBookAdapter extends RecyclerView.Adapter {

    /**
     * Read when a row is bound and again inside each click handler, so a click follows the mode in
     * force at click time, not the mode at bind time.
     */
    boolean selectionMode = false;

    private BookSelectionListener listener;
    private List<BookShelfItem> items;

    private Context context;

    public SelectableBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookViewHolder((ViewHolder) holder, position);
    }

    /**
     * With addMode false, the caller's list itself is kept, not a copy, so later changes the
     * caller makes show up here. With addMode true, the new items are appended to the list already
     * held.
     */
    public void updateItems(List<BookShelfItem> items, boolean addMode) {
        if (!addMode) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first use so that getItemCount returns 0 before any data arrives.
     */
    public List<BookShelfItem> getItems() {
        if (items == null) {

            items = new ArrayList<>();
        }
        return items;
    }

    public ViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_editable, parent, false);
        return new ViewHolder(view);
    }

    public void bindBookViewHolder(ViewHolder holder, int position) {
        // The item is fetched by getAdapterPosition rather than the position argument, so the
        // index is the holder's current place in the adapter.
        BookShelfItem item = items.get(holder.getAdapterPosition());
        if (item != null) {
            holder.mTvBookTitle.setText(item.getBook().getTitle());
            ImageBean cover = item.getBook().getCover();
            if (cover != null) {
                holder.mIvBook.loadImage(cover, 118, 155);
            }
            holder.mTvBookIntro.setText(item.getBook().getPseudonym());
            // Handle book selection
            if (selectionMode) {
                // In selection mode the icon is shown with the item's current state; otherwise it
                // is removed from layout with GONE.
                holder.mIvSelectIcon.setVisibility(View.VISIBLE);
                if (item.isSelected()) {
                    holder.mIvSelectIcon.setImageResource(R.drawable.icon_selected);
                } else {
                    holder.mIvSelectIcon.setImageResource(R.drawable.icon_unselected);
                }
            } else {
                holder.mIvSelectIcon.setVisibility(View.GONE);
            }
            // Each bind sets a new click listener that captures this item and holder, replacing
            // the one left from the holder's previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        // Only this row's flag and icon change, with no rebind; the listener then
                        // gets the new state and the full list.
                        item.setSelected(!item.isSelected());
                        if (item.isSelected()) {
                            holder.mIvSelectIcon.setImageResource(R.drawable.icon_selected);
                        } else {
                            holder.mIvSelectIcon.setImageResource(R.drawable.icon_unselected);
                        }
                        listener.onSelectionChanged(item.isSelected(), items);
                    } else {
                        // The position is read at click time, so it matches the row's place even
                        // if items moved after binding.
                        listener.onItemClick(holder.getAdapterPosition(), items);
                    }

                }
            });
        }
    }

    public void setListener(BookSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Every row is rebound because the icon's visibility is set only while binding.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book)
        MediaImageView mIvBook;
        @BindView(R.id.tv_book_title)
        TextView mTvBookTitle;
        @BindView(R.id.tv_book_intro)
        TextView mTvBookIntro;
        @BindView(R.id.iv_select_icon)
        ImageView mIvSelectIcon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the adapter's own list object, including each item's selected flag.
     */
    public interface BookSelectionListener {
        void onItemClick(int position, List<BookShelfItem> items);

        void onSelectionChanged(boolean isSelected, List<BookShelfItem> items);
    }
}
