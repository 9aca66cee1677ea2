/*
 * Shows local reading history as a three-column grid of books and lets the user pick entries and
 * delete them. Loading runs in two steps: the presenter's loadLocalHistory ends in
 * showLocalHistory, which sends the history ids to queryBookInfo, and showBookInfo then builds
 * bookItems and hands them to the adapter. setEditMode switches between browsing and selecting. In
 * edit mode, selection changes move selectedCount, and updateEditModeUi turns that count into the
 * title, the delete button state and the select-all label.
 */
package org.zalrano.comic.module.bookshelf.history;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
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
import java.util.Iterator;
import java.util.List;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseLazyFragment;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.bookshelf.BookShelfFragment;
import org.zalrano.comic.module.bookshelf.dialog.DeleteConfirmDialog;
import org.zalrano.comic.module.bookshelf.model.BookShelfItem;
import org.zalrano.comic.module.bookshelf.viewholder.SelectableBookAdapter;

public class HistoryFragment extends BaseLazyFragment implements HistoryContract.View {
  @BindView(R.id.tv_edit_mode_close)
  TextView mTvEditModeClose;
  @BindView(R.id.iv_delete_button)
  ImageView mIvDeleteButton;
  @BindView(R.id.tv_delete_button)
  TextView mTvDeleteButton;
  @BindView(R.id.ll_delete_button)
  LinearLayout mLlDeleteButton;
  @BindView(R.id.fl_delete_bar)
  FrameLayout mFlDeleteBar;
  @BindView(R.id.rl_edit_mode_bar)
  RelativeLayout mRlEditModeBar;
  @BindView(R.id.tv_edit_mode_select_all)
  TextView mTvEditModeSelectAll;
  @BindView(R.id.tv_edit_mode_title)
  TextView mTvEditModeTitle;
  @BindView(R.id.recyclerView)
  RecyclerView mRvHistoryBook;
  @BindView(R.id.tv_no_history) TextView mTvNoHistory;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mSrlRefreshLayout;
  /**
   * Moved by one on each selection change and set outright by toggleSelectAll; it is never
   * recounted from the items, and showBookInfo and showEmpty reset it to 0.
   */
  private int selectedCount = 0;
  SelectableBookAdapter adapter;
  /**
   * History from the last showLocalHistory call; its order decides the order of the grid built in
   * showBookInfo.
   */
  private List<HistoryBook> historyBooks = new ArrayList<>();
  /**
   * Items handed to the adapter; deleteSelectedBooks and toggleSelectAll read and set selection on
   * these objects.
   */
  private List<BookShelfItem> bookItems = new ArrayList<BookShelfItem>();
  private boolean editMode = false;
  /**
   * Set only by updateEditModeUi; tells toggleSelectAll whether the next tap selects or clears
   * everything.
   */
  private boolean allSelected = false;
  private BookShelfFragment.ScrollRestoreCallback bookShelfCallback;

  @Override
  protected IBasePresenter initPresenter() {
    return createPresenter();
  }

  @Override
  public void showLoading(String title) {
  }

  @Override
  public void hideLoading() {
  }

