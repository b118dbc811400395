/*
 * Shows a doctor's bookable time slots for one duty date and lets the user switch dates or pick a
 * slot. onCreate reads hospital, department and doctor details from the launching Intent in
 * initWidget, then initData parses the "dutyinfo" JSON into duty entries and requests slots for
 * the first one on a background thread. The reply arrives in handleMessage under what code 1,
 * which replaces the list behind the adapter. Choosing another date in the dialog clears the list
 * and sends the same request for that date. Tapping a slot that has numbers left opens the booking
 * screen, and going back by button or key reopens the doctor selection screen, both passing the
 * Intent data along.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL2Entity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDutyEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentNumSourceEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentResouceTemplateGroupEntity;
import cn.solvelia.jkdl.dz.model.DoctorResource;
import cn.solvelia.jkdl.dz.model.DoctorResourceModel;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentResourceTemplateAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentSelectTimeActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(AppointmentSelectTimeActivity.class);
	
	private AppointmentResourceTemplateAdapter mAdapter;
	
	private List<AppointmentResouceTemplateGroupEntity> mTemplates = new ArrayList<AppointmentResouceTemplateGroupEntity>();
	
	int mGroupSize;
	int mGroupIndex;
	
	private String mHospitalId;
	private String mHospitalName;
	private String mDeptL1Id;
	private String mDeptL2Name;
	private String mDoctorId;
	private String mDoctorName;
	
	private DoctorResourceModel doctorResource = new DoctorResourceModel();
	
	private AppointmentDeptL1Entity mDeptL1;
	private AppointmentDeptL2Entity mDeptL2;
	
	private String level;
	private String intro;
	private String dutyinfo;
	
	private TextView tv_date;
	private TextView tv_week;
	private LinearLayout ll_datesel;
	
	private String selDate;
	
	/**
	 * Duty entries parsed from "dutyinfo"; entry 0 is loaded first, and an index picked in the
	 * date dialog maps straight back into this list.
	 */
	private List<AppointmentDutyEntity> dutyEntities;
	
	/**
	 * Slots for the selected date. The adapter gets this list at creation; later replies assign a
	 * new list and pass it through mAdapter.refresh, so the click handler reads positions from
	 * whichever list was shown last.
	 */
	private List<AppointmentNumSourceEntity> numSourceEntities;
	
	/**
	 * Date labels for the picker dialog, one per duty entry in the same order, so the dialog's
	 * "which" index is also a dutyEntities index; filled only when there are two or more entries.
	 */
	String[] mItems;
	public DoctorResource resouce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_select_time);
		// initWidget must run first, since initData writes into tv_date, tv_week and ll_datesel
		// and sends mHospitalId, all of which are set there.
		initWidget();
		initData();
	} 
	
	private void initData() {
		dutyinfo = this.getIntent().getStringExtra("dutyinfo");
		// Every "doctorId" key is renamed to "id" before parsing, so getId() on each entry yields
		// that value, which is later sent as "schids". The extra must be present and hold at least
		// one entry, because get(0) is read right after.
		dutyEntities = JSONObject.parseArray(dutyinfo.replaceAll("\"doctorId\"", "\"id\""), AppointmentDutyEntity.class);
		
		selDate = dutyEntities.get(0).getDate();
		tv_date.setText(selDate);
		// With more than one date, the week label gets a "▼" marker and the date row opens the
		// picker; with a single date the row gets no click listener.
		if(dutyEntities.size()>1){
			tv_week.setText(DateUtil.getweek(dutyEntities.get(0).getDate())+" ▼");
			ll_datesel.setOnClickListener(mOnClickListener);
			mItems = new String[dutyEntities.size()];
			for(int i = 0;i<dutyEntities.size();i++){
				mItems[i] = dutyEntities.get(i).getDate();
			}
		}else{
			tv_week.setText(DateUtil.getweek(dutyEntities.get(0).getDate()));
		}
		
		
		// The loading view stays up until handleMessage dismisses it. The request sends the
		// hospital id as "uid", the duty id as "schids" and the duty fee as "atms".
		this.showLoadingView();
		Map<String, String> mapParm = new HashMap<String, String>();
		mapParm.put("uid", mHospitalId);
		mapParm.put("schids",dutyEntities.get(0).getId());
		mapParm.put("atms", dutyEntities.get(0).getMoney());
		// The 1 passed here pairs with case 1 in handleMessage, which parses the reply.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "getnumsource",  
				mapParm, 1, Constants.HTTP_GET, false)).start();
	}

	private void initWidget() {
		Intent intent = getIntent();
		
		mHospitalId  = intent.getStringExtra("hospitalid");
		mHospitalName  = intent.getStringExtra("hospitalname");
		mDeptL1Id = intent.getStringExtra("deptL1Id");
		mDeptL2Name = intent.getStringExtra("deptL2Name");
		mDoctorId = intent.getStringExtra("doctorid");
		mDoctorName = intent.getStringExtra("doctorname");
		level = intent.getStringExtra("level");
		intro = intent.getStringExtra("intro");
		
		TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_hospital.setText(mHospitalName);
		
		TextView tv_dept = (TextView) findViewById(R.id.tv_dept);
		tv_dept.setText(mDeptL2Name);
		
		TextView tv_doctor = (TextView) findViewById(R.id.tv_doctor);
		tv_doctor.setText(mDoctorName);
		
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(level);
		
		TextView tv_intro = (TextView) findViewById(R.id.tv_intro);
		tv_intro.setText(intro);
		
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_week = (TextView) findViewById(R.id.tv_week);
		ListView lv = (ListView) findViewById(R.id.lv_time);
		
		// The empty list is created before the adapter, so the ListView has a non-null backing
		// list until the first reply arrives.
		numSourceEntities = new ArrayList<AppointmentNumSourceEntity>();
		mAdapter = new AppointmentResourceTemplateAdapter(mBaseActivity, numSourceEntities);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new mItemClickListener());
		
		ll_datesel = (LinearLayout) findViewById(R.id.ll_datesel);
	}

	
	//列表点击事件
	class mItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppointmentNumSourceEntity template = numSourceEntities.get(position);
			// A slot whose leftnum is "0" is refused with a toast; any other value, including
			// null, goes on to booking.
			if("0".equals(template.getLeftnum())){
				NormalUtil.showToast(mBaseActivity, "时间点不可用");
			}else{
				Intent intent = new Intent(mBaseActivity, AppointmentMainActivity.class);
				intent.putExtra("templateid", template.getId());
				intent.putExtra("datas", selDate);
				// Keeps only the first 16 characters of btime, so btime must be at least that long
				// or substring throws.
				intent.putExtra("time", template.getBtime().substring(0, 16));
				intent.putExtra("Registerfee", template.getMoney());
				
				
				intent.putExtra("deptL1Id", mDeptL1Id);
				intent.putExtra("deptL2Name", mDeptL2Name);
				intent.putExtra("hospitalid", mHospitalId);
				intent.putExtra("hospitalname", mHospitalName);
				intent.putExtra("doctorid", mDoctorId);
				intent.putExtra("doctorname", mDoctorName);
				intent.putExtra("level", level);
				intent.putExtra("intro", intro);
				// The raw dutyinfo string is forwarded unchanged so the next screen can hand it
				// back when this one is rebuilt.
				intent.putExtra("dutyinfo", dutyinfo);
				startActivity(intent);
			}
				
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Dismissed before msg.what is checked, so any message ends the loading state.
		this.dismissLoadingView();
		
	    switch (msg.what) {
		    case 1:
		    	// The reply body is read from the "result" key as a JSON object with a boolean
		    	// "success", plus either a "data" array of slots or a "msg" error shown as a
		    	// toast.
		    	String result = msg.getData().get("result").toString();
				JSONObject json = JSONObject.parseObject(result);
				boolean success = json.getBooleanValue("success");
				if (success) {
					// The field is replaced rather than filled in, so mItemClickListener reads
					// positions from the new list.
					numSourceEntities = JSONArray.parseArray(json.getString("data"), AppointmentNumSourceEntity.class);
					mAdapter.refresh(numSourceEntities);
				} else {	
					NormalUtil.showToast(mBaseActivity, json.getString("msg"));
				}
				    
					
			    break;
			default:
			    break;
	    }
	}
	/**
	 * Builds a list dialog from mItems. It is reachable only through ll_datesel, whose listener is
	 * set only when mItems was filled.
	 */
	private void primadialogs() {   
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);   
        builder.setTitle(R.string.select_date);   
        builder.setItems(mItems, new DialogInterface.OnClickListener() {   
            @Override   
            public void onClick(DialogInterface dialog, int which) {
            	Map<String, String> mapParm = new HashMap<String, String>();
        		mapParm.put("uid", mHospitalId);
        		mapParm.put("schids",dutyEntities.get(which).getId());
        		mapParm.put("atms", dutyEntities.get(which).getMoney());
        		tv_week.setText(DateUtil.getweek(dutyEntities.get(which).getDate())+" ▼");
        		tv_date.setText(dutyEntities.get(which).getDate());
        		selDate = dutyEntities.get(which).getDate();
        		// The old slots are cleared before the new request, so slots of the previous date
        		// cannot be tapped while the new ones load.
        		numSourceEntities = new ArrayList<AppointmentNumSourceEntity>();
        		mAdapter.refresh(numSourceEntities);
        		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "getnumsource",  
        				mapParm, 1, Constants.HTTP_GET, false)).start();
            }   
        });   
        builder.create().show();
    }

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Calling finish() before startActivity still lets the intent launch; the doctor
				// screen gets the same extras so it can show the chosen hospital, department and
				// doctor again.
				finish();
				Intent intent = new Intent(mBaseActivity, AppointmentSelectDoctorActivity.class);
				intent.putExtra("deptL1Id", mDeptL1Id);
				intent.putExtra("deptL2Name", mDeptL2Name);
				intent.putExtra("hospitalid",mHospitalId);
				intent.putExtra("hospitalname", mHospitalName);
				intent.putExtra("doctorid", mDoctorId);
				intent.putExtra("doctorname", mDoctorName);
				intent.putExtra("level", level);
				intent.putExtra("intro", intro);
				intent.putExtra("dutyinfo", dutyinfo);
				startActivity(intent);
				break;
			case R.id.ll_datesel:
				primadialogs();
				break;
			}
		}
	};

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the doctor screen with the same extras as the back button, then falls
		// through to super.onKeyDown, whose default handling of the back key finishes this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(mBaseActivity, AppointmentSelectDoctorActivity.class);
			intent.putExtra("deptL1Id", mDeptL1Id);
			intent.putExtra("deptL2Name", mDeptL2Name);
			intent.putExtra("hospitalid",mHospitalId);
			intent.putExtra("hospitalname", mHospitalName);
			intent.putExtra("doctorid", mDoctorId);
			intent.putExtra("doctorname", mDoctorName);
			intent.putExtra("level", level);
			intent.putExtra("intro", intro);
			intent.putExtra("dutyinfo", dutyinfo);
			startActivity(intent);
		}
		// Keys other than back get only the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
