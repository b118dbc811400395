/*
 * Adds a second listener interface to the parent refresh layout; setOnRefreshListeners wraps the
 * given listener in the parent's OnRefreshListener and forwards each refresh to it.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通讯录用的下拉刷新容器，与 lists 包里的相同，只是监听接口叫 OnRefreshListeners。
 */
public class SwipeRefreshLayout extends cn.solvelia.jkdl.dz.ui.activity.account.nine.lists.SwipeRefreshLayout {

	public interface OnRefreshListeners {
		public void onRefresh();
	}

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListeners(final OnRefreshListeners listener) {
		// Null is passed on to the parent, so any earlier wrapper is replaced instead of being
		// left in place.
		if (listener == null) {
			setOnRefreshListener(null);
			return;
		}
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

}
