/*
 * Shows a confirmation of the chosen appointment and submits it. onCreate reads type and the
 * optional currentFamily from the Intent, initView looks up the views and click listeners, and
 * initData fills the labels from Intent extras. The patient can be switched through
 * SelectBRActivity with request code 1. Submit validates the patient, builds a parameter map and
 * runs an HTTP GET on a new thread whose reply reaches handleMessage with what = 1. On success it
 * opens AppointmentCenterActivity, broadcasts Close_ACTION and finishes.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ReservationInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yygh_info);

		// type "1" and "2" select the two fee layouts in initData. A null currentFamily means the
		// logged-in person is the patient.
		type = getIntent().getStringExtra("type");
		currentFamily = (FamilyListEntity) getIntent().getSerializableExtra("currentFamily");
		// initView has to run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	TextView tv_kzr;
	TextView tv_rq;
	TextView tv_sj;
	TextView tv_ghlb;
	TextView tv_yyks;
	TextView tv_ghf;
	TextView tv_zcf;
	TextView tv_fyhj;
	TextView zjys;
	TextView tv_zjys;
	TextView tv_jzdd;
	TextView tv_hzqy;

	Button submit;
	Button btn_back;

	String type;
	FamilyListEntity currentFamily;

	private void initView() {

		tv_kzr = (TextView) findViewById(R.id.tv_kzr);
		tv_rq = (TextView) findViewById(R.id.tv_rq);
		tv_sj = (TextView) findViewById(R.id.tv_sj);
		tv_ghlb = (TextView) findViewById(R.id.tv_ghlb);
		tv_yyks = (TextView) findViewById(R.id.tv_yyks);
		tv_ghf = (TextView) findViewById(R.id.tv_ghf);
		tv_zcf = (TextView) findViewById(R.id.tv_zcf);
		tv_fyhj = (TextView) findViewById(R.id.tv_fyhj);
		zjys = (TextView) findViewById(R.id.zjys);
		tv_zjys = (TextView) findViewById(R.id.tv_zjys);
		tv_jzdd = (TextView) findViewById(R.id.tv_jzdd);

		tv_hzqy = (TextView) findViewById(R.id.tv_hzqy);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(myOnClickListener);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(myOnClickListener);
	}

	private void initData() {

		// Type "1" reveals the expert-doctor rows and uses the zjfy extra as the fee; type "2"
		// uses zlf. Any other type leaves the category and fee labels as laid out.
		if ("1".equals(type)) {
			zjys.setVisibility(View.VISIBLE);
			tv_zjys.setVisibility(View.VISIBLE);
			tv_zjys.setText(getIntent().getStringExtra("doctorName"));
			tv_ghlb.setText("专家挂号");
			tv_zcf.setText(getIntent().getStringExtra("zjfy") + "元");
		}
		if ("2".equals(type)) {
			tv_zcf.setText(getIntent().getStringExtra("zlf") + "元");
			tv_ghlb.setText("平诊挂号");
		}

		tv_rq.setText(getIntent().getStringExtra("date"));
		// Keeps characters 11 to 15, so a yyyy-MM-dd HH:mm:ss value shows as HH:mm. This requires
		// the time extra to be present and at least 16 characters long.
		tv_sj.setText(getIntent().getStringExtra("time").substring(11, 16));
		tv_yyks.setText(getIntent().getStringExtra("deptName"));
		tv_ghf.setText(getIntent().getStringExtra("ghf") + "元");
		tv_fyhj.setText(getIntent().getStringExtra("fyhj") + "元");
		tv_jzdd.setText(getIntent().getStringExtra("address"));
		// Requires the hzqy extra to be present. Exactly "0" hides the waiting-area link; any
		// other value shows it, and tapping it forwards that value to WaitingAreaActivity.
		if (!getIntent().getStringExtra("hzqy").equals("0")) {
			tv_hzqy.setVisibility(View.VISIBLE);
		} else {
			tv_hzqy.setVisibility(View.GONE);
		}

		if (currentFamily == null) {
			tv_kzr.setText(getCurrentPersonEntity().getRealName());
		} else {
			tv_kzr.setText(currentFamily.getUsername());
		}

		findViewById(R.id.selectBR).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mBaseActivity, SelectBRActivity.class);
				// Request code 1 is the only code onActivityResult acts on.
				startActivityForResult(intent, 1);

			}
		});

		tv_hzqy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mBaseActivity, WaitingAreaActivity.class);
				intent.putExtra("hzqy", getIntent().getStringExtra("hzqy"));
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current patient. A result whose "data" extra is null
		// switches back to the logged-in person.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				currentFamily = (FamilyListEntity) data.getSerializableExtra("data");
				if (currentFamily == null) {
					tv_kzr.setText(getCurrentPersonEntity().getRealName());
				} else {
					tv_kzr.setText(currentFamily.getUsername());
				}
			}
		}
	}

	private void questionSubmit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", "0");

		PersonEntity person = getCurrentPersonEntity();

		// Either patient source is checked for an empty ID card and an empty name before anything
		// is sent. A failure shows a toast and returns without a request or loading view. For the
		// logged-in person, a real name equal to the mobile number also counts as empty.
		if (currentFamily == null) {
			if (StringUtil.isEmpty(person.getIdCard())) {
				NormalUtil.showToast(mBaseActivity, "当前就诊人的身份证为空，无法预约");
				return;
			}
			if (StringUtil.isEmpty(person.getRealName()) || person.getRealName().equals(person.getMobile())) {
				NormalUtil.showToast(mBaseActivity, "当前就诊人的姓名为空，无法预约");
				return;
			}
			// An empty student code is sent as "" rather than left as an empty value.
			map.put("Patientid", StringUtil.isEmpty(person.getStuCode()) ? "" : person.getStuCode());
			map.put("id", person.getIdCard());
			map.put("Patientname", person.getRealName());
			map.put("Tel", person.getMobile());
		} else {
			if (StringUtil.isEmpty(currentFamily.getIdcard())) {
				NormalUtil.showToast(mBaseActivity, "当前就诊人的身份证为空，无法预约");
				return;
			}
			if (StringUtil.isEmpty(currentFamily.getUsername())) {
				NormalUtil.showToast(mBaseActivity, "当前就诊人的姓名为空，无法预约");
				return;
			}
			map.put("id", currentFamily.getIdcard());
			map.put("Patientname", currentFamily.getUsername());
			map.put("Tel", currentFamily.getPhonenum());
			map.put("Patientid", StringUtil.isEmpty(currentFamily.getBrid()) ? "" : currentFamily.getBrid());
		}

		// The f-prefixed fields always carry the logged-in person's data, even when a family
		// member is the patient.
		map.put("sourceid", getIntent().getStringExtra("sourceid"));
		map.put("jzwz", StringUtil.isEmpty(getIntent().getStringExtra("address")) ? "" : getIntent().getStringExtra("address"));
		map.put("fbrid", person.getStuCode());
		map.put("fsfzh", person.getIdCard());
		map.put("flxdh", person.getMobile());

		// The loading view stays up until handleMessage, which dismisses it for any message before
		// checking what.
		showLoadingView();
		// Request code 1 ties the reply to case 1 in handleMessage; the Runnable is handed the map
		// built above.
		new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "addorder", map, 1, Constants.HTTP_GET, false)).start();

	}

	@Override
	public void handleMessage(Message msg) {

		Bundle b = msg.getData();
		dismissLoadingView();

		switch (msg.what) {
		case 1:
			// The reply is parsed with fastjson. getBooleanValue treats a missing success key as
			// false, which falls through to showing the server's msg.
			String result = b.get("result").toString();
			JSONObject json = JSON.parseObject(result);
			if (json.getBooleanValue("success")) {
				Toast.makeText(mBaseActivity, "预约审核中，审核成功后可以进行支付", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(mBaseActivity, AppointmentCenterActivity.class);
				intent.putExtra("from_flag", 2);
				startActivity(intent);
				// The broadcast closes the earlier flow screens that extend AppointBaseActivity.
				// This activity extends BaseActivity directly, so finish closes it.
				sendBroadcast(new Intent(AppointBaseActivity.Close_ACTION));
				finish();
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One listener serves both buttons, dispatching on the clicked view's id.
	 */
	private android.view.View.OnClickListener myOnClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				questionSubmit();
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

}
