/*
 * Lists the doctors of one department for appointment booking, using deptId and Date from the
 * launching intent as the request filter. initData starts the request with code 1, and
 * handleMessage replaces the Doctor list and refreshes the adapter with it. A tap on a doctor with
 * seats left leads on by the sj_ys flag: "1" goes to date selection with the doctor's own
 * department, "2" goes to time selection with the date and department already chosen. The address
 * and family member from the intent are passed on unchanged.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDoctorActivity extends AppointBaseActivity{
	ListView list_doctor;
	/**
	 * Holds the same list as the adapter after each refresh, so a tapped position indexes the
	 * right doctor.
	 */
	private List<AppointmentDoctorEntity> Doctor;
	Button btn_back;
	TextView tv_ks;
	String sj_ys,type; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yygh_ysxz);
		sj_ys=getIntent().getStringExtra("sj_ys");
		type=getIntent().getStringExtra("type");
		// 数据加载
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_ks=(TextView) findViewById(R.id.tv_ks);
		// The header shows department and date in time-first mode, and group and department name
		// when type is "1" in doctor-first mode.
		if("2".equals(sj_ys)){
			tv_ks.setText(getIntent().getStringExtra("deptName")+"-"+getIntent().getStringExtra("Date"));
		}
		if("1".equals(type)){
			if("1".equals(sj_ys)){
				tv_ks.setText(getIntent().getStringExtra("deptXName")+"-"+getIntent().getStringExtra("deptName"));

			}
		}

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		list_doctor = (ListView) findViewById(R.id.list_doctor);
		Doctor = new ArrayList<AppointmentDoctorEntity>();
		deptL1Adapter = new AppointmentDoctorAdapter(mBaseActivity,
				Doctor);
		list_doctor.setAdapter(deptL1Adapter);
		list_doctor.setOnItemClickListener(new mItemClickListener());
	}


	private void initData() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("deptid", getIntent().getStringExtra("deptId"));
		// From SelectDepartments on the doctor-first path Date is an empty string, so regdate is
		// sent empty.
		map.put("regdate",getIntent().getStringExtra("Date"));
		map.put("pageindex", "1");
		map.put("pagesize", "500");
		map.put("spell", "");
		new Thread(
				new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL +"getdoctorlists",
						map, 1,
						Constants.HTTP_GET, false)).start();		
	}
	class mItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.list_doctor:
				if("1".equals(sj_ys)){
					AppointmentDoctorEntity doctor = Doctor.get(position);
					// A leftnum of "0" means no seats remain; only a toast is shown and nothing
					// opens.
					if ("0".equals(doctor.getLeftnum())) {
						Toast.makeText(mBaseActivity, "该医生预约已满!", 2000).show();
					} else {
						Intent intent = new Intent(mBaseActivity,SelectDateActivity.class);
						intent.putExtra("doctorName", doctor.getName());
						intent.putExtra("doctorId", doctor.getId());
						// In doctor-first mode the department sent on is taken from the doctor
						// record instead of the intent.
						intent.putExtra("deptName", doctor.getKsmc());
						intent.putExtra("deptId", doctor.getKsdm());
						intent.putExtra("sj_ys", sj_ys);
						intent.putExtra("type", type);
						intent.putExtra("address", getIntent().getStringExtra("address"));
						intent.putExtra("currentFamily", (FamilyListEntity)getIntent().getSerializableExtra("currentFamily"));
						startActivity(intent);
					}
					
				}
				if("2".equals(sj_ys)){
					AppointmentDoctorEntity doctor = Doctor.get(position);
					if ("0".equals(doctor.getLeftnum())) {
						Toast.makeText(mBaseActivity, "该医生预约已满!", 2000).show();
					} else {
						// In time-first mode the date is already chosen, so the time slot screen
						// comes next and reuses the intent's date and department.
						Intent intent = new Intent(mBaseActivity,SelectTimeActivity.class);
						intent.putExtra("Date", getIntent().getStringExtra("Date"));
						intent.putExtra("deptId", getIntent().getStringExtra("deptId"));
						intent.putExtra("deptName", getIntent().getStringExtra("deptName"));
						intent.putExtra("doctorName", doctor.getName());
						intent.putExtra("doctorId", doctor.getId());
						intent.putExtra("type", type);
						intent.putExtra("address", getIntent().getStringExtra("address"));
						intent.putExtra("currentFamily", (FamilyListEntity)getIntent().getSerializableExtra("currentFamily"));
						startActivity(intent);
					}
				}
					
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 事件处理
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:// 返回
				SelectDoctorActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void handleMessage(Message msg) {
		// The result is read and parsed before the switch, so every message code must carry a
		// "result" string.
		String result = msg.getData().get("result").toString();
		JSONObject json = JSON.parseObject(result);
		dismissLoadingView();
		switch (msg.what) {
		case 1:// 获取信息成功
			if (json.getBooleanValue("success")) {
				// The parsed list replaces Doctor so later taps index the same list that was
				// handed to the adapter.
				Doctor = JSON.parseArray(
						json.getString("data"),
						AppointmentDoctorEntity.class);

				if (Doctor != null && Doctor.size() > 0) {
					deptL1Adapter.refresh(Doctor);
				} else {
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		}
	}
		private AppointmentDoctorAdapter deptL1Adapter;
}
