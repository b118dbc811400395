package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器. 目前只作为字段类型使用(AppointmentSelectDeptActivity), 按普通容器布局子视图.
 */
public class SwipeRefreshLayout extends FrameLayout {

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
