package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjBp;

import java.util.Date;
import java.util.List;

/**
 * 血压数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyBpAdapter extends SurveyDataAdapter<AppZjBp> {

	public SurveyBpAdapter(Context context, List<AppZjBp> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjBp r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjBp r) {
		String value = r.getSbp() + "/" + r.getDbp() + " mmHg";
		if (r.getPulse() != null) {
			value += "  脉率 " + r.getPulse();
		}
		return value;
	}
}
