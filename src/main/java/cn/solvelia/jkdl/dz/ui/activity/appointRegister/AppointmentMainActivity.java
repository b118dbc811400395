/*
 * Runs the first step of appointment booking: a screen with hospital, department, doctor and time
 * rows, where each row opens the selection screen for its step. The hospital is fixed. Every other
 * selection arrives as an extra on the launching Intent. initData copies those extras into fields,
 * shows them and switches each row icon to its selected drawable. Each row refuses to open until
 * the step before it has an id, and the confirm button becomes clickable only after a template id
 * has arrived. The fields are then forwarded as extras, and handleMessage reports the reply to a
 * request with code 1.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AppointmentMainActivity extends BaseActivity {

	/**
	 * Doctor level and intro text are read from extras in initData and passed on only to the time
	 * selection screen.
	 */
	private String intro;
	private String level;

	/** log tag */
	private static final String TAG = LogUtil.makeLogTag(AppointmentMainActivity.class);

	public static final int ACTIVITY_HOSPITAL = 0x01;
	public static final int ACTIVITY_DEPT = 0x02;
	public static final int ACTIVITY_DOCTOR = 0x03;
	public static final int ACTIVITY_TIME = 0x04;

	/** 响应点击事件 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ids that have no case here fall through to default, so clicking them does nothing.
			switch (v.getId()) {
			case R.id.btn_back:
				// Back closes this screen and opens the home screen on its first tab.
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities that sit above an existing
				// HomeActivity in the task.
				finish();
				Intent intent=new Intent(mBaseActivity, HomeActivity.class);
				intent.putExtra("tab_num", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;


			case R.id.btn_yyjl:
				// The records screen needs the current person's ID card number. If that number is
				// null or empty, only a toast asking the user to complete their profile appears.
				if(getCurrentPersonEntity().getIdCard()==null||"".equals(getCurrentPersonEntity().getIdCard())){
					Toast.makeText(mBaseActivity, "请先完善个人信息...", Toast.LENGTH_LONG).show();
				}else {
					Intent intent1 = new Intent(mBaseActivity, AppointmentCenterActivity.class);
					// from_flag is 1 here and 2 in handleMessage, so the two ways into the records
					// screen carry different values.
					intent1.putExtra("from_flag", 1);
					startActivity(intent1);
				}
				break;
			case R.id.btn_appoint:
				// Forwards every selection held on this screen. The date travels under the key
				// "datas" and the fee under "Registerfee", the same keys that initData reads.
				Intent intent2 = new Intent(AppointmentMainActivity.this,
						AppointmentSelectInformationActivity.class);
				intent2.putExtra("hospitalid", mHospitalId);
				intent2.putExtra("hospitalname", mHospitalName);
				intent2.putExtra("deptL1Id", mDeptL1Id);
				intent2.putExtra("deptL2Name", mDeptL2Name);
				intent2.putExtra("doctorid", mDoctorId);
				intent2.putExtra("doctorname", mDoctorName);
				intent2.putExtra("datas", mdate);
				intent2.putExtra("time", mTime);
				intent2.putExtra("Registerfee", mRegisterfee);
				intent2.putExtra("templateid", mTemplateId);
				startActivity(intent2);
				break;

			case R.id.rl_select_dept:
				// Each row checks the id from the step before it, and the return leaves onClick
				// without starting anything. Because initData sets mHospitalId to "0", this check
				// passes.
				if (StringUtil.isEmpty(mHospitalId)) {
					Toast.makeText(mBaseActivity, R.string.select_hospital_first, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent3 = new Intent(AppointmentMainActivity.this,
						AppointmentSelectDeptActivity.class);
				intent3.putExtra("hospitalid", mHospitalId);
				intent3.putExtra("hospitalname", mHospitalName);
				startActivity(intent3);
				break;
			case R.id.rl_select_doctor:
				if (StringUtil.isEmpty(mDeptL1Id)) {
					Toast.makeText(mBaseActivity, R.string.select_deptl_first, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent4 = new Intent(AppointmentMainActivity.this,
						AppointmentSelectDoctorActivity.class);
				intent4.putExtra("hospitalid", mHospitalId);
				intent4.putExtra("hospitalname", mHospitalName);
				intent4.putExtra("deptL1Id", mDeptL1Id);
				intent4.putExtra("deptL2Name", mDeptL2Name);
				startActivity(intent4);
				break;
			case R.id.rl_select_time:
				// The time screen also receives the doctor's dutyinfo, level and intro. These have
				// only been carried through extras from an earlier screen.
				if (StringUtil.isEmpty(mDoctorId)) {
					Toast.makeText(mBaseActivity, R.string.select_doctor_first, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent5 = new Intent(AppointmentMainActivity.this,
						AppointmentSelectTimeActivity.class);
				intent5.putExtra("hospitalid", mHospitalId);
				intent5.putExtra("hospitalname", mHospitalName);
				intent5.putExtra("deptL1Id", mDeptL1Id);
				intent5.putExtra("deptL2Name", mDeptL2Name);
				intent5.putExtra("doctorid", mDoctorId);
				intent5.putExtra("doctorname", mDoctorName);
				intent5.putExtra("dutyinfo", dutyinfo);
				intent5.putExtra("level", level);
				intent5.putExtra("intro", intro);
				startActivity(intent5);
				break;
            default:break;
			}
		}
	};
	private EditText et_search;
	private TextView tv_hospital_title;
	private TextView tv_dept_title;
	private TextView tv_doctor_title;
	private TextView tv_time_title;
	private Button btn_appoint;
	private ImageView iv_hospital;
	private ImageView iv_dept;
	private ImageView iv_doctor;
	private ImageView iv_time;
	/**
	 * Selections are filled only by initData from the launching Intent. A selection screen comes
	 * back here by starting this activity with the updated extras, as the department screen's back
	 * handling does.
	 */
	private String mHospitalId;
	private String mHospitalName;
	private String mDeptL1Id;
	private String mDeptL2Name;
	private String mDoctorId;
	private String mDoctorName;
	private String mTemplateId;
	private String mTime;
	private String dutyinfo;

	private String mdate;
	private String mRegisterfee;
	private TextView btn_yyjl;

	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_main);

		initWidget();
		initData();
	}

	private void initWidget() {
		View view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);

		view = findViewById(R.id.btn_yyjl);
		view.setOnClickListener(mOnClickListener);

		view = findViewById(R.id.rl_select_hospital);
		view.setOnClickListener(mOnClickListener);

		view = findViewById(R.id.rl_select_dept);
		view.setOnClickListener(mOnClickListener);

		view = findViewById(R.id.rl_select_doctor);
		view.setOnClickListener(mOnClickListener);

		view = findViewById(R.id.rl_select_time);
		view.setOnClickListener(mOnClickListener);

		tv_hospital_title = (TextView) findViewById(R.id.tv_hospital_title);
		tv_dept_title = (TextView) findViewById(R.id.tv_dept_title);
		tv_doctor_title = (TextView) findViewById(R.id.tv_doctor_title);
		tv_time_title = (TextView) findViewById(R.id.tv_time_title);

		btn_appoint = (Button) findViewById(R.id.btn_appoint);
		// setOnClickListener makes a view clickable, so setClickable(false) must come after it.
		// This keeps the button disabled until initData sees a template id.
		btn_appoint.setOnClickListener(mOnClickListener);
		btn_appoint.setClickable(false);

		iv_hospital = (ImageView) findViewById(R.id.iv_hospital);
		iv_dept = (ImageView) findViewById(R.id.iv_dept);
		iv_doctor = (ImageView) findViewById(R.id.iv_doctor);
		iv_time = (ImageView) findViewById(R.id.iv_time);
	}

	private void initData() {
		// 获取上个页面传过来的值
		Intent mIntent = getIntent();

		// The hospital is fixed: the id is "0" and the name is a built-in default. As a result,
		// the check below always passes and the hospital row always shows its selected icon.
		mHospitalId = "0";


		// 默认选择一个医院
		mHospitalName = "大连市中心医院";

		if (!StringUtil.isEmpty(mHospitalId)) {
			// Extras missing from the Intent come back null. setText(null) shows empty text, and
			// the icon checks below then keep the default drawable.
			mDeptL1Id = mIntent.getStringExtra("deptL1Id");
			mDeptL2Name = mIntent.getStringExtra("deptL2Name");

			mDoctorId = mIntent.getStringExtra("doctorid");
			mDoctorName = mIntent.getStringExtra("doctorname");
			mdate = mIntent.getStringExtra("datas");
			mRegisterfee = mIntent.getStringExtra("Registerfee");


			tv_hospital_title.setText(mHospitalName);

			tv_dept_title.setText(mDeptL2Name);
			tv_doctor_title.setText(mDoctorName);

			if (mHospitalName != null && !"".equals(mHospitalName)) {
				iv_hospital.setImageResource(R.drawable.ic_appointment_main_hospital_p);
			}
			if (mDeptL2Name != null && !"".equals(mDeptL2Name)) {
				iv_dept.setImageResource(R.drawable.ic_appointment_main_dept_p);
			}
			if (mDoctorName != null && !"".equals(mDoctorName)) {
				iv_doctor.setImageResource(R.drawable.ic_appointment_main_doctor_p);
			}

			mTemplateId = mIntent.getStringExtra("templateid");
			mTime = mIntent.getStringExtra("time");

			dutyinfo = getIntent().getStringExtra("dutyinfo");
			level = mIntent.getStringExtra("level");
			intro = mIntent.getStringExtra("intro");

			// A template id marks a complete time selection. Only then is the time shown, its icon
			// switched, and the confirm button enabled with the btn_common background. The time is
			// read again from the same extra, so it equals mTime.
			if (!StringUtil.isEmpty(mTemplateId)) {
                String time = mIntent.getStringExtra("time");
				tv_time_title.setText(time);
				iv_time.setImageResource(R.drawable.ic_appointment_main_time_p);
				btn_appoint.setClickable(true);
				btn_appoint.setBackgroundDrawable(mBaseActivity.getResources().getDrawable(R.drawable.btn_common));
			}
		}
	}



	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		String result = null;
		JSONObject json = null;
		// The loading view is hidden before the message code is examined, whatever that code is.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			// Code 1 carries the response text under "result". If "success" is true, the records
			// screen opens with from_flag 2; otherwise the reply's "msg" is shown. getBooleanValue
			// gives false when the key is absent.
			result = b.get("result").toString();
			json = JSON.parseObject(result);
			if (json.getBooleanValue("success")) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.appoint_success));
				Intent intent = new Intent(mBaseActivity, AppointmentCenterActivity.class);
				intent.putExtra("from_flag", 2);
				startActivity(intent);
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		default:
			break;
		}
	}

	/** 响应物理键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key repeats the back button: it closes this screen and shows the home screen's
		// first tab. The event is still passed to super.onKeyDown.
		if (keyCode == event.KEYCODE_BACK) {

			finish();
			Intent intent = new Intent(mBaseActivity, HomeActivity.class);
			intent.putExtra("tab_num", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
