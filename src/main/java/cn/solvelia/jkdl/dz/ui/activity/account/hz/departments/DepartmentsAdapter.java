/*
 * Adapts a list of guide entries to a list view, inflating departments_item rows and reusing them
 * through a ViewHolder tag. The list reference is the caller's own, and refresh swaps it out and
 * tells the view to redraw.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层列表, 每行显示一个名称
 */
public class DepartmentsAdapter extends BaseAdapter {

	private List<Departments> list;
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list without copying it; a null list here makes getCount throw until
	 * refresh replaces it.
	 */
	public DepartmentsAdapter(Context context, List<Departments> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry across refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout params of the row's root view.
			convertView = inflater.inflate(R.layout.departments_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookup is skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}

	public void refresh(List<Departments> l) {
		if (l != null) {
			list = l;
		} else {
			// Null becomes an empty list so that getCount returns 0 instead of throwing.
			list = new ArrayList<Departments>();
		}
		notifyDataSetChanged();
	}
}
