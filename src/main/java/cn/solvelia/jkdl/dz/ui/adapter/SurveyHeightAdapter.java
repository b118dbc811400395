package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjHeight;

import java.util.Date;
import java.util.List;

/**
 * 身高数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyHeightAdapter extends SurveyDataAdapter<AppZjHeight> {

	public SurveyHeightAdapter(Context context, List<AppZjHeight> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjHeight r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjHeight r) {
		return r.getHeight() + " cm";
	}
}
