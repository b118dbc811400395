package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjSpo2;

import java.util.Date;
import java.util.List;

/**
 * 血氧数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveySpo2Adapter extends SurveyDataAdapter<AppZjSpo2> {

	public SurveySpo2Adapter(Context context, List<AppZjSpo2> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjSpo2 r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjSpo2 r) {
		return r.getSpo2() + " %";
	}
}
