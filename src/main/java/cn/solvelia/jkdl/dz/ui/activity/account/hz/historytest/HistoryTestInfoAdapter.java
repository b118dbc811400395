/*
 * Adapts a list of HistoryTestInfoEntity2 lab results to ListView rows. Each row shows the item
 * name, the measured value with units plus an arrow when out of range, and the reference range.
 * getView reuses row views through a ViewHolder tag and calls getYC to choose the arrow. refresh
 * replaces the list, while the add methods append to whichever list is current.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryTestInfoAdapter extends BaseAdapter{

	Context context;
	/**
	 * Held by reference: a caller that passes its own list shares it with add until refresh swaps
	 * it out.
	 */
	List<HistoryTestInfoEntity2> list;
	LayoutInflater inflater;

	public HistoryTestInfoAdapter(Context context, List<HistoryTestInfoEntity2> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.historytest_infoitem1, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);

			// The holder is stored on the view, so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HistoryTestInfoEntity2 vo = list.get(position);
		
		viewHolder.text1.setText(vo.OBSERVATIONSUB_NAME);
		
		StringBuffer sb = new StringBuffer();
		// Units are appended only when StringUtil.isEmpty reports them non-empty, with no space;
		// for example, value 5.6 with units mmol/L gives 5.6mmol/L.
		sb.append(vo.OBSERVATIONVALUE).append(StringUtil.isEmpty(vo.UNITS) ? "" : vo.UNITS);
		switch (getYC(vo)) {
		case 1:
			sb.append(" <font color='#ff0000'>↓</font>");
			break;
	
		case 2:
			sb.append(" <font color='#ff0000'>↑</font>");
			break;
	
		default:break;
		}
		// Html.fromHtml renders the font tag, so the arrow appears in red after the value.
		viewHolder.text2.setText(Html.fromHtml(sb.toString()));
		viewHolder.text3.setText(new StringBuilder()
		.append(vo.BOTTOMVALUE).append(StringUtil.isEmpty(vo.UNITS) ? "" : vo.UNITS).append(" - ")
		.append(vo.TOPVALUE).append(StringUtil.isEmpty(vo.UNITS) ? "" : vo.UNITS).toString());
			
		return convertView;
	}

	public class ViewHolder {
		TextView text1, text2, text3;
	}

	
	//1↓，2↑
	public int getYC(HistoryTestInfoEntity2 vo){
		int temp=0;
		try {
			Double chaZhiSafe  = Double.valueOf(vo.OBSERVATIONVALUE);
			Double bottomSafe = Double.valueOf(vo.BOTTOMVALUE);
			Double topSafe  = Double.valueOf(vo.TOPVALUE);

			if(chaZhiSafe  < bottomSafe){
				temp=1;//低于安全值
			}else if(chaZhiSafe  > topSafe){
				temp=2;//高于安全值
			}
		}catch(Exception e){}// 非数值按正常处理
		return temp;
	}
	
	public void refresh(List<HistoryTestInfoEntity2> l) {
		// A null or empty argument installs a fresh empty list instead of keeping the old rows.
		if (l != null && l.size() > 0) {
			list = l;
		} else {
			list = new ArrayList<HistoryTestInfoEntity2>();
		}
		notifyDataSetChanged();
	}

	public void add(HistoryTestInfoEntity2 hos) {
		list.add(hos);
		notifyDataSetChanged();
	}
	
	public void add(ArrayList<HistoryTestInfoEntity2> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}
}
