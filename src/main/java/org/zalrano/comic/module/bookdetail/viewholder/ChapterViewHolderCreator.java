/*
 * Supplies chapter rows to MultipleAdapter. onCreateViewHolder builds a ChapterViewHolder on
 * item_chapter for any viewType. The adapter's onBind casts the item to Chapter and writes its
 * title into mTvChapter.
 */
package org.zalrano.comic.module.bookdetail.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.book.Chapter;

public class ChapterViewHolderCreator extends MultipleAdapter.ViewHolderCreator {

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ChapterViewHolder(parent);
	}

	/**
	 * An inner, non-static class, so each holder keeps a reference to the creator that built it.
	 */
	public class ChapterViewHolder extends MViewHolder {

		@BindView(R.id.tv_chapter)
		TextView mTvChapter;

		private Context context;

		public ChapterViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_chapter);
			context = parent.getContext();
		}


		@Override
		public void onBind(Object data, int position) {
			// Any item routed here must be a Chapter, or the cast throws ClassCastException.
			bindChapter((Chapter) data, position);
		}

		public void bindChapter(Chapter chapter, int position) {
			mTvChapter.setText(chapter.getTitle());
		}
	}
}
