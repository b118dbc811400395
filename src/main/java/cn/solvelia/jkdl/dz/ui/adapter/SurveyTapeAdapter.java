package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjTape;

import java.util.Date;
import java.util.List;

/**
 * 腰围数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyTapeAdapter extends SurveyDataAdapter<AppZjTape> {

	public SurveyTapeAdapter(Context context, List<AppZjTape> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjTape r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjTape r) {
		return r.getTapes() + " cm";
	}
}
