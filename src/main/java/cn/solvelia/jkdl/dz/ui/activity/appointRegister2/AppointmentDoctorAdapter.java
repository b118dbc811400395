/*
 * Backs the doctor list: each recycled row shows the doctor's name, ksmc, a booking-state label
 * with an arrow, and an avatar. The avatar first gets a local drawable chosen by sex. It then
 * requests the head image from the URL that UtilConstants.getHeadUrl builds from the doctor's id
 * and name. The view is registered through addBroadcastView on the hosting BaseActivity, which is
 * why the constructor takes a BaseActivity rather than a plain Context.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.UtilConstants;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDoctorAdapter extends BaseAdapter {

	private List<AppointmentDoctorEntity> list;
	private LayoutInflater inflater;

	private BaseActivity context;

	public AppointmentDoctorAdapter(BaseActivity context, List<AppointmentDoctorEntity> list) {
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
			convertView = inflater.inflate(R.layout.yygh_item_ysxz, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_office = (TextView) convertView.findViewById(R.id.tv_office);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.iv_dept = (DynamicImageView) convertView.findViewById(R.id.iv_dept);
			viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null leftnum counts as fully booked, just like "0": the label reads 已约满 and the arrow
		// is hidden. INVISIBLE keeps its space, so rows stay aligned. Any other value, such as
		// "3", shows 可预约 with the arrow visible.
		if("0".equals(list.get(position).getLeftnum())||list.get(position).getLeftnum()==null){
			viewHolder.tv_state.setText("已约满");
			viewHolder.iv_arrow.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.tv_state.setText("可预约");
			viewHolder.iv_arrow.setVisibility(View.VISIBLE);
		}
		
		
		// Only "0" picks the women avatar; any other value, including null, picks the other
		// drawable. It is set on every bind, so a recycled row never keeps the previous doctor's
		// drawable.
		if("0".equals(list.get(position).getSex())){
			viewHolder.iv_dept.setImageResource(R.drawable.bg_women_avatar);
		}else{
			viewHolder.iv_dept.setImageResource(R.drawable.bg_teacher_avatar);
		}
		
		// Runs on every bind, including recycled rows, so the same image view can be passed here
		// many times.
		context.addBroadcastView(viewHolder.iv_dept);
		viewHolder.iv_dept.setNeedToken(false);
		// The URL depends only on the entity's id and name fields, read directly rather than
		// through getters.
		viewHolder.iv_dept.requestImage(UtilConstants.getHeadUrl(list.get(position).id, list.get(position).name));
		String imageLocalPath = UtilConstants.getHeadUrl(list.get(position).id, list.get(position).name);

		viewHolder.tv_name.setText(list.get(position).getName());

		viewHolder.tv_office.setText(list.get(position).getKsmc());
		return convertView;
	}

	/**
	 * Behaves like the date adapter's refresh: a non-empty list replaces the reference, while null
	 * or empty clears the current list in place before the redraw.
	 */
	public void refresh(List<AppointmentDoctorEntity> list2) {
		if(list2!=null && list2.size()>0){
			this.list = list2;
		}else{
			this.list.clear();
		}
		
		notifyDataSetChanged();
	}

	public void add(AppointmentDoctorEntity hos) {
		list.add(hos);
		notifyDataSetChanged();
	}

	public void add(ArrayList<AppointmentDoctorEntity> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_office;
		TextView tv_state;
		ImageView iv_arrow;
		DynamicImageView iv_dept;
	}
}
