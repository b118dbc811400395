/*
 * Backs a list of appointment dates, drawing each entity's date text into the department-row
 * layout. Row views are recycled through a ViewHolder stored as the view's tag. refresh and add
 * change the backing list and then call notifyDataSetChanged so the list redraws.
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

public class AppointmentDateAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private LinearLayout ll_dept1;

	private TextView tv_deptname;

	private Context context;

	/**
	 * Written only by setSelectedPosition; the starting value -1 matches no position.
	 */
	private int selectedPosition = -1;

	private List<AppointmentDateEntity> list;

	public AppointmentDateAdapter(Context context, List<AppointmentDateEntity> list) {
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
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView gets a fresh row with its holder attached by setTag; a recycled row
		// has its holder read back, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_deptx, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_dept1 = (LinearLayout) convertView.findViewById(R.id.ll_dept1);
			viewHolder.tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_deptname.setText(list.get(position).getDate());
		// These fields end up holding the views of whichever row was bound last.
		ll_dept1 = viewHolder.ll_dept1;
		tv_deptname = viewHolder.tv_deptname;
		return convertView;

	}

	/**
	 * A non-empty list replaces the reference, so the adapter then shares the caller's list and
	 * later add calls go into it. Null or empty clears the current list in place: with 3 items,
	 * refresh(null) leaves getCount at 0.
	 */
	public void refresh(List<AppointmentDateEntity> list2) {
		if(list2!=null&&list2.size()>0){
			this.list = list2;
		}else{
			this.list.clear();
		}
		
		notifyDataSetChanged();
	}

	public void add(AppointmentDateEntity hos) {
		list.add(hos);
		notifyDataSetChanged();
	}

	public void add(ArrayList<AppointmentDateEntity> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		LinearLayout ll_dept1;
		TextView tv_deptname;
	}
}
