/*
 * Shows one lab record and its result rows. onCreate reads the data extra and turns its labrecord
 * field into the header values. When the labrecorddetiles object carries resultinfo, that is
 * parsed into the GsPtLabdetail rows; without it the list stays empty and no rows appear.
 * initWidget fills the header, then initData hands the rows to MyAdapter, which builds one
 * non-clickable row per result.
 */
package cn.solvelia.jkdl.dz.ui.activity.lab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.model.GsPtLabdetail;
import cn.solvelia.jkdl.dz.model.GsPtLabrecord;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabDetailActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(LabDetailActivity.class);
	private TextView lab_ps_name, lab_lrname, lab_checktime, lab_tpye;
	private ListView listView;
	ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Starts as an empty list so the adapter still has a list to count when resultinfo is absent.
	 */
	List<GsPtLabdetail> labrecorddetils = new ArrayList<GsPtLabdetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_detail);
		mBaseActivity = this;
		JSONObject object = JSONObject.parseObject(getIntent().getStringExtra("data"));
		GsPtLabrecord labrecord = JSONObject.parseObject(object.getString("labrecord"), GsPtLabrecord.class);
		JSONObject object2 = JSONObject.parseObject(object.getString("labrecorddetiles"));
		if (object2.get("resultinfo") != null) {
			labrecorddetils = JSONObject.parseArray(object2.getString("resultinfo"), GsPtLabdetail.class);
		}
		initWidget(labrecord);
		initData(labrecorddetils);
	}

	private void initWidget(GsPtLabrecord labrecord) {
		View v = (View) findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		lab_ps_name = (TextView) findViewById(R.id.lab_ps_name);
		lab_checktime = (TextView) findViewById(R.id.lab_checktime);
		lab_checktime.setText(DateUtil.dateFormate(labrecord.getChecktime(), "yyyy-MM-dd"));
		lab_lrname = (TextView) findViewById(R.id.lab_lrname);
		// The second argument is the display width from SystemInfoUtil divided by 104 in integer
		// arithmetic, so a 1080-wide screen passes 10.
		lab_lrname.setText(StringUtil.FormateToDot(labrecord.getExaminaim(), (Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w")/104));
		lab_tpye = (TextView) findViewById(R.id.lab_tpye);
		lab_tpye.setText(labrecord.getJgmc());
		listView = (ListView) findViewById(R.id.lab_detail_list);
		// The name shown is the current member's, not a field of the lab record.
		lab_ps_name.setText(getCurrentMember().getRealName());
	}

	private void initData(List<GsPtLabdetail> labrecorddetils) {
		MyAdapter adapter = new MyAdapter(this, labrecorddetils);
		listView.setAdapter(adapter);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Serves result rows straight from the list it was given; getItemId returns 0 for every row.
	 */
	class MyAdapter extends BaseAdapter {
		Context mContext = null;
		List<GsPtLabdetail> mLabdetails = null;

		public MyAdapter(Context context, List<GsPtLabdetail> labdetails) {
			mContext = context;
			mLabdetails = labdetails;
		}

		@Override
		public int getCount() {
			return mLabdetails.size();
		}

		@Override
		public Object getItem(int position) {
			return mLabdetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Returning false marks every row as not enabled, so the ListView does not treat rows as
		 * clickable or selectable.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		public class ViewHolder {
			public TextView textview_labitem_name;

			public TextView textview_labitem_val;

			public TextView textview_labitem_fanwei;

			public TextView textview_labitem_danwei;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A new row is inflated on every call and convertView is not reused; the ViewHolder is
			// a local and is not kept on the view.
			View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_lab, null);
			view.setEnabled(false);
			ViewHolder mHolder = new ViewHolder();
			GsPtLabdetail mLabdetail = mLabdetails.get(position);
			mHolder.textview_labitem_name = ((TextView) view.findViewById(R.id.textview_labitem_name));
			if (mLabdetail.getChinesename() != null) {
				mHolder.textview_labitem_name.setText(mLabdetail.getChinesename().trim());
			}
			mHolder.textview_labitem_val = (TextView) view.findViewById(R.id.textview_labitem_val);
			// Result and hint are joined with no space: a result of 6.2 with hint ↑ shows 6.2↑ in
			// red. A null hint adds nothing, and a null result leaves the value cell as inflated.
			if (mLabdetail.getTestresult() != null) {
				String hint = mLabdetail.getHint() == null ? "" : mLabdetail.getHint().toString();
				mHolder.textview_labitem_val.setText(mLabdetail.getTestresult().toString() + hint);
				// an up or down arrow marks a value outside the reference range
				if (hint.equals("↓") || hint.equals("↑")) {
					mHolder.textview_labitem_val.setTextColor(getResources().getColor(R.color.red));
				}
			}
			mHolder.textview_labitem_fanwei = ((TextView) view.findViewById(R.id.textview_labitem_fanwei));
			// Reference range and unit are likewise set only when present.
			if (mLabdetail.getCkfw() != null) {
				mHolder.textview_labitem_fanwei.setText(mLabdetail.getCkfw());
			}
			mHolder.textview_labitem_danwei = ((TextView) view.findViewById(R.id.textview_labitem_danwei));
			if (mLabdetail.getUnit() != null) {
				mHolder.textview_labitem_danwei.setText(mLabdetail.getUnit());
			}
			return view;
		}
		
		/**
		 * Walks the string from its last character back and returns false at the first character
		 * that is neither a digit nor a dot. So 12.5 and even 1.2.3 pass, and an empty string
		 * passes because the loop never runs. str must not be null, since length is called on it.
		 */
		public boolean isNumeric(String str) {
			for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i)) && !(str.charAt(i)+"").equals(".")) {
			return false;
			}
			}
			return true;
			}
	}

}
