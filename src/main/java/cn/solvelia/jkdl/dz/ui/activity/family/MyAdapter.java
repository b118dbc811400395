/*
 * Lists outpatient card texts and marks one row as bound by showing an extra label on it.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

/**
 * 门诊卡号列表：每行显示 "卡号-病人性质"，已绑定的那一行标出 "已绑定"。
 */
public class MyAdapter extends BaseAdapter {
	private String[] mRows;// 卡号文字
	/**
	 * A value outside 0..length-1 matches no row, so no label is shown.
	 */
	private int mSelected;// 已绑定的行，-1 表示没有
	private LayoutInflater mInflater;

	public MyAdapter(Context context, String[] rows, int selected) {
		mRows = rows;
		mSelected = selected;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives an empty list.
		return mRows == null ? 0 : mRows.length;
	}

	@Override
	public Object getItem(int position) {
		return mRows[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so both views are looked up again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_family_mzhm, null);
		}
		TextView tv_mzhm = (TextView) convertView.findViewById(R.id.tv_mzhm);
		TextView tv_mzhm_bound = (TextView) convertView.findViewById(R.id.tv_mzhm_bound);
		tv_mzhm.setText(mRows[position]);
		// Set on every bind, so a reused row drops a label it showed for another position.
		tv_mzhm_bound.setVisibility(position == mSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
