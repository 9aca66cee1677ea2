/*
 * Adds spacing around RecyclerView items by working out each item's offsets from the column its
 * position falls in.
 */
package org.zalrano.comic.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (px) for a vertical list or grid of spanCount columns; spanCount must equal the
 * layout manager's (1 for a plain list). Items are taken to fill one column each, row by row.
 * With includeEdge the outer edges get the spacing too, otherwise only the gaps between items.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // an item being removed keeps its place
            position = parent.getChildLayoutPosition(view);
        }
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Take spanCount 3 and spacing 30. With includeEdge the columns get left/right 30/10,
        // 20/20 and 10/30, so each gives up 40 px. Without it they get 0/20, 10/10 and 20/0, 20 px
        // each.
        int column = position % spanCount;
        // the column shares split so that every column ends up equally wide
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing and every row gets bottom spacing, so the gap
            // between rows is never doubled.
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets a top gap and no row gets a bottom one, so only the
            // gaps between rows are spaced.
            outRect.top = position >= spanCount ? spacing : 0;
            outRect.bottom = 0;
        }
    }
}
