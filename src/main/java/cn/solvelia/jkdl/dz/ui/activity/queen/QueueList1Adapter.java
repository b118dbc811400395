/*
 * Feeds QueueList1Activity's ListView from a list of QueueEntity held by reference, so add,
 * refresh and change act on the activity's own list. Each row shows ksmc and queue text, plus a
 * toggle label styled by isA. Clicking the label calls back doOnClick with the row's position,
 * ksdm and isA. After a confirmed request, change flips isA and redraws the list.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;

import java.util.ArrayList;
import java.util.List;

public class QueueList1Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<QueueEntity> list;
	private QueueList1Activity context;

	public QueueList1Adapter(QueueList1Activity context, List<QueueEntity> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QueueEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are recycled through the ViewHolder tag, so every field below is rebound on each
		// call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.queue_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.cancel = (TextView) convertView.findViewById(R.id.cancel);
			viewHolder.ksmc = (TextView) convertView.findViewById(R.id.ksmc);
			viewHolder.dqhm = (TextView) convertView.findViewById(R.id.dqhm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set background, colour and text, because a recycled view may still carry
		// the other state. An isA outside 0 and 1 keeps whatever the recycled view showed.
		if(list.get(position).isA==0){
			viewHolder.cancel.setBackgroundResource(R.drawable.green_corners_n);
			viewHolder.cancel.setTextColor(0xffffffff);
			viewHolder.cancel.setText("关注");
		}
		else if(list.get(position).isA==1){
			viewHolder.cancel.setBackgroundResource(R.drawable.gray_corners_n);
			viewHolder.cancel.setTextColor(0xff000000);
			viewHolder.cancel.setText("取消关注");
		}
		// Rebound on every call so the listener always refers to this position and reads isA at
		// click time.
		viewHolder.cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				context.doOnClick(position, list.get(position).ksdm, list.get(position).isA);
			}
		});
		viewHolder.ksmc.setText(list.get(position).ksmc);
		viewHolder.dqhm.setText("已到"+list.get(position).dqhm+"号，"
				+list.get(position).zssl
				+"个诊室");
		return convertView;
	}

	public class ViewHolder {
		TextView cancel,ksmc,dqhm;
	}

	/**
	 * A null or empty argument clears the current list in place, which also empties the activity's
	 * list; otherwise the adapter switches to the given list.
	 */
	public void refresh(List<QueueEntity> l) {
		if (l != null && l.size() > 0) {
			list = l;
		} else {
			list.clear();
		}
		notifyDataSetChanged();
	}

	public void add(QueueEntity hos) {
		list.add(hos);
		notifyDataSetChanged();
	}

	public void add(ArrayList<QueueEntity> hoss) {
		list.addAll(hoss);
		notifyDataSetChanged();
	}

	/**
	 * Toggles 0 to 1 or 1 to 0 at pos and redraws; other values are left as they are.
	 */
	public void change(final int pos) {
		if(list.get(pos).isA==0){
			list.get(pos).isA=1;
		}
		else if(list.get(pos).isA==1){
			list.get(pos).isA=0;
		}
		notifyDataSetChanged();
	}
}
