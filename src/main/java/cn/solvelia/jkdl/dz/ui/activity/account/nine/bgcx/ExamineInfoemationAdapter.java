package cn.solvelia.jkdl.dz.ui.activity.account.nine.bgcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.ExamineInformation;

import java.util.List;

/**
 * 检验明细列表：项目名称、结果、单位、参考范围。
 */
public class ExamineInfoemationAdapter extends BaseAdapter {
	private List<ExamineInformation> list;
	private LayoutInflater inflater;

	public ExamineInfoemationAdapter(Context context, List<ExamineInformation> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ExamineInformation getItem(int position) {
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
			convertView = inflater.inflate(R.layout.nine_examine_information_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.information_item_name);
			holder.val = (TextView) convertView.findViewById(R.id.information_item_val);
			holder.units = (TextView) convertView.findViewById(R.id.information_item_units);
			holder.range = (TextView) convertView.findViewById(R.id.information_item_range);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamineInformation info = list.get(position);
		holder.name.setText(info.getLdname());
		holder.val.setText(info.getLdval());
		holder.units.setText(info.getLdunits());
		holder.range.setText(info.getLdrange());
		return convertView;
	}

	static class ViewHolder {
		TextView name, val, units, range;
	}
}
