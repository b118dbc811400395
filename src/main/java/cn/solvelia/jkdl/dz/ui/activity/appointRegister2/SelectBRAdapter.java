/*
 * Lists family members as rows of name and ID card number for choosing a patient; getItem returns
 * the member itself, so a click handler can read the chosen one.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Family members to pick the patient from: one row per member with name and ID card number.
 * It starts empty; refresh fills it.
 */
public class SelectBRAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the list shows no rows until refresh supplies data.
	 */
	private List<FamilyListEntity> list = new ArrayList<FamilyListEntity>();
	private LayoutInflater inflater;

	private BaseActivity context;

	public SelectBRAdapter(BaseActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FamilyListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated once and reused; the holder kept in the tag saves the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selectbr_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_idcard = (TextView) convertView.findViewById(R.id.tv_idcard);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a reused row never shows the previous member.
		viewHolder.tv_name.setText(list.get(position).getUsername());
		viewHolder.tv_idcard.setText(list.get(position).getIdcard());
		return convertView;
	}

	/**
	 * Replaces the rows with the given members; null shows none.
	 */
	public void refresh(List<FamilyListEntity> list2) {
		if (list2 != null) {
			// The given list is kept, not copied, so later changes to it appear after the next
			// notify.
			this.list = list2;
		} else {
			this.list = new ArrayList<FamilyListEntity>();
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_idcard;
	}
}
