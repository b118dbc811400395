/*
 * Adapter for the right column of departments. Each row shows deptname, grey (#c5c5c5) when
 * havedoctor is "0" or empty and black otherwise, the same test DocInfoDeptListActivity uses
 * before opening a department. Rows reuse their views through a ViewHolder kept in the row tag.
 * The list is held by reference and may be shared with the activity's mDeptl1s.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

import java.util.ArrayList;
import java.util.List;

public class DocInfoDeptXAdapter extends BaseAdapter{

	private Context context;
	
	private LayoutInflater inflater;
	
	private List<DocInfoDeptXEntity> list;
	
	private LinearLayout ll_dept1;
	
	private TextView tv_deptname;
	
	private int selectedPosition = -1;
	
	public DocInfoDeptXAdapter(Context context,List<DocInfoDeptXEntity> list) {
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

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row, so it is inflated and its views are cached;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appointment_dept1, null);

			viewHolder = new ViewHolder();
			viewHolder.ll_dept1 = (LinearLayout) convertView.findViewById(R.id.ll_dept1);
			viewHolder.tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both colours are set on every bind because a reused row may still carry the previous
		// row's colour. A null havedoctor matches neither string and is drawn black.
		if ("0".equals(list.get(position).getHavedoctor())||"".equals(list.get(position).getHavedoctor())) {
			viewHolder.tv_deptname.setTextColor(Color.parseColor("#c5c5c5"));
		}else{
			viewHolder.tv_deptname.setTextColor(Color.BLACK);
		}
		viewHolder.tv_deptname.setText(list.get(position).getDeptname());

		ll_dept1 = viewHolder.ll_dept1;
		tv_deptname = viewHolder.tv_deptname;
		return convertView;
	}

	public class ViewHolder {
		LinearLayout ll_dept1;
		TextView tv_deptname;
	}

	/**
	 * A non-empty list is held by reference. A null or empty one clears the current list in place
	 * instead of replacing it, so a list the caller passed in earlier is emptied too.
	 */
	public void refresh(List<DocInfoDeptXEntity> l) {
		if (l != null && l.size() > 0) {
			list = l;
		} else {
			list.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to the held list, which may be the caller's own.
	 */
	public void add(DocInfoDeptXEntity hos) {
		list.add(hos);
		notifyDataSetChanged();
	}

	public void add(ArrayList<DocInfoDeptXEntity> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}
}
