package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 健康监测数据列表的共同部分：每行显示测量时间和测量值，顺序与服务端返回一致（最新在前）。
 */
public abstract class SurveyDataAdapter<T> extends BaseAdapter {
	Context context;
	List<T> list;
	LayoutInflater inflater;

	public SurveyDataAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/** 测量时间 */
	protected abstract Date meterdate(T r);

	/** 测量值（带单位） */
	protected abstract String value(T r);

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
		T r = list.get(position);
		Date date = meterdate(r);
		viewHolder.tv_survey_date.setText(date == null ? "" : DateUtil.dateFormate(date, "yyyy-MM-dd HH:mm"));
		viewHolder.tv_survey_value.setText(value(r));
		return convertView;
	}

	public class ViewHolder {
		TextView tv_survey_date;// 测量时间
		TextView tv_survey_value;// 测量值
	}

}
