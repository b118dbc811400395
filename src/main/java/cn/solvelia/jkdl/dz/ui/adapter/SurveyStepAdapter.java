package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;

import cn.solvelia.jkdl.dz.model.AppZjStep;

import java.util.Date;
import java.util.List;

/**
 * 运动数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyStepAdapter extends SurveyDataAdapter<AppZjStep> {

	public SurveyStepAdapter(Context context, List<AppZjStep> list) {
		super(context, list);
	}

	@Override
	protected Date meterdate(AppZjStep r) {
		return r.getMeterdate();
	}

	@Override
	protected String value(AppZjStep r) {
		return r.getSteps() + " 步";
	}
}
