/*
 * Lists the current member's lab records, lets the user filter them by text and opens one in
 * LabDetailActivity. initData sends a GET for the records on a background thread. The reply
 * reaches handleMessage with what 1, where saveGh stores labrecords and builds the list. Each
 * change to the search text makes getData rebuild listItem from labrecords with that key, and a
 * tap maps the row back to its record through the sample number kept under lrdh. Back, by button
 * or key, sets result 500 for a member who is not the current one before finishing.
 */
package cn.solvelia.jkdl.dz.ui.activity.lab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.GsPtLabrecord;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.FormatTool;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabListActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(LabListActivity.class);

	/**
	 * Result code that onActivityResult treats as a returned scan, whose FromCapture extra becomes
	 * the search text.
	 */
	private static final int CAPTURE_BACK = 250;
	private TextView tv_cname;
	private ImageView iv_search;
	private EditText edittext_search;
	SimpleAdapter adapter = null;
	/**
	 * Full list from the last successful reply; it is null until then, which keeps the text
	 * watcher from filtering.
	 */
	List<GsPtLabrecord> labrecords;
	private ListView list_lab;
	/**
	 * Rows of the latest getData call, rebuilt on each call. Item positions index into this list,
	 * so it must match the adapter on screen.
	 */
	ArrayList<Map<String, Object>> listItem;
	private String mzhm;
	private String kssj;
	private String jssj;
	private String curtUsid;

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		// 1 is the code that initData passes to HttpForPlatformRunnable.
		case 1:
			saveGh(msg);
			break;
		}
	}

	private void saveGh(Message msg) {
		Bundle b = msg.getData();
		Log.i("msg", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		if (retObj.getBooleanValue("success")) {
			// The records sit under data.datainfo, with data itself held as a JSON string inside
			// the reply.
			labrecords = JSONObject.parseArray(JSONObject.parseObject(retObj.getString("data")).getString("datainfo"),
					GsPtLabrecord.class);
			adapter = new SimpleAdapter(this, getData(labrecords, null), R.layout.activity_lab_list_list,
					new String[] { "lrname", "hospitalname", "lrchecktime" }, new int[] { R.id.lrname,
							R.id.hospitalname, R.id.lrchecktime });
			list_lab.setAdapter(adapter);
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_list);
		mBaseActivity = this;
		initWidget();
		// curtUsid has to be set before initData, which sends it as the userid parameter.
		curtUsid = getCurrentMember().getStuNumber();
		initData();
	}

	private void initWidget() {
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		View v = (View) findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		edittext_search = (EditText) findViewById(R.id.et_search);
		// The search field starts unfocusable, so it takes no focus when the screen opens. The
		// touch listener below makes it focusable, and returning false lets the touch reach the
		// field as usual.
		edittext_search.setFocusableInTouchMode(false);
		edittext_search.setFocusable(false);
		edittext_search.addTextChangedListener(watcher);
		edittext_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.et_search:
					EditText et = (EditText) findViewById(R.id.et_search);
					et.setFocusableInTouchMode(true);
					et.setFocusable(true);
					break;
				}
				return false;
			}
		});
		list_lab = (ListView) findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(LabListActivity.this, LabDetailActivity.class);
				JSONObject jsonObject = new JSONObject();
				// the shown rows may be filtered: the tapped row's sample number (lrdh) finds its record
				int i = 0;
				// The loop stops at the first record with that sample number, so if two records
				// share one, tapping either row opens the first.
				while (!labrecords.get(i).getSampleno().equals(listItem.get(position).get("lrdh"))) {
					i++;
				}
				jsonObject.put("labrecord", labrecords.get(i));
				// The keys labrecord and labrecorddetiles are the ones that LabDetailActivity
				// reads from its data extra.
				jsonObject.put("labrecorddetiles", labrecords.get(i).getResultinfos().toJSONString());
				intent.putExtra("data", jsonObject.toJSONString());
				startActivity(intent);
			}
		});
		list_lab.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard and makes the search field unfocusable
				// again until it is touched.
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false);
				edittext_search.setFocusable(false);
				return false;
			}
		});
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filtering waits until records have loaded and the list is non-empty. A fresh adapter
			// is built on each change rather than the old one being updated.
			if (labrecords != null && labrecords.size() > 0) {
				adapter = new SimpleAdapter(LabListActivity.this, getData(labrecords, edittext_search.getText()
						.toString()), R.layout.activity_lab_list_list, new String[] { "lrname", "hospitalname",
						"lrchecktime" }, new int[] { R.id.lrname, R.id.hospitalname, R.id.lrchecktime });
				list_lab.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if (!isCurrentMember()) {
					Intent intent = new Intent(LabListActivity.this, FamilyMainActivity.class);
					// Result 500 is set only when isCurrentMember is false; either way the screen
					// closes.
					setResult(500, intent);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == CAPTURE_BACK) {
				String num = data.getStringExtra("FromCapture");
				// Setting the text fires the text watcher, so a scanned number filters the list at
				// once.
				edittext_search.setText(num);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "扫描失败！", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		mzhm = getCurrentMember().getOutpatientcard();
		DateUtil.dateFormate(DateUtil.caclDate(new Date(), Calendar.MONTH, -6), "yyyyMMddHHmmss");
		DateUtil.dateFormate(new Date(), "yyyyMMddHHmmss");
		showLoadingView();

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", curtUsid);
		paramsMap.put("lrname", "血");
		new Thread(new HttpForPlatformRunnable(Constants.DL_CS+"listPtLabrecordByUserid.do", paramsMap, 1, Constants.HTTP_GET, false)).start();
	}

	public List<? extends Map<String, ?>> getData(List<GsPtLabrecord> labrecords, String key) {

		listItem = new ArrayList<Map<String, Object>>();
		for (GsPtLabrecord labrecord : labrecords) {
			// When StringUtil.isNotNull rejects the key, every record becomes a row. Otherwise
			// FormatTool.isNumeric picks the field to search: sample numbers when it accepts the
			// key, and examination names when it does not. Each match is by substring, and records
			// whose searched field is null are skipped.
			if (!StringUtil.isNotNull(key)) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The widths passed to FormateToDot are the display width over 58 for the name and
				// over 50 for the hospital, so a 1080-wide screen gives 18 and 21.
				map.put("lrname", StringUtil.FormateToDot(labrecord.getExaminaim(), (Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w")/58));
				map.put("hospitalname", StringUtil.FormateToDot(labrecord.getJgmc(),  (Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w")/50));
				map.put("lrchecktime", DateUtil.dateTostring(labrecord.getExecutetime(), "yyyy-MM-dd"));
				map.put("lrdh", labrecord.getSampleno());
				listItem.add(map);
			} else {
				Log.i("121",""+String.valueOf(SystemInfoUtil.getDisplay(mBaseActivity).get("w")));
				if ((!FormatTool.isNumeric(key)&&labrecord.getExaminaim()!=null&&labrecord.getExaminaim().contains(key))
						|| (FormatTool.isNumeric(key)&&labrecord.getSampleno()!=null&&labrecord.getSampleno().contains(key))) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("lrname", StringUtil.FormateToDot(labrecord.getExaminaim(),  (Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w")/58));
						map.put("hospitalname", StringUtil.FormateToDot(labrecord.getJgmc(), (Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w")/50));
						map.put("lrchecktime", DateUtil.dateTostring(labrecord.getExecutetime(), "yyyy-MM-dd"));
						map.put("lrdh", labrecord.getSampleno());
						listItem.add(map);
				}
			}
		}
		return listItem;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCurrentMember()) {
				Intent intent = new Intent(this, FamilyMainActivity.class);
				setResult(500, intent);
			}
			this.finish();
			// After finishing, false is returned rather than passing the key on to the superclass.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
