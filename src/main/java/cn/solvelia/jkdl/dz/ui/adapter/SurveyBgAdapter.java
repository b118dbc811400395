package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjBg;

import java.util.Date;
import java.util.List;

/**
 * 血糖数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyBgAdapter extends SurveyDataAdapter<AppZjBg> {

	public SurveyBgAdapter(Context context, List<AppZjBg> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjBg r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjBg r) {
		String value = r.getBg() + " mmol/L";
		if (r.getJl() != null && r.getJl().length() > 0) {
			value += "  " + r.getJl();
		}
		return value;
	}
}
