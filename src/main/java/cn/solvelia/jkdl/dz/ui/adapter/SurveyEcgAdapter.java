package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.AppZjEcg;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;

import java.util.List;

/**
 * 心率数据列表：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public class SurveyEcgAdapter extends BaseAdapter {
	Context context;
	List<AppZjEcg> list;
	LayoutInflater inflater;

	public SurveyEcgAdapter(Context context, List<AppZjEcg> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// 服务端没有返回列表时为 null
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_survey_data, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_survey_date = (TextView) convertView.findViewById(R.id.tv_survey_date);
			viewHolder.tv_survey_value = (TextView) convertView.findViewById(R.id.tv_survey_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppZjEcg r = list.get(position);
		viewHolder.tv_survey_date.setText(r.getMeterdate() == null ? "" : DateUtil.dateFormate(r.getMeterdate(), "yyyy-MM-dd HH:mm"));
		String value = r.getHeartrate() + " 次/分";
		viewHolder.tv_survey_value.setText(value);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_survey_date;// 测量时间
		TextView tv_survey_value;// 测量值
	}

}
