/*
 * Lists person names as plain strings, one TextView per row. Rows are reused, but the name view is
 * looked up again on each bind.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

import java.util.List;

/**
 * 用药提醒中选择服药人：列出可选的成员姓名。
 */
public class MedicineWarnAddPersonAdapter extends BaseAdapter {
	Context context;
	List<String> list;
	LayoutInflater inflater;

	public MedicineWarnAddPersonAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not called for it.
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
		// Only a missing row is inflated; a reused row just gets its text replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_medicinewarn_person, null);
		}
		TextView tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
		tv_person_name.setText(list.get(position));
		return convertView;
	}
}