  /**
   * Turning edit mode on disables pull-to-refresh, because a reload would rebuild the items being
   * selected. Turning it off restores refresh and then tells the bookshelf callback, if one is
   * set.
   */
  public void setEditMode(boolean editMode) {
    adapter.setSelectionMode(editMode);
    this.editMode = editMode;
    if (editMode) {
      mFlDeleteBar.setVisibility(View.VISIBLE);
      mRlEditModeBar.setVisibility(View.VISIBLE);
      Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_dialog_in);
      mFlDeleteBar.startAnimation(animation);
      mSrlRefreshLayout.setEnableRefresh(false);
    } else {
      mFlDeleteBar.setVisibility(View.GONE);
      mRlEditModeBar.setVisibility(View.GONE);
      Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.translate_dialog_out);
      mFlDeleteBar.startAnimation(am);
      mSrlRefreshLayout.setEnableRefresh(true);
      // A refresh ends in showBookInfo or showEmpty, and both call finishRefresh; the listener is
      // set again on each exit, replacing the previous one.
      mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> ((HistoryContract.Presenter) mPresenter).loadLocalHistory());
      if (bookShelfCallback != null) {
        bookShelfCallback.onRestore();
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_bookshelf_history;
  }

  @Override
  protected void initView() {
    mRvHistoryBook.setVisibility(View.VISIBLE);
    mTvNoHistory.setVisibility(View.GONE);
    mRvHistoryBook.setLayoutManager(new GridLayoutManager(mContext, 3));
    mRvHistoryBook.addItemDecoration(new SpaceItemDecoration(3, 60, true));
    // The adapter must exist before setEditMode below, which calls it.
    adapter = new SelectableBookAdapter(getContext());
    adapter.updateItems(bookItems, false);
    adapter.setListener(new SelectableBookAdapter.BookSelectionListener() {
      @Override
      public void onItemClick(int position, List<BookShelfItem> items) {
        BookShelfItem bookItem = items.get(position);
        BookDetailActivity.start(getActivity(), bookItem.getBook().getId());
      }

      @Override
      public void onSelectionChanged(boolean selected, List<BookShelfItem> items) {
        if (selected) {
          // Selecting two items and clearing one leaves 1, and the title then reads select_num
          // formatted with 1.
          selectedCount++;
        } else {
          selectedCount--;
        }
        updateEditModeUi();
      }
    });
    mRvHistoryBook.setAdapter(adapter);
    // With editMode false this registers the refresh listener and fires bookShelfCallback if it is
    // already set.
    setEditMode(editMode);

    ((HistoryContract.Presenter) mPresenter).loadLocalHistory();
    mSrlRefreshLayout.setOnLoadmoreListener(null);
    mTvEditModeClose.setOnClickListener(view -> setEditMode(false));
    mLlDeleteButton.setOnClickListener(view -> {
      // The message is formatted with the current selectedCount, e.g. 3; only the positive button
      // runs deleteSelectedBooks, and the negative one has no listener.
      DeleteConfirmDialog.getInstance(mContext).build()
          .setTitle(getResources().getString(R.string.delete_dialog_title))
          .setMessage(String.format(getResources().getString(R.string.delete_dialog_message),
              selectedCount))
          .setPositiveButton(getResources().getString(R.string.delete_dialog_positive),
              view1 -> deleteSelectedBooks())
          .setNegativeButton(getResources().getString(R.string.delete_dialog_negative), null)
          .show();
    });
    mTvEditModeSelectAll.setOnClickListener(v -> toggleSelectAll());
  }

  /**
   * Joins the ids of selected items with commas in list order, e.g. ids 12, 40 and 7 give
   * "12,40,7". With nothing selected, deleteBooks is not called; else the list is reloaded from the
   * local history. Edit mode is left either way. The int returned by deleteBooks is not used.
   */
  private void deleteSelectedBooks() {
    // Starts null; TextUtils.isEmpty treats null as empty, so the first selected id begins the
    // string and later ids follow commas.
    String book_ids = null;
    for (Iterator<BookShelfItem> it = bookItems.iterator(); it.hasNext(); ) {
      BookShelfItem bookShelfItem = it.next();
      if (bookShelfItem.isSelected()) {
        if (TextUtils.isEmpty(book_ids)) {
          book_ids = bookShelfItem.getBook().getId();
        } else {
          book_ids = book_ids + "," + bookShelfItem.getBook().getId();
        }
      }
    }
    // The delete is called before the reload, so the reload reads history after deleteBooks has
    // returned.
    if (!TextUtils.isEmpty(book_ids)) {
      Logger.d("book_ids = " + book_ids);
      ((HistoryContract.Presenter) mPresenter).deleteBooks(book_ids);
      ((HistoryContract.Presenter) mPresenter).loadLocalHistory();
    }
    setEditMode(false);
  }

  /**
   * With 5 items and 2 selected, allSelected is false, so all 5 are marked, selectedCount becomes
   * 5 and the label turns to unselect_all. A second tap clears all of them and sets 0.
   * notifyDataSetChanged redraws the check states.
   */
  private void toggleSelectAll() {
    if (adapter != null) {
      if (!allSelected) {
        //非全选,则点击全选
        for (int i = 0; i < adapter.getItems().size(); i++) {
          bookItems.get(i).setSelected(true);
        }
        selectedCount = adapter.getItems().size();
        updateEditModeUi();
      } else {
        int size = adapter.getItems().size();
        for (int i = 0; i < size; i++) {
          bookItems.get(i).setSelected(false);
        }
        selectedCount = 0;
        updateEditModeUi();
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The select-all label compares the count with the adapter's item count: 2 of 5 shows select_all
   * and 5 of 5 shows unselect_all. With no items, 0 is not below 0, so allSelected becomes true.
   */
  private void updateEditModeUi() {
    if (selectedCount == 0) {
      mTvEditModeTitle.setText(mContext.getResources().getString(R.string.Manage));
      setDeleteButtonEnabled(false);
    } else {
      mTvEditModeTitle.setText(
          String.format(mContext.getResources().getString(R.string.select_num), selectedCount));
      setDeleteButtonEnabled(true);
    }
    //如果选择数小于总数，为全选
    if (selectedCount < adapter.getItems().size()) {
      mTvEditModeSelectAll.setText(getResources().getString(R.string.select_all));
      allSelected = false;
    } else {
      mTvEditModeSelectAll.setText(getResources().getString(R.string.unselect_all));
      allSelected = true;
    }
  }

  /**
   * Clickability is switched along with the look, so with nothing selected the delete row cannot
   * open the dialog.
   */
  private void setDeleteButtonEnabled(boolean enabled) {
    if (enabled) {
      mIvDeleteButton.setImageResource(R.drawable.icon_delete_enabled);
      mTvDeleteButton.setTextColor(getResources().getColor(R.color.text_color_enabled));
      mLlDeleteButton.setClickable(true);
    } else {
      mIvDeleteButton.setImageResource(R.drawable.icon_delete_disabled);
      mTvDeleteButton.setTextColor(getResources().getColor(R.color.text_color_disabled));
      mLlDeleteButton.setClickable(false);
    }
  }

  public void setEditModeListener(BookShelfFragment.ScrollRestoreCallback callback) {
    this.bookShelfCallback = callback;
  }

  /**
   * initPresenter returns this object, and every cast of mPresenter to HistoryContract.Presenter
   * here depends on it.
   */
  protected HistoryContract.Presenter createPresenter() {
    return new HistoryPresenter(this);
  }

  /**
   * An empty list sends no query; ids are sent in history order.
   */
  @Override
  public void showLocalHistory(List<HistoryBook> historyBooks) {
    Logger.d("getHistoryFromLocalFinish");
    this.historyBooks.clear();
    this.historyBooks.addAll(historyBooks);
    if (this.historyBooks.size() > 0) {
      List<String> queryIds = new ArrayList<>();
      for (HistoryBook book : this.historyBooks) {
        queryIds.add(book.getBook_id());
      }
      ((HistoryContract.Presenter) mPresenter).queryBookInfo(queryIds);
    }
  }

  /**
   * Each history entry takes the first returned book with the same id, so the grid follows history
   * order, not server order. History ids 7, 3, 9 with books 3 and 7 returned give items 7, 3; id 9
   * is dropped.
   */
  @Override
  public void showBookInfo(List<Book> books) {
    Logger.d("getBookInfoFromServerFinish" + historyBooks.size());
    bookItems.clear();
    for (HistoryBook historyBook : historyBooks) {
      for (Book book : books) {
        Logger.d(book.getId() + "    " + historyBook.getBook_id());
        if (historyBook.getBook_id().equals(book.getId())) {
          bookItems.add(new BookShelfItem(book, false));
          Logger.d(book.getId() + book.getTitle());
          break;
        }
      }
    }
    // The items were rebuilt unselected, so the counter restarts and the edit bar is refreshed to
    // match.
    selectedCount = 0;
    updateEditModeUi();
    if (bookItems.size() > 0) {
      Logger.d("getBookInfoFromServerFinish books.size =" + bookItems.size());
      mRvHistoryBook.setVisibility(View.VISIBLE);
      mTvNoHistory.setVisibility(View.GONE);
      adapter.updateItems(bookItems, false);
    }
    mSrlRefreshLayout.finishRefresh();
  }

  @Override
  public void showEmpty() {
    mRvHistoryBook.setVisibility(View.GONE);
    mTvNoHistory.setVisibility(View.VISIBLE);
    selectedCount = 0;
    bookItems.clear();
    mSrlRefreshLayout.finishRefresh();
  }

  /**
   * Size of the list from the last showBookInfo, or 0 after showEmpty.
   */
  public int getBookCount() {
    return bookItems.size();
  }
}
