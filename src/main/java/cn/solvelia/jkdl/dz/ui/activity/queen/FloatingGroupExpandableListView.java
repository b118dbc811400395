package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group being scrolled through floating at the
 * top of the list, until the next group's header pushes it up. A tap on the floating header acts
 * like a tap on that group's own row. Its adapter is given as a WrapperExpandableListAdapter.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	private WrapperExpandableListAdapter mAdapter;

	/**
	 * The group whose header floats now, or -1 when none does.
	 */
	private int mFloatingGroupPosition = -1;
	private View mFloatingGroupView;
	/**
	 * Top of the floating header, relative to this view; below the top padding when the next
	 * group's header pushes it up.
	 */
	private int mFloatingGroupTop;

	private boolean mTouchOnFloatingGroup;
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	public FloatingGroupExpandableListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (!(adapter instanceof WrapperExpandableListAdapter)) {
			throw new IllegalArgumentException("The adapter must be a WrapperExpandableListAdapter");
		}
		mAdapter = (WrapperExpandableListAdapter) adapter;
		mFloatingGroupPosition = -1;
		mFloatingGroupView = null;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateFloatingGroup();
		if (mFloatingGroupPosition == -1) {
			return;
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		canvas.translate(getPaddingLeft(), mFloatingGroupTop);
		mFloatingGroupView.draw(canvas);
		canvas.restore();
	}

	/**
	 * Finds the expanded group that the first visible row belongs to, binds its header and works
	 * out where it goes.
	 */
	private void updateFloatingGroup() {
		mFloatingGroupPosition = -1;
		if (mAdapter == null || getChildCount() == 0) {
			return;
		}
		final int firstPosition = getFirstVisiblePosition();
		final long packed = getExpandableListPosition(firstPosition);
		final int type = getPackedPositionType(packed);
		if (type == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		final int group = getPackedPositionGroup(packed);
		if (!isGroupExpanded(group) || mAdapter.getChildrenCount(group) == 0) {
			return;
		}
		// The group's own row, fully in view at the top, needs no floating copy.
		if (type == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}

		mFloatingGroupView = mAdapter.getGroupView(group, true, mFloatingGroupView, this);
		measureFloatingGroupView();
		final int height = mFloatingGroupView.getMeasuredHeight();

		int top = getPaddingTop();
		if (group + 1 < mAdapter.getGroupCount()) {
			final int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
			final int index = nextFlat - firstPosition;
			if (index >= 0 && index < getChildCount()) {
				final int nextTop = getChildAt(index).getTop();
				if (nextTop < top + height) {
					top = nextTop - height;
				}
			}
		}
		mFloatingGroupTop = top;
		mFloatingGroupPosition = group;
	}

	private void measureFloatingGroupView() {
		final int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = mFloatingGroupView.getLayoutParams();
		final int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mFloatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		mFloatingGroupView.layout(0, 0, mFloatingGroupView.getMeasuredWidth(),
				mFloatingGroupView.getMeasuredHeight());
	}

	/**
	 * A tap on the floating header clicks that group. A drag that starts on it still scrolls the
	 * list, since the events go on to the list until the tap is sure.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mTouchOnFloatingGroup = mFloatingGroupPosition != -1 && mFloatingGroupView != null
					&& ev.getY() >= mFloatingGroupTop
					&& ev.getY() < mFloatingGroupTop + mFloatingGroupView.getHeight();
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (mTouchOnFloatingGroup && action == MotionEvent.ACTION_MOVE) {
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mTouchOnFloatingGroup = false;
			}
		} else if (mTouchOnFloatingGroup && action == MotionEvent.ACTION_UP) {
			mTouchOnFloatingGroup = false;
			// The row under the header must not take this tap as its own.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			final int group = mFloatingGroupPosition;
			if (group != -1) {
				playSoundEffect(SoundEffectConstants.CLICK);
				performItemClick(mFloatingGroupView, getFlatListPosition(getPackedPositionForGroup(group)),
						mAdapter.getGroupId(group));
			}
			return true;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			mTouchOnFloatingGroup = false;
		}
		return super.dispatchTouchEvent(ev);
	}
}
