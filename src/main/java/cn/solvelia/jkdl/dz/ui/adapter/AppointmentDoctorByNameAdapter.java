/*
 * Shows doctors found by name as rows with name, grade, work time, description, a "hospital -
 * department" line and an availability flag. Each row reuses its child views through a ViewHolder
 * in the view's tag. The data list is shared by reference with the caller and changed through
 * refresh and add. Each change ends in notifyDataSetChanged.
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

public class AppointmentDoctorByNameAdapter extends BaseAdapter
{
	Context context;
	LayoutInflater inflater;
	List<AppointmentDoctorInfoEntity1> list;

	public AppointmentDoctorByNameAdapter(Context context, List<AppointmentDoctorInfoEntity1> list)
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
		// Inflates item_appointment_doctorind and looks up its six child views once per new row.
		// Recycled rows take the holder from the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_appointment_doctorind, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_appointment_name = (TextView) convertView.findViewById(R.id.tv_appointment_name);
			viewHolder.tv_appointment_served = (TextView) convertView.findViewById(R.id.tv_appointment_served);
			viewHolder.tv_appointment_outpatient = (TextView) convertView.findViewById(R.id.tv_appointment_outpatient);
			viewHolder.tv_appointment_introduce = (TextView) convertView.findViewById(R.id.tv_appointment_introduce);
			viewHolder.tv_appointment_deptment = (TextView) convertView.findViewById(R.id.tv_appointment_deptment);
			viewHolder.iv_appointment_flag = (ImageView) convertView.findViewById(R.id.iv_appointment_flag);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_appointment_name.setText(list.get(position).getName());
		viewHolder.tv_appointment_served.setText(list.get(position).getProfessionalGrade());
		viewHolder.tv_appointment_outpatient.setText(list.get(position).getWorkTime());
		viewHolder.tv_appointment_introduce.setText(list.get(position).getDescription());
		// Joins the hospital name and the second-level department name with " - ", so hospital "A"
		// and department "B" give "A - B". Both getHospital() and getDeptL2() must return objects
		// here.
		viewHolder.tv_appointment_deptment.setText(list.get(position).getHospital().getHospitalName() + " - "
				+ list.get(position).getDeptL2().getDeptname());
		// "1" shows the full icon and "0" shows the empty icon. Any other value sets no image, so
		// the view keeps whatever image it showed before it was recycled. getAvailable() must not
		// be null, because equals is called on it.
		if (list.get(position).getAvailable().equals("1"))
		{
			viewHolder.iv_appointment_flag.setImageResource(R.drawable.ic_appointment_full);
		} else if (list.get(position).getAvailable().equals("0"))
		{
			viewHolder.iv_appointment_flag.setImageResource(R.drawable.ic_appointment_empty);
		}
		return convertView;
	}

	/**
	 * Replaces the list when the argument has elements; otherwise it clears the currently held
	 * list in place before redrawing.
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
	 * Appends all given entities in order and redraws once.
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
		TextView tv_appointment_deptment;
		ImageView iv_appointment_flag;
	}
}
