/*
 * Renders one home page section: a title, a "more" link and a three-column grid of books. The
 * constructor sets up a nested MultipleAdapter with BookItemViewHolderCreator, and a click on a
 * book opens its detail screen by id. Binding stores the section, fills the headers and replaces
 * the grid's items. The "more" link opens HomeMoreActivity with the stored section's title and its
 * link path and params, so it relies on an earlier bind.
 */
package org.zalrano.comic.module.home.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.portal.HomeBookItem;
import org.zalrano.comic.bean.portal.PortalSection;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.home.activity.HomeMoreActivity;

public class BookSectionViewHolder extends MViewHolder<PortalSection> implements MultipleAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private PortalSection section;
    /**
     * Each section holder owns its own inner adapter, created with the holder and reused across
     * binds.
     */
    private MultipleAdapter adapter = new MultipleAdapter(new BookItemViewHolderCreator());

    @Override
    public void onBind(PortalSection data, int position) {
        bindSection(data,position);
    }

    @Override
    public void onItemClick(Object data, int position) {
        bindBookItem((HomeBookItem) data,position);
    }

    public BookSectionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_book_section);
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRv.addItemDecoration(new SpaceItemDecoration(3, 6,true));
        adapter.setOnItemClickListener((data,pos) -> {
            HomeBookItem item = ((HomeBookItem) data);
            BookDetailActivity.start(mContext,item.getId());
        });
    }

    public void bindSection(PortalSection data, int position) {
        if(data != null){
            section = data;
            mTvTitle.setText(section.getTitle());
            // A bound section needs a non-null link, or setting the link text throws.
            mTvMore.setText(section.getLink().getTitle());
            Logger.d("BookSectionView onBind();" + data.getItems());
            // The whole item list is swapped in and the grid redrawn on every bind.
            adapter.setDatasAndNotify(data.getItems());
        }
    }

    public void bindBookItem(HomeBookItem data, int position) {

    }

    @OnClick(R.id.tv_more)
    public void onMoreClick() {
        HomeMoreActivity.start(mContext,section.getTitle(),section.getLink().getPath(),section.getLink().getParams());
    }
}
