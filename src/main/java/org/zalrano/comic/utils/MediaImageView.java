/*
 * ImageView that first paints a rounded color block taken from an ImageBean, then loads the bean's
 * image through ImageLoader once the view has a measured size, and can outline itself with a
 * rounded stroke. The rect field is refreshed in onMeasure and shared by the background ColorShape
 * and the border in onDraw, so both match the current measured bounds.
 */
package org.zalrano.comic.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.common.R;
import org.zalrano.comic.common.utils.DisplayUtil;
import org.zalrano.comic.common.utils.Utils;

public class MediaImageView extends AppCompatImageView {
	private RectF rect;
	private Paint paint;

	private int cornerRadius;
	private boolean roundCorners;

	private ShapeDrawable drawable;
	private ColorShape shape;

	public MediaImageView(Context context) {
		this(context, null);
	}

	public MediaImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		initPaint();
		initShapes();
	}

	private void readAttributes(Context context, @Nullable AttributeSet attrs) {
		// Attributes are read by index in the MediaImageView styleable. Index 0 is the corner
		// radius in pixels, default 0, and index 1 turns the border on, default true.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaImageView);
		cornerRadius = typedArray.getDimensionPixelSize(0, 0);
		roundCorners = typedArray.getBoolean(1, true);
		typedArray.recycle();
	}

	private void initPaint() {
		// Stroke-only paint, 2 pixels wide, used for the border drawn in onDraw.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFE7EDEC);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	private void initShapes() {
		rect = new RectF();
		shape = new ColorShape();
		drawable = new ShapeDrawable();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	public void loadImage(final ImageBean bean, final int width_dp, final int height_dp) {
		if (bean == null) return;
		setColorBlock(bean);
		// Posting defers loading until after layout. While the measured width is still 0, the
		// runnable reposts itself every 100 ms, so it keeps retrying until the view is measured.
		post(new Runnable() {
			@Override
			public void run() {
				if (getMeasuredWidth() == 0) {
					// not measured yet, try again later
					postDelayed(this, 100);
				} else {
					loadWithGlide(bean, width_dp, height_dp);
				}
			}
		});
	}

	private void setColorBlock(ImageBean bean) {
		// Fallback used when the bean's color is null or cannot be parsed by Color.parseColor.
		int color = 0XFFEFEFEF;
		try {
			color = Color.parseColor(bean.getColor());
		} catch (Exception ignore) {}
		shape.setColor(color);
		drawable.setShape(shape);
		setBackground(drawable);
	}

	private void loadWithGlide(final ImageBean bean, final int width_dp, final int height_dp) {
		String url = bean.getId();
		// An empty id skips loading and leaves only the color block. The dp sizes are converted to
		// pixels here, so ImageLoader uses them as given.
		if(!TextUtils.isEmpty(url)){
			ImageLoader.request(Utils.getApp(), url)
					.setWidthPx(DisplayUtil.dp2px(width_dp))
					.setHeightPx(DisplayUtil.dp2px(height_dp))
					.into(this);
		}
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		if (roundCorners) canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private class ColorShape extends Shape {
		private int color;

		/**
		 * Uses the paint passed in by ShapeDrawable, not the border paint, and fills the outer
		 * view's rect with the same corner radius.
		 */
		@Override
		public void draw(Canvas canvas, Paint paint) {
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}

		public void setColor(int color) {
			this.color = color;
		}
	}
}
