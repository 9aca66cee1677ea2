/*
 * RecyclerView adapter over an untyped list, where a ViewHolderCreator chooses the view type and
 * the holder for each item. With hasFoot set, one extra last row shows a FooterViewHolder bound
 * with the mFootLoading flag. Click listeners are attached once per holder when it is created, and
 * each click looks up the holder's current position. The plain mutators change only the list,
 * while the AndNotify variants also tell RecyclerView what changed.
 */
package org.zalrano.comic.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.List;

import org.zalrano.comic.module.category.viewholder.FooterViewHolder;

public class MultipleAdapter extends RecyclerView.Adapter<MViewHolder> {

    /**
     * The default methods give type -1 and an ErrorViewHolderDebug, so a creator that overrides
     * neither still shows rows, but empty ones.
     */
    public static abstract class ViewHolderCreator {

        /**
         * 当使用该类的时候，必须重写onCreateViewHolder
         *
         * @param parent
         * @param viewType
         * @return 对应的ViewHolder
         */
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ErrorViewHolderDebug(parent);
        }

        /**
         * 当使用该类的时候，必须重写itemViewType方法
         *
         * @param object   该ViewHolder的数据
         * @param position adapter中的Position
         * @return ViewHolder的type
         */
        public int getItemViewType(Object object, int position) {
            return -1;
        }

    }

    private static final String TAG     = "MultipleAdapter";
    /**
     * Reserved view type for the footer; a creator that returns this number for an item also gets
     * a footer holder.
     */
    private static final int TYPE_FOOT = 10086;
    private              boolean hasFoot = false;

    private List mDatas;

    private MvNativeHandler mMvNativeHandler = null;

    public MultipleAdapter() {

    }

    public MultipleAdapter(ViewHolderCreator viewHolderCreator) {
        this.mCreator = viewHolderCreator;
    }

    public void setMvNativeHandler(MvNativeHandler mvNativeHandler) {
        this.mMvNativeHandler = mvNativeHandler;
    }

    public MvNativeHandler getMvNativeHandler() {
        return mMvNativeHandler;
    }

    private ViewHolderCreator mCreator;
    private boolean mFootLoading = true;

    @Override
    public int getItemViewType(int position) {
        // Throws when either the creator or the list is missing; a null list also makes
        // getItemCount return 0.
        if (mCreator != null && mDatas != null) {
            // Example: 5 items plus a footer give a count of 6, so position 5 is the footer and
            // positions 0 to 4 go to the creator.
            if (position == getItemCount() - 1 && hasFoot) {
                return TYPE_FOOT;
            }
            return mCreator.getItemViewType(mDatas.get(position), position);
        } else {
            throw new RuntimeException("没有给MultipleAdapter设置ViewHolderCreator或datas");
        }
    }


    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MViewHolder viewHolder;
        if (viewType == TYPE_FOOT) {
            viewHolder = new FooterViewHolder(parent);
        } else {
            viewHolder = mCreator.onCreateViewHolder(parent, viewType);
            // A null from the creator, as SimpleAdapter returns when reflection fails, falls back
            // to an empty holder instead of handing null to RecyclerView.
            if (viewHolder == null) {
                viewHolder = new ErrorViewHolderRelease(parent);
            }
            viewHolder.setAdapter(this);
            // The listener must be set before holders are created, because holders made earlier
            // get no click handler.
            if (mItemClickListener != null) {
                final MViewHolder finalViewHolder = viewHolder;
                viewHolder.itemView.setOnClickListener(v -> {
                    int position = finalViewHolder.getAdapterPosition();
                    // NO_POSITION means the holder was removed or its row is waiting on a layout
                    // update, so the click is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Object data = mDatas.get(position);
                    mItemClickListener.onItemClick(data, position);
                });
            }

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindFooter(mFootLoading, position);
            return;
        }
        if (position < mDatas.size()) {
            holder.onBindItem(mDatas.get(position), position);
        }
    }

    @Override
    public void onViewAttachedToWindow(MViewHolder holder) {

        holder.onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(MViewHolder holder) {
        holder.onDetachedFromWindow();
    }


    public void setFootLoading(boolean footLoading) {
        mFootLoading = footLoading;
        // The last position is the footer only when hasFoot is set; otherwise this redraws the
        // last data row.
        notifyItemChanged(getItemCount() - 1);
    }


    @Override
    public int getItemCount() {
        int count = hasFoot ? 1 : 0;
        return mDatas != null ? mDatas.size() + count : 0;
    }

    public void setDatas(List mDatas) {
        this.mDatas = mDatas;
    }

    public ViewHolderCreator getCreator() {
        return mCreator;
    }

    public void setViewHolderCreator(ViewHolderCreator mCreator) {
        this.mCreator = mCreator;
    }

    public void addDatas(List mDatas) {
        if (this.mDatas == null) {
            // The caller's list becomes the adapter's own, so later adds and clears change it too.
            this.mDatas = mDatas;
        } else {
            this.mDatas.addAll(mDatas);
        }
    }

    public void addDatasAndNotify(List mDatas) {
        if (mDatas != null && mDatas.size() != 0) {
            if (this.mDatas == null) {
                setDatasAndNotify(mDatas);
            } else {
                // The old size is read before adding, so the inserted range starts there: 10
                // existing items plus 5 new ones notify positions 10 to 14.
                int added = this.mDatas.size();
                addDatas(mDatas);
                notifyItemRangeInserted(added, mDatas.size());
            }
        }
    }

    public void addItem(int position, Object object) {
        if (mDatas == null) {
            mDatas = new ArrayList();
        }
        if (mDatas.size() == 0 && position == 0) {
            mDatas.add(object);
        } else {
            mDatas.add(position, object);
        }
    }

    public void addItem(Object object) {
        if (mDatas == null) {
            mDatas = new ArrayList();
        }
        mDatas.add(object);
    }

    public void addItemAndNotify(Object object) {
        // The size is read before adding, so it is the new item's index; an existing footer moves
        // down by one.
        int position = mDatas == null ? 0 : mDatas.size();
        this.addItem(object);
        this.notifyItemInserted(position);
    }

    public void setHasFoot(boolean hasFoot) {
        this.hasFoot = hasFoot;
    }

    public void setDatasAndNotify(List datas) {
        setDatas(datas);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        if (mDatas != null) {
            // Returns null for positions past the end of the list, such as the footer row.
            if (mDatas.size() > position) {
                return mDatas.get(position);
            }
        }
        return null;
    }

    public List getDatas() {
        return mDatas;
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public void clearAndNotify() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    /**
     * The listener is untyped and receives the raw list element, so the caller's choice of T must
     * match the items.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
