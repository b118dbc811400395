/*
 * Shows ViewJmyyKyyxx entries as checkable rows with a name, "第N针" and a yyyy-MM-dd date, using
 * alternating backgrounds. Selection lives in two public position-indexed structures, mChecked and
 * isSelected, that callers can read; every entry starts selected. getView pads both for positions
 * beyond the size seen at construction. A checkbox click updates both and notifies the list so
 * rows redraw from isSelected.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.ViewJmyyKyyxx;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JmyyMainAdapter extends BaseAdapter {

	public JmyyMainAdapter(Context context, List<ViewJmyyKyyxx> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Both structures start with one true per initial entry, so everything is selected by
		// default.
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mChecked.add(true);
		}
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, true);
		}
		
	}
	// 选中集合
	public  HashMap<Integer,Boolean> isSelected;
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	Context context;
	public List<ViewJmyyKyyxx> list;
	LayoutInflater inflater;
	public List<Boolean> mChecked;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity; callers read entries from list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_jmyy_main,
					null);
			viewHolder = new ViewHolder();
			// The layout's own background is kept so odd rows can restore it after the view was
			// used for an even row.
			viewHolder.background = convertView.getBackground();
			viewHolder.selected = (CheckBox) convertView.findViewById(R.id.chk_kyyxx);
			viewHolder.textview_jmyy_name = (TextView) convertView.findViewById(R.id.textview_jmyy_name);
			viewHolder.textview_jmyy_zc = (TextView) convertView.findViewById(R.id.textview_jmyy_zc);
			viewHolder.textview_jmyy_yyrq = (TextView) convertView.findViewById(R.id.textview_jmyy_yyrq);
			
			map.put(position, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//position:从0开始计数，因此偶数位是从第一个开始
		if (position % 2 == 0) {
			//设置列表背景颜色
			convertView.setBackgroundDrawable(new ColorDrawable(convertView.getResources()
					.getColor(R.color.jmyy_listitem_dark)));
		} else {
			convertView.setBackgroundDrawable(viewHolder.background);
		}
		// Rows added by add or refresh lack selection entries; for example, built with 3 entries,
		// position 4 grows mChecked to 5 entries, all true, so the set and get below succeed.
		while (mChecked.size() <= position) {
			mChecked.add(true);
		}
		if (!isSelected.containsKey(position)) {
			isSelected.put(position, true);
		}

		// A fresh listener per bind captures the final position, so a recycled checkbox updates
		// the row it now shows.
		viewHolder.selected.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// mChecked copies the checkbox's new state while isSelected flips its own value;
				// the two agree as long as they started equal.
				mChecked.set(position, cb.isChecked());
				if(isSelected.get(position)){  
		            isSelected.put(position, false);      
		        }else{  
		            isSelected.put(position, true);  
		        }  
				// Rebinding makes setChecked below reflect the flipped isSelected value.
				notifyDataSetChanged();
			}
		});
		// 根据isSelected来设置checkbox的选中状况
		viewHolder.selected.setChecked(isSelected.get(position));
		
		viewHolder.textview_jmyy_name.setText(list.get(position).getYmmc());
		viewHolder.textview_jmyy_zc.setText("第"+list.get(position).getZc()+"针");
		viewHolder.textview_jmyy_yyrq.setText(DateUtil.dateTostring(list.get(position).getYyrq(), "yyyy-MM-dd"));

		return convertView;
	}

	/**
	 * 刷新列表
	 */
	public void refresh(List<ViewJmyyKyyxx> l) {
		// Selection entries are keyed by position and kept across refresh, so a new row inherits
		// the state of the old row at its index.
		if (l != null && l.size() > 0) {
			this.list = l;
		} else {
			// Clears the held list in place, which may be the list a caller passed in.
			this.list.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 增加单个数据
	 */
	public void add(ViewJmyyKyyxx doc) {
		this.list.add(doc);
		notifyDataSetChanged();
	}

	/**
	 * 增加数据列表
	 */
	public void add(ArrayList<ViewJmyyKyyxx> docs) {
		this.list.addAll(docs);
		this.notifyDataSetChanged();
	}

	
	//可预约信息列表项
	public class ViewHolder {
		TextView textview_jmyy_name;//疫苗名称
		TextView textview_jmyy_zc;//疫苗针次
		TextView textview_jmyy_yyrq;//预约日期
		CheckBox selected;
		Drawable background;
		
	}
}
