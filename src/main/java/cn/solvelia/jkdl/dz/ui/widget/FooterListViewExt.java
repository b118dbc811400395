package cn.solvelia.jkdl.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

/**
 * 带“上拉加载更多”底部的列表。
 * 调用方在自己的 OnTouchListener 里把 MOVE 交给 doActionMove，把 UP 交给 doActionUp：
 * 底部已显示且手指从它出现的位置再上拉超过底部高度后松开，doActionUp 返回 1（加载下一页），
 * 底部随即显示“正在加载”，直到调用方 stopLoad。hasFooter 为 false 时不会触发。
 */
public class FooterListViewExt extends ListView {

	protected static final int STATE_NORMAL = 0; //普通
	protected static final int STATE_READY = 1; //松开即触发
	protected static final int STATE_LOADING = 2; //加载中/刷新中

	private View mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	private boolean mFooterAdded; //底部是否已加到列表
	private int mFooterState = STATE_NORMAL;
	private float mFooterStartY = -1; //底部出现时手指的位置，-1 表示未开始
	private int mLoadDistance; //上拉超过该距离松开即加载

	public FooterListViewExt(Context context) {
		this(context, null);
	}

	public FooterListViewExt(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public FooterListViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		mFooterView = LayoutInflater.from(context).inflate(R.layout.widget_list_footer, null);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.widget_footer_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.widget_footer_text);
		mLoadDistance = context.getResources().getDimensionPixelSize(R.dimen.widget_list_footer_height);
	}

	/**
	 * 显示底部（已显示时不重复添加）
	 */
	public void addFooter() {
		if (!mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 去掉底部（没有更多数据时）
	 */
	public void removeFooter() {
		if (mFooterAdded) {
			removeFooterView(mFooterView);
			mFooterAdded = false;
		}
		mFooterStartY = -1;
		setFooterState(STATE_NORMAL);
	}

	/**
	 * 加载结束，底部回到“上拉加载更多”
	 */
	public void stopLoad() {
		mFooterStartY = -1;
		setFooterState(STATE_NORMAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			//新的手势重新计算上拉距离
			mFooterStartY = -1;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 手指移动
	 * @param y 手指当前纵坐标
	 * @param hasFooter 是否还有下一页
	 */
	public void doActionMove(float y, boolean hasFooter) {
		if (!hasFooter || !mFooterAdded || mFooterState == STATE_LOADING) {
			mFooterStartY = -1;
			return;
		}
		if (!isFooterVisible()) {
			mFooterStartY = -1;
			setFooterState(STATE_NORMAL);
			return;
		}
		if (mFooterStartY < 0) {
			mFooterStartY = y;
			return;
		}
		setFooterState(mFooterStartY - y >= mLoadDistance ? STATE_READY : STATE_NORMAL);
	}

	/**
	 * 手指抬起
	 * @param hasFooter 是否还有下一页
	 * @return 1 加载下一页，0 不处理
	 */
	public int doActionUp(boolean hasFooter) {
		mFooterStartY = -1;
		if (hasFooter && mFooterAdded && mFooterState == STATE_READY) {
			setFooterState(STATE_LOADING);
			return 1;
		}
		if (mFooterState == STATE_READY) {
			setFooterState(STATE_NORMAL);
		}
		return 0;
	}

	/**
	 * 底部是否出现在屏幕上（底部是列表的最后一项）
	 */
	private boolean isFooterVisible() {
		int count = getCount();
		return count > 0 && getLastVisiblePosition() >= count - 1;
	}

	private void setFooterState(int state) {
		mFooterState = state;
		switch (state) {
		case STATE_READY:
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText(R.string.widget_release_to_load);
			break;
		case STATE_LOADING:
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.widget_loading_more);
			break;
		default:
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText(R.string.widget_pull_up_to_load);
			break;
		}
	}
}
