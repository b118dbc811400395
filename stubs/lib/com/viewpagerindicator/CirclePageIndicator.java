/*
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator (not the library's own code).
 * The library is not served by any reachable repository; this is a small dot view written from
 * the app's callers (setViewPager from code, the class name as an XML tag), with only the
 * members they need.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the filled dot follows the current page as the
 * pager scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int PAGE_COLOR = 0xFFCCCCCC; // dots of the other pages
	private static final int STROKE_COLOR = 0xFF999999; // outline of every dot
	private static final int FILL_COLOR = 0xFF2E8BD8; // the current page's dot

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(PAGE_COLOR);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(STROKE_COLOR);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(FILL_COLOR);
	}

	/**
	 * Binds the indicator to a pager that already has its adapter, and listens to its pages.
	 */
	public void setViewPager(ViewPager view) {
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		mPageOffset = 0;
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float gap = mRadius * 3; // centre to centre
		float rowWidth = (count - 1) * gap;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * gap;
			canvas.drawCircle(cx, cy, mRadius, mPaintPage);
			canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
		}
		float fillX = left + (mCurrentPage + mPageOffset) * gap;
		canvas.drawCircle(fillX, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mRadius + 1);
		int wantedH = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedH, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		mPageOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
