/*
 * Binds appointment number-source entities to rows showing the time, the numbers left and the fee,
 * recycling rows through a ViewHolder tag. The time and leftnum colors are set on every bind, so a
 * reused row does not keep an earlier row's grey. refresh swaps the whole list.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentNumSourceEntity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 号源时间点列表：每行显示时间（HH:mm）、剩余号数和挂号费，剩余为 "0" 的行显示为灰色。
 */
public class AppointmentResourceTemplateAdapter extends BaseAdapter {

	private BaseActivity context;

	private LayoutInflater inflater;

	private List<AppointmentNumSourceEntity> list;

	public AppointmentResourceTemplateAdapter(BaseActivity context, List<AppointmentNumSourceEntity> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_numsource, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_leftnum = (TextView) convertView.findViewById(R.id.tv_leftnum);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppointmentNumSourceEntity entity = list.get(position);
		// btime 为 yyyy-MM-dd HH:mm:ss，只显示 HH:mm
		String btime = entity.getBtime();
		// In a 19-character "yyyy-MM-dd HH:mm:ss" value, characters 11 to 15 are HH:mm. A shorter
		// value is shown as it is, and null leaves the text empty.
		if (btime != null && btime.length() >= 16) {
			viewHolder.tv_time.setText(btime.substring(11, 16));
		} else {
			viewHolder.tv_time.setText(btime);
		}
		// Both counts are inserted as text between fixed Chinese words, with no number formatting.
		viewHolder.tv_leftnum.setText("剩余" + entity.getLeftnum() + "个");
		viewHolder.tv_money.setText(entity.getMoney() + "元");
		// The comparison is on text, so only exactly "0" greys the row. The fee text keeps its
		// layout color in both cases.
		int color = "0".equals(entity.getLeftnum())
				? context.getResources().getColor(R.color.booking_text_disabled)
				: context.getResources().getColor(R.color.booking_text_normal);
		viewHolder.tv_time.setTextColor(color);
		viewHolder.tv_leftnum.setTextColor(color);
		return convertView;
	}

	/**
	 * 换成给定的号源列表；null 显示为空。
	 */
	public void refresh(List<AppointmentNumSourceEntity> l) {
		// Null becomes a new empty list, so getCount stays safe to call and the earlier list is
		// not modified.
		if (l != null) {
			list = l;
		} else {
			list = new ArrayList<AppointmentNumSourceEntity>();
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_time;
		TextView tv_leftnum;
		TextView tv_money;
	}
}
