package cn.solvelia.jkdl.dz.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.DocSatisfaction;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度评价列表
 */
public class SatisfactionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<DocSatisfaction> satisfactions = new ArrayList<DocSatisfaction>();

	public SatisfactionListAdapter(BaseActivity context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 用新查到的记录替换当前的行（调用方每次刷新都会传入完整列表）
	 */
	public void add(List<DocSatisfaction> list) {
		this.satisfactions = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return satisfactions.size();
	}

	@Override
	public DocSatisfaction getItem(int position) {
		return satisfactions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_satisfaction_list, null);
			holder = new ViewHolder();
			holder.tv_lbmc = (TextView) convertView.findViewById(R.id.tv_lbmc);
			holder.tv_dxsm = (TextView) convertView.findViewById(R.id.tv_dxsm);
			holder.tv_fssj = (TextView) convertView.findViewById(R.id.tv_fssj);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DocSatisfaction satisfaction = satisfactions.get(position);
		holder.tv_lbmc.setText(satisfaction.getLbmc());
		holder.tv_dxsm.setText(satisfaction.getDxsm());
		holder.tv_fssj.setText(satisfaction.getFssj());
		//评价次数不为0即已评价
		if (satisfaction.getPjcs() != 0) {
			holder.tv_state.setText("已评价");
			holder.tv_state.setBackgroundResource(R.drawable.gray_corners_n);
			holder.tv_state.setTextColor(Color.BLACK);
		} else {
			holder.tv_state.setText("未评价");
			holder.tv_state.setBackgroundResource(R.drawable.green_corners_n);
			holder.tv_state.setTextColor(Color.WHITE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_lbmc;
		TextView tv_dxsm;
		TextView tv_fssj;
		TextView tv_state;
	}
}
