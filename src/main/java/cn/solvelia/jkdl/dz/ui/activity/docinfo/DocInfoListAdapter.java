/*
 * Lists doctors, setting a default avatar chosen by sex and then asking each row's image view to
 * load the head picture built from the doctor's hisucode and name. The image view is registered
 * with the host activity before each request. Name, profession and department text come straight
 * from the entity.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.UtilConstants;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor rows: head image, name, profession and department. The hosting activity must be a
 * BaseActivity for image registration.
 */
public class DocInfoListAdapter extends BaseAdapter {

	private List<DocInfoListEntity> list;
	private LayoutInflater inflater;

	private BaseActivity context;

	/**
	 * The list is used as given and must not be null, since getCount reads its size.
	 */
	public DocInfoListAdapter(BaseActivity context, List<DocInfoListEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DocInfoListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_docinfo_list, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_header = (DynamicImageView) convertView.findViewById(R.id.iv_header);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_profession = (TextView) convertView.findViewById(R.id.tv_profession);
			viewHolder.tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DocInfoListEntity vo = list.get(position);

		// 与 DocInfoActivity 一样按性别选默认头像，每次都设置，复用的行不会留下上一位医生的头像
		if ("女".equals(vo.sex)) {
			viewHolder.iv_header.setImageResource(R.drawable.bg_women_avatar);
		} else {
			viewHolder.iv_header.setImageResource(R.drawable.bg_teacher_avatar);
		}
		// Registers the image view with the activity on every bind, including for reused rows.
		context.addBroadcastView(viewHolder.iv_header);
		// The head image is requested without a token.
		viewHolder.iv_header.setNeedToken(false);
		viewHolder.iv_header.requestImage(UtilConstants.getHeadUrl(vo.hisucode, vo.name));

		viewHolder.tv_name.setText(vo.name);
		viewHolder.tv_profession.setText(vo.profession);
		viewHolder.tv_deptname.setText(vo.deptname);
		return convertView;
	}

	/**
	 * A null list empties the rows. Otherwise the given list is shown.
	 */
	public void refresh(List<DocInfoListEntity> l) {
		// A null list becomes a new empty list, so getCount stays safe after refresh.
		if (l != null) {
			list = l;
		} else {
			list = new ArrayList<DocInfoListEntity>();
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		DynamicImageView iv_header;
		TextView tv_name;
		TextView tv_profession;
		TextView tv_deptname;
	}
}
