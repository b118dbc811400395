/*
 * Shows completed appointment records in a list, one row per ViewMsyyghDetail, with hospital,
 * section, expert, date and time range. Android asks getCount, getItem and getView for each
 * visible position, and rows reuse recycled views through a ViewHolder kept in the view's tag.
 * Callers replace or extend the backing list through refresh and the two add methods, and each of
 * these notifies the list so that it redraws.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.ViewMsyyghDetail;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointCompletedAdapter extends BaseAdapter
{
	/**
	 * The context is stored but only used to build the inflater; rows are bound from the list
	 * alone.
	 */
	Context context;
	LayoutInflater inflater;
	List<ViewMsyyghDetail> list;

	public AppointCompletedAdapter()
	{
	}

	/**
	 * Keeps the caller's list by reference, so changes the caller makes to it show after the next
	 * notifyDataSetChanged.
	 */
	public AppointCompletedAdapter(Context context, List<ViewMsyyghDetail> list)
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
		// A new view is inflated and its five TextViews are looked up once; a recycled view gets
		// its holder back from the tag, so it is not searched again.
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_appoint_center_completed, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_hospital = (TextView) convertView.findViewById(R.id.textview_hospital);
			viewHolder.textview_section = (TextView) convertView.findViewById(R.id.textview_section);
			viewHolder.textview_expert = (TextView) convertView.findViewById(R.id.textview_expert);
			viewHolder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.textview_hospital.setText(list.get(position).getHosname());
		viewHolder.textview_section.setText(list.get(position).getKsmc());
		viewHolder.textview_expert.setText(list.get(position).getYgxm());
		// The appointment date and start time both come from getYyrq, and only the end time comes
		// from getJssj. For a 08:30 start and a 09:00 end the time cell reads "08:30-09:00".
		Date begindate = list.get(position).getYyrq();
		Date enddate = list.get(position).getJssj();
		String strdate = DateUtil.dateFormate(begindate, "yyyy年MM月dd日 E");
		String strBegintime = DateUtil.dateFormate(begindate, "HH:mm");
		String strEndtime = DateUtil.dateFormate(enddate, "HH:mm");
		viewHolder.textview_date.setText(strdate);
		viewHolder.textview_time.setText(strBegintime + "-" + strEndtime);
		return convertView;
	}

	/**
	 * A non-empty argument replaces the list reference. A null or empty argument clears the list
	 * the adapter already holds, in place, so a list the caller passed in earlier is emptied too.
	 */
	public void refresh(List<ViewMsyyghDetail> l)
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

	public void add(ViewMsyyghDetail doc)
	{
		list.add(doc);
		notifyDataSetChanged();
	}

	/**
	 * Appends every element of the given list to the current list, then redraws once.
	 */
	public void add(ArrayList<ViewMsyyghDetail> docs)
	{
		list.addAll(docs);
		notifyDataSetChanged();
	}

	public class ViewHolder
	{
		TextView textview_hospital;
		TextView textview_section;
		TextView textview_expert;
		TextView textview_date;
		TextView textview_time;
	}
}
