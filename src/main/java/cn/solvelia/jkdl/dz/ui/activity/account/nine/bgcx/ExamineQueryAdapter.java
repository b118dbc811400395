package cn.solvelia.jkdl.dz.ui.activity.account.nine.bgcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.ExamineQuery;

import java.util.List;

/**
 * 检验记录列表：检验项目、申请科室、申请人、检验时间。
 */
public class ExamineQueryAdapter extends BaseAdapter {
	private List<ExamineQuery> list;
	private LayoutInflater inflater;

	public ExamineQueryAdapter(Context context, List<ExamineQuery> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ExamineQuery getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nine_examine_query_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.query_item_name);
			holder.dapart = (TextView) convertView.findViewById(R.id.query_item_dapart);
			holder.username = (TextView) convertView.findViewById(R.id.query_item_username);
			holder.time = (TextView) convertView.findViewById(R.id.query_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamineQuery eq = list.get(position);
		holder.name.setText(eq.getLrname());
		holder.dapart.setText(eq.getLrdapart());
		holder.username.setText(eq.getUsername());
		holder.time.setText(eq.getLrchecktime());
		return convertView;
	}

	static class ViewHolder {
		TextView name, dapart, username, time;
	}
}
