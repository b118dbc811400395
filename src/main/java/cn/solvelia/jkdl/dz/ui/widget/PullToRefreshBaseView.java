/*
 * A vertical LinearLayout puts a header, hidden by negative padding, above a view built by the
 * subclass that fills the rest of the height. onInterceptTouchEvent watches each gesture and takes
 * it over once a downward move passes the touch slop while isReadyForPull holds. onTouchEvent then
 * moves the header and, on release, either starts a refresh and calls the listener or hides the
 * header again. Both methods share mInitialMotionY and mIsBeingDragged. While refreshing, both
 * return false, so every touch goes to the inner view until onRefreshComplete.
 */
package cn.solvelia.jkdl.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

/**
 * 下拉刷新容器：上面是隐藏的刷新头部，下面是可刷新的视图（由子类创建）。
 * 可刷新视图已滚到顶部时继续下拉，头部随手指拉出；超过头部高度后松开即进入“正在刷新”
 * 并回调 OnRefreshListener.onRefresh()，调用方完成后调用 onRefreshComplete() 收起头部。
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {

	/** 刷新监听 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int STATE_NORMAL = 0; //普通
	private static final int STATE_READY = 1; //松开即刷新
	private static final int STATE_REFRESHING = 2; //刷新中
	private static final int RATIO = 2; //手指移动距离与头部拉出距离之比

	protected T mRefreshableView;
	private View mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private int mState = STATE_NORMAL;
	/**
	 * Moves shorter than the slop stay with the inner view, so taps and small jitters are not
	 * taken as pulls.
	 */
	private int mTouchSlop;
	private float mInitialMotionY;
	private boolean mIsBeingDragged;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBaseView(Context context) {
		this(context, null);
	}

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The layout is inflated with this as parent so its layout attributes apply, but it is not
		// attached; addView attaches it.
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.widget_pull_header, this, false);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.widget_header_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.widget_header_text);
		mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_pull_header_height);
		setHeaderPadding(-mHeaderHeight);
		addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// This runs inside the superclass constructor, before the subclass's field initialisers,
		// so implementations must not depend on those fields.
		mRefreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 gives the inner view all the height the header leaves.
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * 创建可刷新的视图
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新视图是否已在顶部，可以开始下拉
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		setState(STATE_NORMAL);
		setHeaderPadding(-mHeaderHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsBeingDragged = false;
			mInitialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward moves count, so upward scrolling always stays with the inner view.
			// Example: slop 16, down at y 100, move to y 120 gives 20 > 16, so the drag starts.
			if (!mIsBeingDragged && isReadyForPull() && ev.getY() - mInitialMotionY > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		default:
			break;
		}
		// Returning true moves the rest of the gesture to onTouchEvent, and the child receives
		// ACTION_CANCEL.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//可刷新视图不处理按下时由这里接手
			mInitialMotionY = ev.getY();
			// A down event arrives here only if no child consumed it; the gesture is claimed only
			// when a pull could start.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// The same slop test is repeated for gestures that came here directly from an
			// unconsumed down event.
			if (!mIsBeingDragged && isReadyForPull() && ev.getY() - mInitialMotionY > mTouchSlop) {
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				// The distance counts from the down point, including the slop part. Example: down
				// 100, y 400 gives 150; with a header of 120, the padding becomes 30 and the state
				// READY.
				int pulled = (int) ((ev.getY() - mInitialMotionY) / RATIO);
				if (pulled < 0) {
					// Clamping keeps the header at exactly its hidden offset when the finger moves
					// back above its start.
					pulled = 0;
				}
				setHeaderPadding(pulled - mHeaderHeight);
				setState(pulled >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == STATE_READY) {
					// The refreshing state is entered even with no listener, and then only
					// onRefreshComplete hides the header.
					setState(STATE_REFRESHING);
					setHeaderPadding(0);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					setHeaderPadding(-mHeaderHeight);
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void setHeaderPadding(int top) {
		mHeaderView.setPadding(0, top, 0, 0);
	}

	/**
	 * Unlike ListViewExt, the views are rewritten on every call, even for an unchanged state, so
	 * each move sets the text again.
	 */
	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_READY:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.widget_release_to_refresh);
			break;
		case STATE_REFRESHING:
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText(R.string.widget_refreshing);
			break;
		default:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.widget_pull_to_refresh);
			break;
		}
	}
}
