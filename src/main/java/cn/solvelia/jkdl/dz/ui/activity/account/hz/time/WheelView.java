/*
 * Draws a vertical picker that shows the current adapter item in a shaded centre band with its
 * neighbours above and below, and moves the selection by drags or taps. A drag builds up a pixel
 * offset that shifts the drawn text; each time the offset passes half an item height, the
 * selection steps by one and the offset is reduced by a full item. Every selection change goes
 * through setCurrentItem, which notifies the registered listeners. Cyclic mode wraps indexes past
 * either end with a modulo, otherwise movement stops at the ends.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮视图
 * 上下拖动选择 WheelAdapter 提供的项目, 松手后停在最近的一项
 */
public class WheelView extends View {

	/** 可见项目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/** 文字大小(像素), 由 WheelMain 按屏幕高度设置 */
	public int TEXT_SIZE = 24;

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;
	/**
	 * Fixed at five; it sets both the measured height and how many rows are drawn around the
	 * centre.
	 */
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	private boolean mCyclic = false;
	private String mLabel;

	private Paint mItemPaint;
	private Paint mCenterPaint;
	private Paint mBandPaint;

	// 拖动
	private boolean mIsScrolling;
	private float mLastTouchY;
	/**
	 * Pixel shift of the drawn items from the current drag. It is reset to 0 on release and when a
	 * new adapter is set.
	 */
	private int mScrollOffset;

	/**
	 * Listeners are called from setCurrentItem whenever the selection really changes.
	 */
	private List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor ends here, so the paints exist before any measure or draw.
	 */
	private void init() {
		mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mItemPaint.setColor(Color.GRAY);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setColor(Color.BLACK);
		mCenterPaint.setTextAlign(Paint.Align.CENTER);
		mCenterPaint.setFakeBoldText(true);
		mBandPaint = new Paint();
		mBandPaint.setColor(0x3333b5e5);
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// Clamps the selection to the last item when the new adapter is shorter, so going from 31
		// days to 28 moves index 30 to 27. No listeners fire for this change, and an empty adapter
		// leaves index 0.
		if (mAdapter != null && mCurrentItem >= mAdapter.getItemsCount()) {
			mCurrentItem = Math.max(0, mAdapter.getItemsCount() - 1);
		}
		// Any drag offset belongs to the old items, so it is dropped.
		mScrollOffset = 0;
		// A layout is requested because the widest item, and so the measured width, may change.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项, 超出范围时循环滚轮取模, 否则忽略
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items the call is ignored, so the adapter must be set first.
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (mCyclic) {
				// The double modulo keeps negative indexes in range: with count 12, index -1 gives
				// 11 and index 13 gives 1.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// Listeners fire only on a real change and after mCurrentItem is updated, so
		// getCurrentItem already returns the new value inside them.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChangingListeners(old, mCurrentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Listeners run in the order they were added, on the thread that changed the selection.
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemHeight() {
		// Each row is twice the text size, so 24 px text gives 48 px rows and a 240 px tall view
		// with five visible items.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Text size is applied before measuring, so the width reflects the current TEXT_SIZE.
		mItemPaint.setTextSize(TEXT_SIZE);
		mCenterPaint.setTextSize(TEXT_SIZE);
		// Width comes from a string of zeros as long as the longest item, plus the label, with one
		// text size of padding on each side; maxLen 4 and label 年 measure "0000年".
		int maxLen = mAdapter != null ? mAdapter.getMaximumLength() : 2;
		StringBuilder sample = new StringBuilder();
		for (int i = 0; i < maxLen; i++) {
			sample.append('0');
		}
		if (mLabel != null) {
			sample.append(mLabel);
		}
		int width = (int) mCenterPaint.measureText(sample.toString()) + TEXT_SIZE * 2;
		int height = getItemHeight() * mVisibleItems;
		// resolveSize lets an exact or smaller parent spec override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private String getItemText(int index) {
		if (mAdapter == null) {
			return null;
		}
		int count = mAdapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		// Non-cyclic wheels show nothing beyond either end; cyclic ones wrap the same way
		// setCurrentItem does.
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return mAdapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mItemPaint.setTextSize(TEXT_SIZE);
		mCenterPaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;

		// 选中项背景
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, mBandPaint);

		// Draws one extra item past each edge, so five visible items give i from -3 to 3, and rows
		// sliding in during a drag are already drawn.
		int half = mVisibleItems / 2 + 1;
		// drawText takes a baseline, so this offset centres the text vertically on the row's y
		// coordinate.
		float baseline = -(mCenterPaint.ascent() + mCenterPaint.descent()) / 2;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(mCurrentItem + i);
			if (text == null) {
				continue;
			}
			// Item i sits i rows from the centre, shifted by the current drag offset.
			float y = centerY + i * itemHeight + mScrollOffset + baseline;
			// Only the centre item gets the label appended.
			if (i == 0 && mLabel != null) {
				text = text + mLabel;
			}
			canvas.drawText(text, centerX, y, i == 0 ? mCenterPaint : mItemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed when the view is disabled or has no adapter, so they do not
		// reach views below.
		if (!isEnabled() || mAdapter == null) {
			return true;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Any move, however small, marks a drag, so the release is then not treated as a tap.
			mIsScrolling = true;
			mScrollOffset += (int) (event.getY() - mLastTouchY);
			mLastTouchY = event.getY();
			// 向下拖动显示前一项, 向上拖动显示后一项
			while (mScrollOffset > itemHeight / 2 && canMove(-1)) {
				// The offset drops by a full row while the selection moves back one, so the drawn
				// text stays in place; with 48 px rows an offset of 30 becomes -18.
				mScrollOffset -= itemHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			// A fast drag can cross several rows in one event, so these loops step once per row
			// crossed.
			while (mScrollOffset < -itemHeight / 2 && canMove(1)) {
				mScrollOffset += itemHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap's step counts rows from the centre: with 48 px rows in a 240 px view, a tap at
			// y 200 gives floor((200 - 120 + 24) / 48) = 2.
			if (!mIsScrolling && event.getAction() == MotionEvent.ACTION_UP) {
				// 点击上下的项目, 移到该项
				int step = (int) Math.floor((event.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
				if (step != 0 && canMove(step)) {
					setCurrentItem(mCurrentItem + step);
				}
			}
			// The offset always snaps back on release, so the wheel settles on the selected item.
			mScrollOffset = 0;
			mIsScrolling = false;
			invalidate();
			break;
		}
		return true;
	}

	private boolean canMove(int step) {
		if (mCyclic) {
			return true;
		}
		int target = mCurrentItem + step;
		// Non-cyclic moves are allowed only while the target stays inside the adapter;
		// onTouchEvent has already checked that the adapter is not null.
		return target >= 0 && target < mAdapter.getItemsCount();
	}
}
