/*
 * Adds a pull-down refresh header on top of the footer handling inherited from FooterListViewExt.
 * The header is hidden by a negative top padding equal to its height, and finger movement reveals
 * it at half the finger's distance. The header state decides both what the header shows and what
 * doActionUp returns. Calls must come in the order down, move(s), up, because mHeaderStartY
 * carries the pull's start point between them. While the header is loading, moves go straight to
 * the superclass until stopRefresh resets it.
 */
package cn.solvelia.jkdl.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

/**
 * 可下拉刷新、上拉加载更多的列表。
 * 下拉头部是列表的第 0 项（不可点击），所以数据行的 position 比数据下标大 1。
 * 调用方在 OnTouchListener 里依次调用 doActionDown / doActionMove / doActionUp：
 * 在顶部下拉超过头部高度后松开返回 1（刷新），头部停在“正在刷新”直到 stopRefresh；
 * 底部上拉松开返回 2（加载下一页），直到 stopLoad；其余返回 0。
 */
public class ListViewExt extends FooterListViewExt {

	/**
	 * Example: a finger moving 240 px down pulls the header out 120 px.
	 */
	private static final int RATIO = 2; //手指移动距离与头部拉出距离之比

	private View mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight; //头部内容高度
	private int mHeaderState = STATE_NORMAL;
	private float mHeaderStartY = -1; //开始下拉时手指的位置，-1 表示未开始

	public ListViewExt(Context context) {
		this(context, null);
	}

	public ListViewExt(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ListViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.widget_pull_header, null);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.widget_header_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.widget_header_text);
		// The height is read from a dimension rather than measured; it serves both as the hidden
		// offset and as the pull distance needed to refresh.
		mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_pull_header_height);
		// A negative top padding of the full height pushes the header's content out of sight while
		// its row stays in the list.
		setHeaderPadding(-mHeaderHeight);
		addHeaderView(mHeaderView, null, false);
	}

	/**
	 * 手指按下
	 * @param y 手指纵坐标
	 */
	public void doActionDown(float y) {
		// A start is recorded only when the header row is on screen; otherwise doActionMove picks
		// one once the list has scrolled back to the top.
		mHeaderStartY = getFirstVisiblePosition() == 0 ? y : -1;
	}

	@Override
	public void doActionMove(float y, boolean hasFooter) {
		if (mHeaderState != STATE_LOADING) {
			if (getFirstVisiblePosition() == 0) {
				// This sets the start point lazily when the list reaches the top in the middle of
				// a gesture.
				if (mHeaderStartY < 0) {
					mHeaderStartY = y;
				}
				// Example: start 100, y 380 gives pulled 140; with a header height of 120, the
				// padding becomes 20 and the state READY.
				int pulled = (int) ((y - mHeaderStartY) / RATIO);
				if (pulled > 0) {
					setHeaderPadding(pulled - mHeaderHeight);
					setHeaderState(pulled >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
					// Returning here keeps the superclass footer logic out of a downward pull.
					return;
				}
			} else {
				// Clearing the start means a later return to the top measures from that moment,
				// not from the old press.
				mHeaderStartY = -1;
			}
			// The header is reset only when it is not already hidden and normal, so ordinary
			// scrolling does not set padding on every move.
			if (mHeaderState != STATE_NORMAL || mHeaderView.getPaddingTop() != -mHeaderHeight) {
				setHeaderPadding(-mHeaderHeight);
				setHeaderState(STATE_NORMAL);
			}
		}
		// This is reached while loading, when not at the top, or when the finger is at or above
		// its start point.
		super.doActionMove(y, hasFooter);
	}

	/**
	 * 手指抬起
	 * @return 1 刷新，2 加载下一页，0 不处理
	 */
	@Override
	public int doActionUp(boolean hasFooter) {
		mHeaderStartY = -1;
		if (mHeaderState == STATE_READY) {
			setHeaderState(STATE_LOADING);
			// Zero padding holds the header at its full height while the refresh runs.
			setHeaderPadding(0);
			return 1;
		}
		if (mHeaderState == STATE_NORMAL) {
			//未拉够距离，头部收回
			setHeaderPadding(-mHeaderHeight);
		}
		// The superclass's 1 is mapped to 2 so that callers can tell a page load from a refresh.
		if (super.doActionUp(hasFooter) == 1) {
			return 2;
		}
		return 0;
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		mHeaderStartY = -1;
		setHeaderState(STATE_NORMAL);
		setHeaderPadding(-mHeaderHeight);
	}

	private void setHeaderPadding(int top) {
		mHeaderView.setPadding(0, top, 0, 0);
	}

	private void setHeaderState(int state) {
		// READY and LOADING are not re-applied when unchanged, but NORMAL always rewrites the
		// progress and text.
		if (mHeaderState == state && state != STATE_NORMAL) {
			return;
		}
		mHeaderState = state;
		switch (state) {
		case STATE_READY:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.widget_release_to_refresh);
			break;
		case STATE_LOADING:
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
