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
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.MediaImageView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  private View backClickView;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.iv_back, "field 'mIvBack' and method 'closeActivity'");
    target.mIvBack = b_2.b(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so unbind can detach the click listener.
    backClickView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.closeActivity();
      }
    });
    target.mTvTitle = b_2.a(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = b_2.a(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mFlTitleBar = b_2.a(source, R.id.fl_title_bar, "field 'mFlTitleBar'", FrameLayout.class);
    target.mRefreshLayout = b_2.a(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = b_2.a(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mIvBlur = b_2.a(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    target.mFlBookTitle = b_2.a(source, R.id.fl_book_title, "field 'mFlBookTitle'", FrameLayout.class);
    target.mIvBookCover = b_2.a(source, R.id.iv_book_cover, "field 'mIvBookCover'", MediaImageView.class);
    target.mTvBookTitle = b_2.a(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mTvBookCreator = b_2.a(source, R.id.tv_book_creator, "field 'mTvBookCreator'", TextView.class);
    target.mIvAddFavorite = b_2.a(source, R.id.iv_add_favorite_btn, "field 'mIvAddFavorite'", ImageView.class);
    target.mTvStartRead = b_2.a(source, R.id.tv_start_read, "field 'mTvStartRead'", TextView.class);
    target.mTvBookIntro = b_2.a(source, R.id.tv_book_intro, "field 'mTvBookIntro'", TextView.class);
    target.mFlexTag = b_2.a(source, R.id.flex_tag, "field 'mFlexTag'", FlexboxLayout.class);
    target.mTvUpdateDate = b_2.a(source, R.id.tv_update_date, "field 'mTvUpdateDate'", TextView.class);
    target.mRvBookChapters = b_2.a(source, R.id.rv_book_chapters, "field 'mRvBookChapters'", RecyclerView.class);
    target.mTvEmptyView = b_2.a(source, R.id.empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mFlAdHolder = b_2.a(source, R.id.fl_adplaceholder, "field 'mFlAdHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listener drops the reference it holds to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
