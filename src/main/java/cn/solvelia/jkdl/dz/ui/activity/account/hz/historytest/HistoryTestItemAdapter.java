/*
 * Adapts a list of HistoryTestInfoEntity1 records to two-line rows showing a title and the check
 * time. The title depends on the Tag given at construction and on whether the record has an ID.
 * refresh replaces the backing list, the add methods append to it, and both redraw the list.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryTestItemAdapter extends BaseAdapter{

	/**
	 * Only the exact string 检查报告 changes the title format; any other value, including an empty
	 * one, gives the plain title.
	 */
	private String Tag="";
	Context context;
	List<HistoryTestInfoEntity1> list;
	LayoutInflater inflater;
	

	public HistoryTestItemAdapter(Context context, List<HistoryTestInfoEntity1> list,String Tag) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.Tag=Tag;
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
			convertView = inflater.inflate(R.layout.historytest_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HistoryTestInfoEntity1 vo = list.get(position);

		// For report lists, the category JCLB is prefixed inside 【】 brackets.
		if("检查报告".equals(Tag)){
			// A null ID fails the second test, so null and empty IDs both use JCBW. For example,
			// JCLB X with ID null shows 【X】 followed by JCBW.
			if(!"".equals(vo.ID)&&vo.ID!=null){
				viewHolder.text1.setText("【"+vo.JCLB+"】"+vo.JYMD);
			}else{
				viewHolder.text1.setText("【"+vo.JCLB+"】"+vo.JCBW);
			}
		}else{
			if(!"".equals(vo.ID)&&vo.ID!=null){
				viewHolder.text1.setText(vo.JYMD);
			}else{
				viewHolder.text1.setText(vo.JCBW);
			}
		}
		
		viewHolder.text2.setText(vo.LRCHECKTIME);
		
		return convertView;
	}

	public class ViewHolder {
		TextView text1, text2;
	}

	public void refresh(List<HistoryTestInfoEntity1> l) {
		// A null or empty argument swaps in a new empty list.
		if (l != null && l.size() > 0) {
			list = l;
		} else {
			list = new ArrayList<HistoryTestInfoEntity1>();
		}
		notifyDataSetChanged();
	}

	public void add(HistoryTestInfoEntity1 hos) {
		list.add(hos);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends in place to the current list, which may be the caller's list passed to the
	 * constructor or to refresh.
	 */
	public void add(ArrayList<HistoryTestInfoEntity1> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}
}
