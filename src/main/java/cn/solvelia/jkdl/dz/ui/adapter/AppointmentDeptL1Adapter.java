/*
 * Binds first-level department entities to rows, recycling each row through a ViewHolder kept as
 * the view's tag. Every bind sets the text, the color and the selected state again, so a recycled
 * row never keeps another department's look.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;

import java.util.List;

/**
 * 预约挂号一级科室列表。没有可预约医生的科室（havedoctor 为 "0" 或 ""）显示为灰色，
 * setSelectedPosition 选中的行文字处于选中状态。
 * 列表按引用持有：调用方对同一个列表的修改会直接反映到适配器上。
 */
public class AppointmentDeptL1Adapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<AppointmentDeptL1Entity> list;

	/**
	 * -1 means no row is selected. Any position with no matching row has the same effect.
	 */
	private int selectedPosition = -1;

	public AppointmentDeptL1Adapter(Context context, List<AppointmentDeptL1Entity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since size() is called on it
		// directly.
		return list.size();
	}

	@Override
	public AppointmentDeptL1Entity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 记录选中的位置并刷新列表。
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_dept1, null);

			viewHolder = new ViewHolder();
			viewHolder.ll_dept1 = (LinearLayout) convertView.findViewById(R.id.ll_dept1);
			viewHolder.tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppointmentDeptL1Entity entity = list.get(position);
		// 颜色在两个分支都设置，复用的行不会保留灰色
		if ("0".equals(entity.getHavedoctor()) || "".equals(entity.getHavedoctor())) {
			viewHolder.tv_deptname.setTextColor(Color.parseColor("#c5c5c5"));
		} else {
			viewHolder.tv_deptname.setTextColor(Color.BLACK);
		}
		viewHolder.tv_deptname.setText(entity.getDeptname());
		// Set on every bind, so only the row at selectedPosition is selected and a reused row
		// drops an old selection.
		viewHolder.tv_deptname.setSelected(selectedPosition == position);
		return convertView;
	}

	public class ViewHolder {
		LinearLayout ll_dept1;
		TextView tv_deptname;
	}

	/**
	 * 非空列表按引用替换当前列表；null 或空列表就地清空当前持有的列表。
	 */
	public void refresh(List<AppointmentDeptL1Entity> l) {
		// A non-empty list is taken by reference. Null or empty calls clear() on the list held
		// now, which may be the caller's own list. selectedPosition is not reset, so after a
		// shorter list it may match no row.
		if (l != null && l.size() > 0) {
			list = l;
		} else {
			list.clear();
		}
		notifyDataSetChanged();
	}
}
