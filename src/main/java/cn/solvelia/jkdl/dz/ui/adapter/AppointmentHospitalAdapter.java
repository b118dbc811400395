/*
 * Shows one hospital name per row, recycling rows through a ViewHolder tag. refresh swaps out the
 * whole backing list.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentHospitalEntity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表，每行显示医院名称。
 */
public class AppointmentHospitalAdapter extends BaseAdapter {

	private BaseActivity context;

	private LayoutInflater inflater;

	/**
	 * Held by reference from the constructor. Until refresh, the caller's changes to that list
	 * appear after notifyDataSetChanged.
	 */
	private List<AppointmentHospitalEntity> list;

	public AppointmentHospitalAdapter(BaseActivity context, List<AppointmentHospitalEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// The id is the position, so it does not follow a hospital across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_hospital, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_hospital_name.setText(list.get(position).getHospitalName());
		return convertView;
	}

	/**
	 * 换成给定的列表（全部医院或检索结果），不改动原来持有的列表；null 显示为空。
	 */
	public void refresh(List<AppointmentHospitalEntity> l) {
		// A new list is assigned instead of clearing the old one, so the list held before (for
		// example, all hospitals) stays whole and can be passed in again after a search.
		if (l != null) {
			list = l;
		} else {
			list = new ArrayList<AppointmentHospitalEntity>();
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_hospital_name;
	}
}
