package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells for the number sources of one day. A cell shows the start time (HH:mm) and whether
 * the slot is free; a slot whose status is not "0" is drawn greyed out.
 */
public class AppointmentTimeAdapter extends BaseAdapter {

	private List<AppointmentTimeEntity> list;
	private LayoutInflater inflater;

	private BaseActivity context;

	public AppointmentTimeAdapter(BaseActivity context, List<AppointmentTimeEntity> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yygh_item_time, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppointmentTimeEntity time = list.get(position);
		// btime is "yyyy-MM-dd HH:mm:ss"; only HH:mm is shown.
		String btime = time.getBtime();
		if (btime != null && btime.length() >= 16) {
			viewHolder.tv_time.setText(btime.substring(11, 16));
		} else {
			viewHolder.tv_time.setText(btime);
		}

		// Both branches set text, colour and background, so a recycled cell never keeps the
		// previous slot's state.
		if ("0".equals(time.getStatus())) {
			viewHolder.tv_state.setText("可预约");
			viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.booking_text_normal));
			viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.booking_green));
			convertView.setBackgroundResource(R.drawable.bg_booking_time_free);
		} else {
			viewHolder.tv_state.setText("已约满");
			viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.booking_text_disabled));
			viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.booking_text_disabled));
			convertView.setBackgroundResource(R.drawable.bg_booking_time_full);
		}
		return convertView;
	}

	/**
	 * Replaces the shown slots with the given list; null shows none.
	 */
	public void refresh(List<AppointmentTimeEntity> list2) {
		if (list2 != null) {
			this.list = list2;
		} else {
			this.list = new ArrayList<AppointmentTimeEntity>();
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_time;
		TextView tv_state;
	}
}
