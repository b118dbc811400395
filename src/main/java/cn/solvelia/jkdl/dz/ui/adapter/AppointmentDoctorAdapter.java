/*
 * Binds AppointmentDoctorInfoEntity1 records to doctor rows showing name, work time, description
 * and a flag image. The view holder pattern caches each row's child views in the view's tag so
 * that recycled views skip the findViewById lookups. refresh replaces or clears the data, and add
 * appends to it. Each of these calls notifyDataSetChanged so the list redraws.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDoctorInfoEntity1;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDoctorAdapter extends BaseAdapter
{
	Context context;
	LayoutInflater inflater;
	List<AppointmentDoctorInfoEntity1> list;

	/**
	 * The list is kept by reference, not copied, so the caller and the adapter share the same
	 * backing list.
	 */
	public AppointmentDoctorAdapter(Context context, List<AppointmentDoctorInfoEntity1> list)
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
		// A fresh row inflates item_appointment_doctor and stores its holder in the tag. A
		// recycled row reads the holder back, which relies on every convertView having been made
		// by this branch.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_appointment_doctor, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_appointment_name = (TextView) convertView.findViewById(R.id.tv_appointment_name);
			viewHolder.tv_appointment_served = (TextView) convertView.findViewById(R.id.tv_appointment_served);
			viewHolder.tv_appointment_outpatient = (TextView) convertView.findViewById(R.id.tv_appointment_outpatient);
			viewHolder.tv_appointment_introduce = (TextView) convertView.findViewById(R.id.tv_appointment_introduce);
			viewHolder.iv_appointment_flag = (ImageView) convertView.findViewById(R.id.iv_appointment_flag);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_appointment_name.setText(list.get(position).getName());
		viewHolder.tv_appointment_outpatient.setText(list.get(position).getWorkTime());
		viewHolder.tv_appointment_introduce.setText(list.get(position).getDescription());
		// The flag uses the full icon only when the resource count is above zero; zero or a
		// negative count both get the empty icon. Both branches set the image, so a recycled row
		// never keeps the previous row's flag.
		if (list.get(position).getTotalResourceNumber() > 0)
		{
			viewHolder.iv_appointment_flag.setImageResource(R.drawable.ic_appointment_full);
		} else
		{
			viewHolder.iv_appointment_flag.setImageResource(R.drawable.ic_appointment_empty);
		}
		return convertView;
	}

	/**
	 * A non-empty list becomes the new backing list. A null or empty list empties the current list
	 * in place, which also empties the caller's list if it is the one being held.
	 */
	public void refresh(List<AppointmentDoctorInfoEntity1> l)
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

	public void add(AppointmentDoctorInfoEntity1 doc)
	{
		list.add(doc);
		notifyDataSetChanged();
	}

	/**
	 * Adds all given doctors at the end of the current list and redraws once.
	 */
	public void add(ArrayList<AppointmentDoctorInfoEntity1> docs)
	{
		list.addAll(docs);
		notifyDataSetChanged();
	}

	public class ViewHolder
	{
		TextView tv_appointment_name;
		TextView tv_appointment_served;// 专家等级
		TextView tv_appointment_outpatient;
		TextView tv_appointment_introduce;// 简介
		ImageView iv_appointment_flag;
	}
}
