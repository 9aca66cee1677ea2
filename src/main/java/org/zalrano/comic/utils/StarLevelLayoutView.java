/*
 * Builds its five ImageView children once in init, which every constructor calls. After that,
 * setRating only swaps each child's drawable, so child count and order never change. setRating
 * casts children 0 to 4 to ImageView, so any other child added to this layout at those positions
 * would make it fail.
 */
package org.zalrano.comic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A horizontal row of five stars, the first `rating` of them filled (framework star_on/star_off
 * drawables). Starts with none filled.
 */
public class StarLevelLayoutView extends LinearLayout {

    private static final int MAX_STARS = 5;

    public StarLevelLayoutView(Context context) {
        super(context);
        init(context);
    }

    public StarLevelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarLevelLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_STARS; i++) {
            ImageView star = new ImageView(context);
            // fits the row's height when it has one, otherwise the drawable's own size
            star.setAdjustViewBounds(true);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // WRAP_CONTENT width with MATCH_PARENT height lets each star take the row's height and
            // size its width from the drawable.
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Sets the star_off drawable on all five, so the row has content and a size before any
        // rating is given.
        setRating(0);
    }

    /**
     * Fills the first rating stars (clamped to 0..5) and empties the rest.
     */
    public void setRating(int rating) {
        // Clamps any int: 7 fills all 5 stars and -2 fills none.
        int filled = Math.max(0, Math.min(MAX_STARS, rating));
        for (int i = 0; i < MAX_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i < filled ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }
}
