/*
 * Puts a plain ListView into the pull container and lets a pull start only when the list is empty
 * or fully scrolled to its top.
 */
package cn.solvelia.jkdl.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的列表，列表本身由 getRefreshableView() 取得
 */
public class PullToRefreshListView extends PullToRefreshBaseView<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		//不传 attrs，免得内部列表与外层重用布局里的 id
		ListView listView = new ListView(context);
		// Giving the inner list the platform list id lets code find it with
		// findViewById(android.R.id.list).
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// A missing or empty adapter has nothing to scroll, so a pull can always start.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mRefreshableView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = mRefreshableView.getChildAt(0);
		// Having row 0 first is not enough, because it may be partly scrolled off; its top must be
		// at or below the list's top padding.
		return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
	}
}
