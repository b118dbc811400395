package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjFat;

import java.util.Date;
import java.util.List;

/**
 * BMI数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyFatAdapter extends SurveyDataAdapter<AppZjFat> {

	public SurveyFatAdapter(Context context, List<AppZjFat> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjFat r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjFat r) {
		return r.getBmi() + " kg/m²";
	}
}
