package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjEcg;

import java.util.Date;
import java.util.List;

/**
 * 心率数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyEcgAdapter extends SurveyDataAdapter<AppZjEcg> {

	public SurveyEcgAdapter(Context context, List<AppZjEcg> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjEcg r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjEcg r) {
		return r.getHeartrate() + " 次/分";
	}
}
