/*
 * Lists the departments of the hospital named in the launching Intent and lets the user pick one
 * for the doctor step. onCreate wires the list to an adapter over mDeptl1s, reads the hospital id
 * and name, and sends a background GET request for up to 500 departments. handleMessage with code
 * 1 parses the reply into mDeptl1s and refreshes the adapter. A tap starts the doctor screen with
 * the picked department and the hospital. Both the back button and the back key start the main
 * appointment screen again, carrying the selection extras this screen received.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;
import cn.solvelia.jkdl.dz.ui.activity.account.mochen.today.SwipeRefreshLayout;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentDeptL1Adapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约挂号科室选择
 * 
 */
public class AppointmentSelectDeptActivity extends BaseActivity {

	/** 响应点击事件 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Back starts a new main screen and finishes this one. Every
				// selection extra this screen received is copied along, so earlier choices are not
				// lost. Null or empty values are skipped, so the main screen reads them as absent.
				Intent intent = new Intent(mBaseActivity, AppointmentMainActivity.class);
				if(getIntent().getStringExtra("deptL1Id")!=null&&!"".equals(getIntent().getStringExtra("deptL1Id"))){
					intent.putExtra("deptL1Id",getIntent().getStringExtra("deptL1Id"));
				}
				if(getIntent().getStringExtra("deptL2Name")!=null&&!"".equals(getIntent().getStringExtra("deptL2Name"))){
					intent.putExtra("deptL2Name",getIntent().getStringExtra("deptL2Name"));
				}
				if(getIntent().getStringExtra("hospitalid")!=null&&!"".equals(getIntent().getStringExtra("hospitalid"))){
					intent.putExtra("hospitalid",getIntent().getStringExtra("hospitalid"));
				}
				if(getIntent().getStringExtra("hospitalname")!=null&&!"".equals(getIntent().getStringExtra("hospitalname"))){
					intent.putExtra("hospitalname",getIntent().getStringExtra("hospitalname"));
				}

				if(getIntent().getStringExtra("doctorid")!=null&&!"".equals(getIntent().getStringExtra("doctorid"))){
					intent.putExtra("doctorid",getIntent().getStringExtra("doctorid"));
				}
				if(getIntent().getStringExtra("doctorname")!=null&&!"".equals(getIntent().getStringExtra("doctorname"))){
					intent.putExtra("doctorname",getIntent().getStringExtra("doctorname"));
				}

				if(getIntent().getStringExtra("level")!=null&&!"".equals(getIntent().getStringExtra("level"))){
					intent.putExtra("level",getIntent().getStringExtra("level"));
				}
				if(getIntent().getStringExtra("intro")!=null&&!"".equals(getIntent().getStringExtra("intro"))){
					intent.putExtra("intro",getIntent().getStringExtra("intro"));
				}

				if(getIntent().getStringExtra("dutyinfo")!=null&&!"".equals(getIntent().getStringExtra("dutyinfo"))){
					intent.putExtra("dutyinfo",getIntent().getStringExtra("dutyinfo"));
				}
				startActivity(intent);
				// finish() after startActivity removes this screen, so it does not stay beneath
				// the new main screen.
				finish();
				break;
			default:
				break;
			}
		}
	};

	private ListView lv_deptl1; // 一级科室
	private String mHospitalName;
	private String mHospitalId;
	private AppointmentDeptL1Adapter deptL1Adapter;
	/**
	 * Departments shown by the adapter. handleMessage replaces this list with the parsed one, and
	 * the item listener reads positions from it, so the list and the adapter stay aligned.
	 */
	private List<AppointmentDeptL1Entity> mDeptl1s;
	private List<AppointmentDeptL1Entity> nextmDeptl1s;
	private SwipeRefreshLayout swipe;

	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_select_dept);

		// initWidget must run first because it reads mHospitalId from the Intent, and selectDeptL1
		// sends that id as the request's uid.
		initWidget();

		selectDeptL1();
	}

	private void initWidget() {
		View view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);

		lv_deptl1 = (ListView) findViewById(R.id.lv_deptl1);
		mDeptl1s = new ArrayList<AppointmentDeptL1Entity>();
		// The adapter starts on an empty list and is filled only after the request returns.
		deptL1Adapter = new AppointmentDeptL1Adapter(mBaseActivity, mDeptl1s);
		lv_deptl1.setAdapter(deptL1Adapter);
		lv_deptl1.setOnItemClickListener(new mItemClickListener());

		Intent mIntent = getIntent();
		mHospitalId = mIntent.getStringExtra("hospitalid");
		mHospitalName = mIntent.getStringExtra("hospitalname");
		TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_hospital.setText(mHospitalName);

	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		String result = null;
		JSONObject json = null;
		// The result is read and parsed before the switch for every message code. Each message
		// must therefore carry a "result" value holding a JSON object.
		result = b.get("result").toString();
		json = JSON.parseObject(result);
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			if (json.getBooleanValue("success")) {
				String data = json.getString("data");
				// Keys are renamed as plain text so fastjson can fill the entity's deptid and
				// deptname. For example, {"id":"7","name":"Eye"} becomes
				// {"deptid":"7","deptname":"Eye"}. Any quoted "id" or "name" token in the data
				// text is replaced, at any depth.
				data = data.replaceAll("\"id\"", "\"deptid\"");
				data = data.replaceAll("\"name\"", "\"deptname\"");
				// mDeptl1s is reassigned rather than filled, which is why the adapter is refreshed
				// with the new list.
				mDeptl1s = JSON.parseArray(data, AppointmentDeptL1Entity.class);
				deptL1Adapter.refresh(mDeptl1s);
				// When data exists, the first row is marked selected. An empty array leaves the
				// list empty and shows a no-data toast.
				if (mDeptl1s.size() > 0) {
					deptL1Adapter.setSelectedPosition(0);
				} else {
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the list from the adapter's current data when the adapter exists.
	 */
	private void booleanAdapter() {

		if (deptL1Adapter != null) {
			deptL1Adapter.notifyDataSetChanged();
		}
	}

	private void selectDeptL1() {
		// The loading view shown here is dismissed in handleMessage when the reply arrives.
		showLoadingView();

		List<String> keys = new ArrayList<String>();
		keys.add("hospitalId");
		List<Object> values = new ArrayList<Object>();
		values.add(mHospitalId);

		Map<String,String> params = new HashMap<String, String>();
		// The hospital id goes out as uid, with page 1 and page size 500, so a single page of at
		// most 500 departments is loaded.
		params.put("uid",mHospitalId);
		params.put("pageindex","1");
		params.put("pagesize","500");
		// The request runs on its own thread. Its request code 1 is the case that handleMessage
		// handles.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL+"getdeptlist",params, 1, Constants.HTTP_GET, false)).start();

	}

	/** 响应物理键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key copies the same non-empty extras as the back button but does not call
		// finish() itself. The event then goes on to super.onKeyDown for default back handling.
		if (keyCode == event.KEYCODE_BACK) {
			Intent intent = new Intent(mBaseActivity, AppointmentMainActivity.class);
			if(getIntent().getStringExtra("deptL1Id")!=null&&!"".equals(getIntent().getStringExtra("deptL1Id"))){
				intent.putExtra("deptL1Id",getIntent().getStringExtra("deptL1Id"));
			}
			if(getIntent().getStringExtra("deptL2Name")!=null&&!"".equals(getIntent().getStringExtra("deptL2Name"))){
				intent.putExtra("deptL2Name",getIntent().getStringExtra("deptL2Name"));
			}
			if(getIntent().getStringExtra("hospitalid")!=null&&!"".equals(getIntent().getStringExtra("hospitalid"))){
				intent.putExtra("hospitalid",getIntent().getStringExtra("hospitalid"));
			}
			if(getIntent().getStringExtra("hospitalname")!=null&&!"".equals(getIntent().getStringExtra("hospitalname"))){
				intent.putExtra("hospitalname",getIntent().getStringExtra("hospitalname"));
			}

			if(getIntent().getStringExtra("doctorid")!=null&&!"".equals(getIntent().getStringExtra("doctorid"))){
				intent.putExtra("doctorid",getIntent().getStringExtra("doctorid"));
			}
			if(getIntent().getStringExtra("doctorname")!=null&&!"".equals(getIntent().getStringExtra("doctorname"))){
				intent.putExtra("doctorname",getIntent().getStringExtra("doctorname"));
			}

			if(getIntent().getStringExtra("level")!=null&&!"".equals(getIntent().getStringExtra("level"))){
				intent.putExtra("level",getIntent().getStringExtra("level"));
			}
			if(getIntent().getStringExtra("intro")!=null&&!"".equals(getIntent().getStringExtra("intro"))){
				intent.putExtra("intro",getIntent().getStringExtra("intro"));
			}

			if(getIntent().getStringExtra("dutyinfo")!=null&&!"".equals(getIntent().getStringExtra("dutyinfo"))){
				intent.putExtra("dutyinfo",getIntent().getStringExtra("dutyinfo"));
			}
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** list1点击事件 **/
	class mItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppointmentDeptL1Entity deptL1;
			switch (parent.getId()) {
			case R.id.lv_deptl1:
				// The position indexes mDeptl1s, the list the adapter was last refreshed with.
				deptL1 = mDeptl1s.get(position);
				// Only the picked department and the hospital travel on. Doctor, time and the
				// other extras this screen received are not passed to the doctor screen.
				Intent intent = new Intent(mBaseActivity, AppointmentSelectDoctorActivity.class);
				// The department's id and name go under the deptL1Id and deptL2Name keys that the
				// later screens read.
				intent.putExtra("deptL1Id", deptL1.getDeptid());
				intent.putExtra("deptL2Name", deptL1.getDeptname());
				intent.putExtra("hospitalid", mHospitalId);
				intent.putExtra("hospitalname", mHospitalName);
				startActivity(intent);

				break;
			default:
			}

		}
	}
}
