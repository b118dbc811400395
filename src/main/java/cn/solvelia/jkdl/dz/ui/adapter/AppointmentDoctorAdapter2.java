/*
 * Lists ViewYyghDoctorDetail records as rows of three text fields inside item_appointment_doctor2.
 * Rows are recycled through a ViewHolder kept in each view's tag. The backing list is shared with
 * the caller. refresh swaps or clears it, the add methods append to it, and each of these calls
 * notifyDataSetChanged.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.ViewYyghDoctorDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemId returns the position itself, so an id follows the row's place in the list and not the
 * record.
 */
public class AppointmentDoctorAdapter2 extends BaseAdapter
{
	Context context;
	LayoutInflater inflater;
	List<ViewYyghDoctorDetail> list;

	public AppointmentDoctorAdapter2(Context context, List<ViewYyghDoctorDetail> list)
	{
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A new view is inflated only when there is nothing to recycle; the holder saved in the
		// tag spares later calls the three lookups.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_appointment_doctor2, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_appointment_name = (TextView) convertView
					.findViewById(R.id.textview_appointment_name);
			viewHolder.textview_appointment_served = (TextView) convertView
					.findViewById(R.id.textview_appointment_served);
			viewHolder.textview_appointment_introduce = (TextView) convertView
					.findViewById(R.id.textview_appointment_introduce);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The name field gets getYgxm, the served field gets getYymc and the introduce field gets
		// getKsmc. All three are set on every call, so recycled rows show no stale text.
		viewHolder.textview_appointment_name.setText(list.get(position).getYgxm());
		viewHolder.textview_appointment_served.setText(list.get(position).getYymc());
		viewHolder.textview_appointment_introduce.setText(list.get(position).getKsmc());
		return convertView;
	}

	/**
	 * With a non-empty argument the adapter switches to that list. With null or an empty list it
	 * clears the list it already holds, in place.
	 */
	public void refresh(List<ViewYyghDoctorDetail> l)
	{
		if (l != null && l.size() > 0)
		{
			list = l;
		} else
		{
			list.clear();
		}
		notifyDataSetChanged();
	}

	public void add(ViewYyghDoctorDetail doc)
	{
		list.add(doc);
		notifyDataSetChanged();
	}

	public void add(ArrayList<ViewYyghDoctorDetail> docs)
	{
		list.addAll(docs);
		notifyDataSetChanged();
	}

	public class ViewHolder
	{
		TextView textview_appointment_name;
		TextView textview_appointment_served;
		TextView textview_appointment_introduce;
	}
}
