/*
 * Lists queue entries with a zero-padded queue number and a masked patient name, and highlights
 * the first entry with a background color, white text and a fixed status label.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.GsQueenWait;

import java.util.List;

/**
 * 我的排队列表
 */
public class QueenMyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	List<GsQueenWait> queenWaits ;
	
	private Context context;
	
	private boolean checkFlag=true;

	public QueenMyListAdapter(Context context, List<GsQueenWait> queenWaits) {
		this.context = context;
		this.queenWaits = queenWaits;
		this.inflater = LayoutInflater.from(context);
	}
	
	public QueenMyListAdapter(Context context, List<GsQueenWait> queenWaits,boolean checkFlag) {
		this.context = context;
		this.queenWaits = queenWaits;
		this.checkFlag = checkFlag;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return queenWaits.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Row 0 gets a Boolean tag when it is styled. Any other row inflates a new view when the
		// recycled one carries that tag, so the highlight never spreads to later rows.
		if (convertView == null || (position != 0 && convertView.getTag() != null)) {
			convertView = inflater.inflate(R.layout.list_queen_myself, null);
		}
		
		TextView tv_numb = (TextView)convertView.findViewById(R.id.tv_numb);
		//取患者姓名
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		TextView tv_status = (TextView)convertView.findViewById(R.id.tv_status);
		
		RelativeLayout rl_item = (RelativeLayout)convertView.findViewById(R.id.rl_item);
		if (position == 0) {
			convertView.setTag(Boolean.TRUE);
			rl_item.setBackgroundColor(context.getResources().getColor(R.color.my_queen_item));
			// -1 is the color int 0xFFFFFFFF, which is opaque white.
			tv_numb.setTextColor(-1);
			tv_name.setTextColor(-1);
			tv_status.setTextColor(-1);
			tv_status.setText("预备就诊");
		}
		//取号前面补0
		tv_numb.setText(queenFomat(queenWaits.get(position).getNo()));
		tv_name.setText(nameFomat(queenWaits.get(position).getBrxm()));

		return convertView;
	}

	/**
	 * 排队号 如果位数不够 前面补0
	 */
	private String queenFomat(String ygrs) {

		// Pads to three characters, so "7" becomes "007" and "42" becomes "042". Longer values and
		// the empty string are returned unchanged.
		if (ygrs.length() == 1) {

			ygrs = "00" + ygrs;

		} else if (ygrs.length() == 2) {

			ygrs = "0" + ygrs;

		}

		return ygrs;
	}

	/**
	 * Keeps the first character and replaces each later one with '*', so a three-character name
	 * becomes its first character plus "**". Names of zero or one character are returned
	 * unchanged.
	 */
	private String nameFomat(String brxm) {
		String backName = brxm;
		if (brxm.length() > 1) {
			int len = brxm.length();
			String first = brxm.substring(0, 1);
			for (int i = 1; i < len; i++) {
				first = first + "*";
			}
			backName = first;
		}
		return backName;
	}
}
