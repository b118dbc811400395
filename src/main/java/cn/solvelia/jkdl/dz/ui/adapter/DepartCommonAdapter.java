/*
 * Binds a list of Depart rows to list_queen_departs views through a ViewHolder. setDepartList
 * replaces the list and addMoreData appends to it. When brbz is "1" and jzxh is not "-1", getView
 * gives the dqxh badge a red background, shows jzxh and shows connector lines. Which connector
 * lines appear depends on myghsize, which the caller sets separately and which is not derived from
 * the list. Numbers are left-padded to three digits by queenFomat.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.Depart;

import java.util.ArrayList;
import java.util.List;

public class DepartCommonAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount is 0 before data arrives; setDepartList then keeps the caller's
	 * list reference, so addMoreData appends into that same list.
	 */
	private List<Depart> arrayList = new ArrayList<Depart>();
	LayoutInflater inflater;
	Context context;
	/**
	 * Row count used to place the top and bottom lines; while left at 0 every red row is treated
	 * as a single row and shows both lines.
	 */
	private int myghsize;

	public DepartCommonAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	
	public void setDepartList(List<Depart> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}
	
	/**
	 * A null batch appends nothing but still notifies the view.
	 */
	public void addMoreData(List<Depart> msgs) {
		if (msgs != null) {
			arrayList.addAll(msgs);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return arrayList.size();
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getMyghsize() {
		return myghsize;
	}

	public void setMyghsize(int myghsize) {
		this.myghsize = myghsize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Views are looked up once per inflated row and reused through the tag afterwards.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_queen_departs, null);
			vHolder = new ViewHolder();
			vHolder.tv_ksmc = (TextView) convertView.findViewById(R.id.tv_ksmc);
			vHolder.tv_dqxh = (TextView) convertView.findViewById(R.id.tv_dqxh);
			vHolder.tv_ygrs = (TextView) convertView.findViewById(R.id.tv_ygrs);
			vHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			vHolder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
			vHolder.ll02 = (LinearLayout) convertView.findViewById(R.id.ll02);
			vHolder.tv_jzxh = (TextView) convertView.findViewById(R.id.tv_jzxh);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String ksmc = arrayList.get(position).getKsmc();
		// Concatenating with "" turns both values into strings so the same padding applies as for
		// jzxh.
		String ygrs = arrayList.get(position).getYgrs()+"";
		String dqxh = arrayList.get(position).getDqxh()+"";
		String brbz = arrayList.get(position).getBrbz();
		String jzxh = arrayList.get(position).getJzxh();
		
		// brbz and jzxh must be non-null, since equals is called on them.
		if(brbz.equals("1")&&!jzxh.equals("-1")){
			vHolder.tv_dqxh.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_queen_tv_red));
			vHolder.tv_jzxh.setText(jzxh.equals("")?"000":queenFomat(jzxh));
			vHolder.tv_jzxh.setVisibility(View.VISIBLE);
			vHolder.ll02.setVisibility(View.VISIBLE);
			// 只有一项时显示上下两条线,否则首项显示上方的线,末项显示下方的线
			if(myghsize <= 1){
				vHolder.tv_top.setVisibility(View.VISIBLE);
				vHolder.tv_bottom.setVisibility(View.VISIBLE);
			}else{
				vHolder.tv_top.setVisibility(View.GONE);
				vHolder.tv_bottom.setVisibility(View.GONE);
				// Positions are compared with myghsize, not getCount: with myghsize 3 only
				// position 0 gets the top line and position 2 the bottom line, whatever the list
				// length.
				if(position == 0){
					vHolder.tv_top.setVisibility(View.VISIBLE);
				}else if(position == (myghsize-1)){
					vHolder.tv_bottom.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// Every decoration is reset here because a recycled row may still carry the red-row
			// state.
			vHolder.tv_dqxh.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_queen_tv_yellow));
			vHolder.tv_jzxh.setVisibility(View.GONE);
			vHolder.ll02.setVisibility(View.GONE);
			vHolder.tv_top.setVisibility(View.GONE);
			vHolder.tv_bottom.setVisibility(View.GONE);
		}
		// An empty value shows "000"; otherwise ygrs "7" becomes "已挂007号".
		vHolder.tv_ygrs.setText(ygrs.equals("")?"000":"已挂"+queenFomat(ygrs)+"号");
		vHolder.tv_ksmc.setText(ksmc.equals("")?"无名称":ksmc);
		vHolder.tv_dqxh.setText(dqxh.equals("")?"000":queenFomat(dqxh));

		return convertView;
	}

	/**
	 *  长度不够便在前面补0变为3位数
	 * @param ygrs
	 * @return
	 */
	private String queenFomat(String ygrs){
		// "5" becomes "005" and "42" becomes "042"; an empty string or one with three or more
		// characters is returned unchanged.
		if(ygrs.length() == 1){
			ygrs = "00"+ygrs;
		}else if(ygrs.length() == 2){
			ygrs = "0"+ygrs;
		}
		return ygrs;
	}

	class ViewHolder {
		public TextView tv_projectname;
		public TextView tv_ksmc;
		public TextView tv_dqxh;
		public TextView tv_ygrs;
		public TextView tv_top;
		public TextView tv_bottom;
		public LinearLayout ll02;
		public TextView tv_jzxh;
	}
}
