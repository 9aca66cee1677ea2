/*
 * Shows the locally saved favorite books as a three-column grid and lets the user select and
 * delete them. Loading takes two hops. The presenter reads the favorites from the local store and
 * hands them to loadBooks. loadBooks sends their ids back to the presenter, whose server reply
 * arrives in showBooks and is matched against the saved list. setEditMode switches edit mode,
 * which shows the delete bar, turns off pull-to-refresh and turns on selection in the adapter.
 * selectedCount and allSelected follow the selection, and refreshEditState turns them into the
 * bar's title and button states. Deleting goes through DeleteConfirmDialog and then reloads from
 * the local store.
 */
package org.zalrano.comic.module.bookshelf.favorite;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseLazyFragment;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.FavoriteBook;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.bookshelf.BookShelfFragment;
import org.zalrano.comic.module.bookshelf.dialog.DeleteConfirmDialog;
import org.zalrano.comic.module.bookshelf.model.BookShelfItem;
import org.zalrano.comic.module.bookshelf.viewholder.SelectableBookAdapter;

public class FavoriteFragment extends BaseLazyFragment implements FavoriteContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView mRvFavoriteBook;
    @BindView(R.id.tv_no_favorite)
    TextView mTvNoFavorite;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.fl_delete_bar)
    FrameLayout mFlDeleteBar;
    @BindView(R.id.rl_edit_mode_bar)
    RelativeLayout mRlEditModeBar;
    @BindView(R.id.tv_edit_mode_close)
    TextView mTvEditModeClose;
    @BindView(R.id.tv_edit_mode_title)
    TextView mTvEditModeTitle;
    @BindView(R.id.tv_delete_button)
    TextView mTvDeleteButton;
    @BindView(R.id.ll_delete_button)
    LinearLayout mLlDeleteButton;
    @BindView(R.id.iv_delete_button)
    ImageView mIvDeleteButton;
    @BindView(R.id.tv_edit_mode_select_all)
    TextView mTvEditModeSelectAll;

    /**
     * Created in initView. setEditMode, refreshEditState and toggleSelectAll all use it, so none
     * of them may run before initView.
     */
    SelectableBookAdapter adapter;
    /**
     * Kept by hand: raised or lowered on each selection callback, and reset to 0 or set to the
     * item count on bulk changes.
     */
    private int selectedCount = 0;
    private boolean allSelected = false;

    private BookShelfFragment.ScrollRestoreCallback bookShelfListener;
    /**
     * The last favorites read from the local store. showBooks uses this list for order and for
     * matching server results.
     */
    private List<FavoriteBook> favoriteBooks = new ArrayList<>();
    /**
     * Backs the adapter. showBooks rebuilds it in place, and loadLocalFavorites empties it.
     */
    private List<BookShelfItem> items = new ArrayList<>();
    private boolean editMode = false;

    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf_favorite;
    }

    @Override
    protected void initView() {
        mRvFavoriteBook.setVisibility(View.VISIBLE);
        mTvNoFavorite.setVisibility(View.GONE);
        // Three columns. SpaceItemDecoration gets the same column count, 3, along with a spacing
        // of 60.
        mRvFavoriteBook.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvFavoriteBook.addItemDecoration(new SpaceItemDecoration(3, 60, true));
        adapter = new SelectableBookAdapter(getContext());
        adapter.updateItems(items, false);
        adapter.setListener(new SelectableBookAdapter.BookSelectionListener() {
            @Override
            public void onSelectionChanged(boolean selected, List<BookShelfItem> items) {
                // The count moves by one per toggle, so it relies on the adapter reporting each
                // change exactly once.
                if (selected) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                refreshEditState();
            }

            @Override
            public void onItemClick(int position, List<BookShelfItem> items) {
                BookShelfItem item = items.get(position);
                // Opens the detail screen for the tapped book's id. The position indexes the list
                // the adapter passes in.
                BookDetailActivity.start(getActivity(), item.getBook().getId());
            }

        });
        mRvFavoriteBook.setAdapter(adapter);
        // Runs with editMode false at start. That hides the bars, installs the pull-to-refresh
        // listener and calls onRestore if a listener is set. It must come after the adapter is
        // created, because setEditMode uses it.
        setEditMode(this.editMode);
        ((FavoriteContract.Presenter) mPresenter).loadLocalFavorites();

        // The load-more callback is cleared; this screen only uses pull-to-refresh.
        mSrlRefreshLayout.setOnLoadmoreListener(null);
        mTvEditModeClose.setOnClickListener((View v) -> {
            setEditMode(false);
        });
        mLlDeleteButton.setOnClickListener((View v) -> {
            // The message formats the current selectedCount; for example, 3 selected fills the
            // placeholder with 3. Only the positive button runs deleteSelected. The negative
            // button just closes the dialog. updateDeleteButton keeps this view unclickable while
            // the count is 0.
            DeleteConfirmDialog confirmDialog = DeleteConfirmDialog.getInstance(mContext)
                    .build()
                    .setTitle(getResources().getString(R.string.delete_dialog_title))
                    .setMessage(String.format(getResources().getString(R.string.delete_dialog_message), selectedCount))
                    .setPositiveButton(getResources().getString(R.string.delete_dialog_positive), (View v1) -> {
                        deleteSelected();
                    })
                    .setNegativeButton(getResources().getString(R.string.delete_dialog_negative), null);
            confirmDialog.show();
        });
        mTvEditModeSelectAll.setOnClickListener((View v) -> {
            toggleSelectAll();
        });

    }

    /**
     * Joins the ids of the selected items with commas, for example ids 12 and 40 give "12,40".
     * With nothing selected, the presenter is not called; else the list is reloaded from the local
     * store. Edit mode ends either way.
     */
    private void deleteSelected() {
        String bookIds = null;
        for (BookShelfItem item : adapter.getItems()) {
            if (item.isSelected()) {
                // The first id starts the string, and each later one is appended after a comma.
                bookIds = TextUtils.isEmpty(bookIds) ? item.getBook().getId() : bookIds + "," + item.getBook().getId();
            }
        }
        // The delete call returns before the reload starts, so the reload reads the store after
        // the rows are gone.
        if (!TextUtils.isEmpty(bookIds)) {
            ((FavoriteContract.Presenter) mPresenter).deleteFavorites(bookIds);
            ((FavoriteContract.Presenter) mPresenter).loadLocalFavorites();
        }
        setEditMode(false);
    }

    /**
     * Flips between selecting and clearing everything, based on allSelected, which
     * refreshEditState last set. It writes each flag directly and sets selectedCount to match. It
     * then redraws the whole grid, because these changes do not go through the adapter's selection
     * callback.
     */
    private void toggleSelectAll() {
        if (adapter != null) {
            if (!allSelected) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    items.get(i).setSelected(true);
                }

                // For example, 5 items give a count of 5. refreshEditState then sees the count is
                // not below 5, switches the label to unselect-all and sets allSelected.
                selectedCount = adapter.getItems().size();

                refreshEditState();
            } else {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    items.get(i).setSelected(false);
                }
                selectedCount = 0;
                refreshEditState();
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A count of 0 shows the plain manage title and disables delete. Any other count shows it in
     * the select_num text, for example 2. The select-all label depends on whether the count is
     * below the adapter's item count. With 0 items the count is not below 0, so the label reads
     * unselect-all.
     */
    private void refreshEditState() {
        if (selectedCount == 0) {
            mTvEditModeTitle.setText(mContext.getResources().getString(R.string.Manage));
            updateDeleteButton(false);
        } else {
            mTvEditModeTitle.setText(String.format(mContext.getResources().getString(R.string.select_num), selectedCount));

            updateDeleteButton(true);
        }
        if (selectedCount < adapter.getItems().size()) {
            mTvEditModeSelectAll.setText(getResources().getString(R.string.select_all));
            allSelected = false;
        } else {
            mTvEditModeSelectAll.setText(getResources().getString(R.string.unselect_all));
            allSelected = true;
        }
    }

    private void updateDeleteButton(boolean enabled) {
        if (enabled) {
            mIvDeleteButton.setImageResource(R.drawable.icon_delete_enabled);
            mTvDeleteButton.setTextColor(getResources().getColor(R.color.text_color_enabled));
            // Making the view unclickable stops the confirm dialog from opening while nothing is
            // selected.
            mLlDeleteButton.setClickable(true);
        } else {
            mIvDeleteButton.setImageResource(R.drawable.icon_delete_disabled);
            mTvDeleteButton.setTextColor(getResources().getColor(R.color.text_color_disabled));
            mLlDeleteButton.setClickable(false);
        }
    }

    /**
     * Called with onRestore each time edit mode is turned off.
     */
    public void setBookShelfListener(BookShelfFragment.ScrollRestoreCallback bookShelfListener) {
        this.bookShelfListener = bookShelfListener;
    }

    protected FavoriteContract.Presenter createPresenter() {
        return new FavoritePresenter(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void loadBooks(List<FavoriteBook> books) {
        Logger.d("getHistoryFromLocalFinish");
        favoriteBooks.clear();
        favoriteBooks.addAll(books);
        if (favoriteBooks.size() > 0) {
            List<String> bookIds = new ArrayList<>();
            for (FavoriteBook favoriteBook : favoriteBooks) {
                bookIds.add(favoriteBook.getBook_id());
            }
            ((FavoriteContract.Presenter) mPresenter).loadBooks(bookIds);
        }
    }

    /**
     * Rebuilds items in the order of the local favorites. It keeps only favorites whose id matches
     * a returned book, and drops any that have no match; with none left the empty state shows.
     */
    @Override
    public void showBooks(List<Book> books) {
        Logger.d("getBookInfoFromServerFinish" + favoriteBooks.size());
        items.clear();
        for (FavoriteBook favoriteBook : favoriteBooks) {
            for (Book book : books) {
                Logger.d(book.getId() + "    " + favoriteBook.getBook_id());
                // Ids are compared as strings. The break keeps one item per favorite, even if the
                // server returns the same id twice. Favorites with no matching book are skipped.
                if (favoriteBook.getBook_id().equals(book.getId())) {
                    items.add(new BookShelfItem(book, false));
                    Logger.d(book.getId() + book.getTitle());
                    break;
                }
            }
        }
        // The rebuilt items all start unselected, so the count is reset before the bar is
        // refreshed.
        selectedCount = 0;
        refreshEditState();

        if (items.size() > 0) {
            Logger.d("getBookInfoFromServerFinish books.size =" + items.size());

            mRvFavoriteBook.setVisibility(View.VISIBLE);
            mTvNoFavorite.setVisibility(View.GONE);

            adapter.updateItems(items, false);
        } else {
            // This calls the view's own empty-state method, not the presenter, so nothing is
            // reloaded. It also clears items and finishes the refresh.
            loadLocalFavorites();
            adapter.notifyDataSetChanged();
        }
        mSrlRefreshLayout.finishRefresh();
    }

    @Override
    public void loadLocalFavorites() {
        // Called when the local store has no favorites (or cannot be read), and when none of them
        // came back from the server: shows the empty state and clears the list.
        mRvFavoriteBook.setVisibility(View.GONE);
        mTvNoFavorite.setVisibility(View.VISIBLE);
        // Resetting the count along with clearing items keeps the two consistent for
        // refreshEditState.
        selectedCount = 0;
        items.clear();

        // Ends any pull-to-refresh in progress, since this path never reaches showBooks.
        mSrlRefreshLayout.finishRefresh();
    }

    /**
     * Counts only favorites that were matched to a server book in the last showBooks, not every
     * row in the local store.
     */
    public int getFavoriteCount() {
        return items.size();
    }

    public void setEditMode(boolean editMode) {
        // Depends on the adapter from initView.
        adapter.setSelectionMode(editMode);
        this.editMode = editMode;
        if (editMode) {
            mFlDeleteBar.setVisibility(View.VISIBLE);
            mRlEditModeBar.setVisibility(View.VISIBLE);
            // Entering edit mode plays the slide-in animation on the delete bar. Leaving it plays
            // the slide-out animation.
            mFlDeleteBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_dialog_in));
            mSrlRefreshLayout.setEnableRefresh(false);
        } else {
            mFlDeleteBar.setVisibility(View.GONE);
            mRlEditModeBar.setVisibility(View.GONE);
            mFlDeleteBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_dialog_out));
            mSrlRefreshLayout.setEnableRefresh(true);
            // Installed again every time edit mode turns off. A pull then restarts the whole load
            // from the local store.
            mSrlRefreshLayout.setOnRefreshListener(refreshlayout -> {
                ((FavoriteContract.Presenter) mPresenter).loadLocalFavorites();
            });

            if (bookShelfListener != null) {
                bookShelfListener.onRestore();
            }
        }
    }

}
