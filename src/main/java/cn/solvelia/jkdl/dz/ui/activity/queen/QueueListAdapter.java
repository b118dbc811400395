/*
 * Adapts the filtered groups for the expandable list: group titles come from pmmc, and each title
 * maps to that group's entry list in childMap, so getChild and getChildrenCount both go through
 * the title. Child rows show an entry with a follow or unfollow button chosen by isA; pressing it
 * calls QueueListActivity.doOnClick, and after a successful reply the activity calls change to
 * flip isA and redraw.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueueListAdapter extends BaseExpandableListAdapter {

    // 获得父项和子项的所有数据
	ArrayList<String> groups = new ArrayList<String>();
	/**
	 * Keyed by group title; two groups with the same pmmc get two entries in groups but both show
	 * the list stored last, since put replaces the first.
	 */
	HashMap<String,ArrayList<QueueEntity>> childMap = new HashMap<String,ArrayList<QueueEntity>>();

	// 声明一个打气筒对象
	private LayoutInflater inflater;
	private QueueListActivity context;

	public QueueListAdapter(QueueListActivity context ,List<QueueGroupEntity> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		init(datas);
	}

	
	// 初始化数据源的方法
	void init(List<QueueGroupEntity> datas) {
		
		// Null or empty input leaves both collections empty, so the list shows no groups.
		if(datas!=null && datas.size()>0){
			for(QueueGroupEntity vo : datas){
				this.groups.add(vo.pmmc);
				this.childMap.put(vo.pmmc, vo.list);
			}
			
		}
	}

	// 更新数据源的方法
	public void refresh(List<QueueGroupEntity> datas) {
		// Clearing both before refilling keeps groups and childMap in step; notifyDataSetChanged
		// makes the list redraw.
		groups.clear();
		childMap.clear();
		if(datas!=null && datas.size()>0){
			for(QueueGroupEntity vo : datas){
				this.groups.add(vo.pmmc);
				this.childMap.put(vo.pmmc, vo.list);
			}
		}
		this.notifyDataSetChanged();
	}

	public void change(int groupP,int childP){
		// Toggles isA between 0 and 1; any other value is left unchanged. The entry is the same
		// object held in the activity's datas.
		if(this.getChild(groupP, childP).isA == 0){
			this.getChild(groupP, childP).isA = 1;
		}else if(this.getChild(groupP, childP).isA == 1){
			this.getChild(groupP, childP).isA = 0;
		}
		this.notifyDataSetChanged();
	}
	
	
	public QueueEntity getChild(int groupPosition, int childPosition) {
		// Looks up the group title first, then indexes that group's list; a position outside the
		// list throws.
		return this.childMap.get(this.getGroup(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 获得指定组中指定子元素的视图
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Rows are reused, so the holder keeps the three text views and every field is set again
		// on each bind.
		if (convertView == null) {
			// 把queue_listitem布局转化为View对象
			convertView = inflater.inflate(R.layout.queue_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.cancel = (TextView) convertView.findViewById(R.id.cancel);
			viewHolder.ksmc = (TextView) convertView.findViewById(R.id.ksmc);
			viewHolder.dqhm = (TextView) convertView.findViewById(R.id.dqhm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// isA 0 gives a green follow button, 1 a gray unfollow one; the isA value itself, not the
		// label, is passed to doOnClick and picks the request.
		if(this.getChild(groupPosition, childPosition).isA ==0){
			viewHolder.cancel.setBackgroundResource(R.drawable.green_corners_n);
			viewHolder.cancel.setTextColor(Color.WHITE);
			viewHolder.cancel.setText("关注");
		}else if(this.getChild(groupPosition, childPosition).isA == 1){
			viewHolder.cancel.setBackgroundResource(R.drawable.gray_corners_n);
			viewHolder.cancel.setTextColor(Color.BLACK);
			viewHolder.cancel.setText("取消关注");
		}

		// The listener is replaced on each bind so a reused view sends the positions of the row it
		// now shows. An empty stu code gets a toast instead of a request, because doOnClick sends
		// that code as brid.
		viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtil.isEmpty(context.getCurrentPersonEntity().getStuCode())){
					Toast.makeText(context, "请先完善个人信息，绑定卡号", Toast.LENGTH_LONG).show();
				}else{
					context.doOnClick(groupPosition,childPosition,getChild(groupPosition, childPosition).ksdm,getChild(groupPosition, childPosition).isA);
				}
				
			}
		});
		viewHolder.ksmc.setText(getChild(groupPosition, childPosition).ksmc);
		// Example: dqhm 12, pdrs 5 and zssl 2 give "已到12号,剩余5个号" on the first line and "2个诊室" on
		// the second.
		viewHolder.dqhm.setText("已到"+getChild(groupPosition, childPosition).dqhm+"号,剩余"+getChild(groupPosition, childPosition).pdrs+"个号\n"+
				getChild(groupPosition, childPosition).zssl+"个诊室");
		
		return convertView;
	}

	// 获得指定组中元素的个数
	public int getChildrenCount(int groupPosition) {
		return this.childMap.get(this.getGroup(groupPosition)).size();
	}

	// 获得指定一个元素
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	// 获得组元素的个数
	public int getGroupCount() {
		return groups.size();
	}

	// 获得指定组的ID
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 设置组视图的显示文件
	public View getGroupView(int groupPosition, boolean isExpanded,

	View convertView, ViewGroup parent) {
		// Inflated against the parent without attaching, as the list view adds the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groupitem, parent,

			false);
		}
		TextView text = (TextView) convertView

		.findViewById(R.id.catalog);
		ImageView jd = (ImageView) convertView
				.findViewById(R.id.jd);
		text.setText(getGroup(groupPosition));

		// The arrow follows isExpanded, so it changes each time the activity expands or collapses
		// a group.
		if(isExpanded){
			jd.setImageResource(R.drawable.ic_jd1);
		}else{
			jd.setImageResource(R.drawable.ic_jd2);
		}

		return convertView;
	}

	/**
	 * Ids are plain positions, which shift when the data changes, so they are not stable.
	 */
	public boolean hasStableIds() {
		return false;

	}

	/**
	 * Child rows are not selectable; only the button inside reacts to clicks.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Cached views of one child row, stored as the row's tag.
	 */
	public class ViewHolder {
		TextView cancel;
		TextView ksmc;
		TextView dqhm;
	}

}
