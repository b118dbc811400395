/*
 * List adapter for the left column of first-level entries. Each row shows an entry's ksmc, and the
 * row chosen by setSelectedPosition is drawn selected on the activity background colour while the
 * rest use the unselected colour. Rows reuse their views through a ViewHolder kept in the row tag.
 * The constructor stores the caller's list itself, so changes made to it later need
 * notifyDataSetChanged or one of the add/refresh methods.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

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

public class DocInfoDeptAdapter extends BaseAdapter{

	private Context context;
	
	private LayoutInflater inflater;
	
	private List<DocInfoDeptEntity> list;
	
	private LinearLayout ll_dept1;
	
	private TextView tv_deptname;
	
	/**
	 * -1 marks that no row is selected, so every row draws unselected until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;
	
	public DocInfoDeptAdapter(Context context,List<DocInfoDeptEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	/**
	 * Only stores the index. The caller must call notifyDataSetChanged for rows already drawn to
	 * redraw, as the activity's group click handler does.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row, so it is inflated and its two child views are
		// cached in a ViewHolder; otherwise the cached holder is reused. Because of that reuse,
		// every bind sets both the selected and the unselected state below.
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
		
		// These adapter fields only ever hold the views of the row bound last; the styling below
		// goes through them.
		ll_dept1 = viewHolder.ll_dept1;
		tv_deptname = viewHolder.tv_deptname;
		if (selectedPosition == position) {
			tv_deptname.setSelected(true);
			tv_deptname.setPressed(true);
			ll_dept1.setBackgroundColor(context.getResources().getColor(
					R.color.bg_activity));
		} else {
			tv_deptname.setSelected(false);
			tv_deptname.setPressed(false);
			ll_dept1.setBackgroundColor(context.getResources().getColor(
					R.color.bg_dept1_n));
		}
		return convertView;
	}
	
	public class ViewHolder {
		LinearLayout ll_dept1;
		TextView tv_deptname;
	}
	
	/**
	 * A null list is ignored and the current data kept, while an empty list replaces it.
	 */
	public void refresh(List<DocInfoDeptEntity> l) {
		if (l != null) {
			list = l;
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends to the held list, which is the caller's own list when it came from the constructor
	 * or refresh.
	 */
	public void add(DocInfoDeptEntity form) {
		list.add(form);
		notifyDataSetChanged();
	}
	public void add(ArrayList<DocInfoDeptEntity> forms) {
		list.addAll(forms);
		notifyDataSetChanged();
	}
}
