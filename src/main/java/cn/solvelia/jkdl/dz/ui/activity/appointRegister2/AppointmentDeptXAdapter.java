/*
 * Backs a department list in which one row can be highlighted. getView binds each entity's ksmc
 * into a recycled row. When the row's position equals selectedPosition, it marks the text selected
 * and pressed and swaps the row background colour. setSelectedPosition only stores the index, so
 * the highlight appears after the next redraw, such as one triggered by notifyDataSetChanged,
 * refresh or add.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDeptXAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private LinearLayout ll_dept1;

	private TextView tv_deptname;

	private Context context;

	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	private List<AppointmentDeptXEntity> list;

	public AppointmentDeptXAdapter(Context context, List<AppointmentDeptXEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppointmentDeptXEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_deptx, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_dept1 = (LinearLayout) convertView.findViewById(R.id.ll_dept1);
			viewHolder.tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_deptname.setText(list.get(position).getKsmc());
		ll_dept1 = viewHolder.ll_dept1;
		tv_deptname = viewHolder.tv_deptname;

		// Both branches set every state because recycled rows keep whatever the previous row set.
		// Without the else branch, a view reused from the selected row would stay highlighted at
		// another position.
		if (selectedPosition == position) {
			tv_deptname.setSelected(true);
			tv_deptname.setPressed(true);
			ll_dept1.setBackgroundColor(context.getResources().getColor(R.color.bg_activity));
		} else {
			tv_deptname.setSelected(false);
			tv_deptname.setPressed(false);
			ll_dept1.setBackgroundColor(context.getResources().getColor(R.color.bg_dept1_n));
		}

		return convertView;
		
	}

	/**
	 * A null list leaves the current data and skips the redraw. An empty list replaces it, so
	 * getCount becomes 0.
	 */
	public void refresh(List<AppointmentDeptXEntity> list2) {
		if(list2 != null){
			this.list = list2;
			notifyDataSetChanged();
		}
	}

	public void add(AppointmentDeptXEntity hos) {
		list.add(hos);
		notifyDataSetChanged();
	}

	public void add(ArrayList<AppointmentDeptXEntity> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		LinearLayout ll_dept1;
		TextView tv_deptname;
	}
}
