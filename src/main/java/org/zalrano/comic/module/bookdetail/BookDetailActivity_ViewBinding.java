/*
 * Connects BookDetailActivity's annotated fields and back-button handler to views in the inflated
 * layout. The constructor looks up each id in source, casts the view to the field's type and
 * assigns it into the target. The required lookups throw when an id is missing or the view has
 * another type, naming the field in the message. The back view gets a debouncing click listener
 * that calls closeActivity. unbind is a one-shot teardown that nulls every field and drops the
 * click listener; a second call throws.
 */
package org.zalrano.comic.module.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.MediaImageView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View backClickView;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mIvBack field and the closeActivity click, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'closeActivity'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backClickView = view;
    // The debouncing listener keeps rapid repeat taps from each calling closeActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mFlTitleBar = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mFlTitleBar'", FrameLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    target.mFlBookTitle = Utils.findRequiredViewAsType(source, R.id.fl_book_title, "field 'mFlBookTitle'", FrameLayout.class);
    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mIvBookCover'", MediaImageView.class);
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mTvBookCreator = Utils.findRequiredViewAsType(source, R.id.tv_book_creator, "field 'mTvBookCreator'", TextView.class);
    target.mIvAddFavorite = Utils.findRequiredViewAsType(source, R.id.iv_add_favorite_btn, "field 'mIvAddFavorite'", ImageView.class);
    target.mTvStartRead = Utils.findRequiredViewAsType(source, R.id.tv_start_read, "field 'mTvStartRead'", TextView.class);
    target.mTvBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_book_intro, "field 'mTvBookIntro'", TextView.class);
    target.mFlexTag = Utils.findRequiredViewAsType(source, R.id.flex_tag, "field 'mFlexTag'", FlexboxLayout.class);
    target.mTvUpdateDate = Utils.findRequiredViewAsType(source, R.id.tv_update_date, "field 'mTvUpdateDate'", TextView.class);
    target.mRvBookChapters = Utils.findRequiredViewAsType(source, R.id.rv_book_chapters, "field 'mRvBookChapters'", RecyclerView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mFlAdHolder = Utils.findRequiredViewAsType(source, R.id.fl_adplaceholder, "field 'mFlAdHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above and throws instead of
    // clearing again.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mFlTitleBar = null;
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mIvBlur = null;
    target.mFlBookTitle = null;
    target.mIvBookCover = null;
    target.mTvBookTitle = null;
    target.mTvBookCreator = null;
    target.mIvAddFavorite = null;
    target.mTvStartRead = null;
    target.mTvBookIntro = null;
    target.mFlexTag = null;
    target.mTvUpdateDate = null;
    target.mRvBookChapters = null;
    target.mTvEmptyView = null;
    target.mFlAdHolder = null;

    // Removes the listener, whose anonymous class holds the target activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
