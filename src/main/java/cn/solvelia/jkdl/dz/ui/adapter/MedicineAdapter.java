/*
 * Lists MedicSimple entries, each row showing the medicine name and manufacturer through a cached
 * ViewHolder. The name gets the YpmcSp value in parentheses unless that value is "无". refresh
 * replaces or clears the held list, and the add methods append to it; each change notifies the
 * view.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.MedicSimple;

import java.util.ArrayList;
import java.util.List;

public class MedicineAdapter extends BaseAdapter {
	Context context;
	List<MedicSimple> list;
	LayoutInflater inflater;

	/**
	 * The caller's list is held by reference, so refresh's clear and both add methods change it.
	 */
	public MedicineAdapter(Context context, List<MedicSimple> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_medicine,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_medicine_name = (TextView) convertView.findViewById(R.id.tv_medicine_name);
			viewHolder.tv_medicine_manufacturer = (TextView) convertView.findViewById(R.id.tv_medicine_manufacturer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String sp = list.get(position).getYpmcSp();
		// Ypmc "A" with YpmcSp "B" shows "A(B)"; "无" shows just "A", and a null YpmcSp takes the
		// else branch and shows "A(null)".
		if("无".equals(sp)){
			viewHolder.tv_medicine_name.setText(list.get(position).getYpmc());
		}else {
		viewHolder.tv_medicine_name.setText(list.get(position).getYpmc()+"("+list.get(position).getYpmcSp()+")");
		}
		viewHolder.tv_medicine_manufacturer.setText(list.get(position).getSccj());
		return convertView;
	}

	/**
	 * 刷新列表
	 */
	public void refresh(List<MedicSimple> l) {
		// A non-empty list replaces the held one; null or empty clears the current list in place.
		if (l != null && l.size() > 0) {
			this.list = l;
		} else {
			this.list.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 增加单个数据
	 */
	public void add(MedicSimple doc) {
		this.list.add(doc);
		notifyDataSetChanged();
	}

	/**
	 * 增加数据列表
	 */
	public void add(ArrayList<MedicSimple> docs) {
		// Appends to whichever list is currently held, possibly the one last given to refresh.
		this.list.addAll(docs);
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_medicine_name;//药品名称
		TextView tv_medicine_manufacturer;//生产厂家

	}



}
