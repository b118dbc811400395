package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjBw;

import java.util.Date;
import java.util.List;

/**
 * 体重数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyBwAdapter extends SurveyDataAdapter<AppZjBw> {

	public SurveyBwAdapter(Context context, List<AppZjBw> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjBw r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjBw r) {
		return r.getWeight() + " kg";
	}
}
