/*
 * Shows one doctor's profile and lets the user go on to choose an appointment date. onCreate reads
 * the doctor id from the intent and binds the views and click handlers. If a network is reported,
 * it then requests the doctor record on a background thread. Case 1 of handleMessage fills the
 * screen from the first record, stores it in vo and starts a second request for that doctor's
 * dates; a failed reply there (case 2) greys out and disables submit. The submit handler reads vo,
 * so it does nothing until case 1 has stored a record.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister2.AppointmentDateEntity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister2.SelectDateActivity;
import cn.solvelia.jkdl.dz.util.UtilConstants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocInfoActivity extends BaseActivity{

	String id;
	Button btn_back;
	Button submit;
	TextView name;
	TextView profession;
	TextView deptname;
	TextView remark;
	TextView specialties_desc;
	TextView worktime;
	
	/**
	 * The record on screen. It stays null until case 1 of handleMessage gets a non-empty list, and
	 * initdate and the submit handler both read it.
	 */
	DocInfoEntity vo;
	DynamicImageView header;
	List<AppointmentDateEntity> dates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docinfo_info);
		
		// This can be null when the launching intent set no "id" extra; it is sent as-is as the
		// doctorId parameter.
		id = getIntent().getStringExtra("id");
		
		initView();
		setEvent();
		
		// Either check passing is enough to send the request. Otherwise only a toast is shown, vo
		// stays null and submit does nothing.
		if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			initDeptX();
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}
	/**
	 * Requests the dates for the doctor in vo, so it may run only after vo is set; page 1 with
	 * size 500 asks for them in one page. The tag 2 is the code that case 2 of handleMessage
	 * handles.
	 */
	private void initdate(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("deptid",vo.deptid);
		map.put("doctorid",vo.hisucode);
		map.put("pageindex","1");
		map.put("pagesize", "500");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL+"getdoctordate",map,2,Constants.HTTP_GET,false)).start();
	}
	/**
	 * Shows the loading view before the doctor-info request; case 1 of handleMessage dismisses it.
	 */
	private void initDeptX(){
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("doctorId", id);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT+"GetDoctorInfoToDL",map,1,Constants.HTTP_GET,true)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dismissLoadingView();
			// The reply is a JSON object with a boolean success and a data field, plus a msg that
			// is shown on failure.
			JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
			if(retObj.getBooleanValue("success")){
				String json = retObj.getString("data").toString();
				// data can hold a fixed placeholder string instead of a JSON list. It is caught
				// here, before Gson tries to parse it as a list.
				if ("\u6682\u65e0\u6570\u636e".equals(json)) {
					NormalUtil.showToast(mBaseActivity, "\u65e0\u6570\u636e");
					break;
				}

				// Only the first element is used; any others are ignored.
				List<DocInfoEntity> mDeptX = new Gson().fromJson(json, new TypeToken<List<DocInfoEntity>>() {}.getType());
					
				if (mDeptX != null&& mDeptX.size() > 0) {
					// vo must be set before initdate, which reads deptid and hisucode from it.
					vo = mDeptX.get(0);
					setView(mDeptX.get(0));
					initdate();
				} else {
					NormalUtil.showToast(mBaseActivity, "\u65e0\u6570\u636e");
				}
				
			}else{
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
			
			break;
		case 2:
			dismissLoadingView();
			JSONObject json = JSON.parseObject(msg.getData().get("result").toString());
			// Only a failed dates reply changes the screen, greying submit and making it
			// unclickable; on success the button stays as setView left it.
			if (json.getBooleanValue("success")) {
				
			}else{
				submit.setBackgroundColor(Color.GRAY);
				submit.setClickable(false);
			}
			break;
		default:
			break;
		}
	};

	private void initView(){
		this.btn_back=(Button)findViewById(R.id.btn_back);
		
		
		this.submit=(Button)findViewById(R.id.submit);
		this.name=(TextView)findViewById(R.id.name);
		this.profession =(TextView)findViewById(R.id.profession);
		this.deptname=(TextView)findViewById(R.id.deptname);
		this.remark=(TextView)findViewById(R.id.remark);
		this.specialties_desc =(TextView)findViewById(R.id.specialties_desc);
		this.worktime=(TextView)findViewById(R.id.worktime);
		this.header=(DynamicImageView)findViewById(R.id.header);
		
	}
	private void setEvent(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No record yet, or an empty hisucode, does nothing here. setView has already
				// disabled the button in the latter case.
				if (vo == null || StringUtil.isEmpty(vo.hisucode)) {
				} else {
					// Booking needs an ID card number on the current person. Without one, a dialog
					// offers to open PerfectInformationActivity instead of the date picker.
					if (StringUtil.isEmpty(getCurrentPersonEntity().getIdCard())) {
						showHintDialog(getResources().getString(R.string.no_real_info), PerfectInformationActivity.class);
					} else {
						// SelectDateActivity gets the doctor and department from vo, and hisucode
						// is sent as doctorId; sj_ys and type are both fixed at "1" here.
						Intent intent = new Intent(mBaseActivity,
								SelectDateActivity.class);

						intent.putExtra("doctorName", vo.name);

						intent.putExtra("doctorId", vo.hisucode);
						intent.putExtra("deptName", vo.deptname);
						intent.putExtra("deptId", vo.deptid);
						intent.putExtra("address", vo.address);
						intent.putExtra("sj_ys", "1");
						intent.putExtra("type", "1");
						startActivity(intent);
					}

				}
			}
		});
	}
	/**
	 * Fills the text views from the record and picks a placeholder avatar by sex. It then asks the
	 * image view to load the head image from a URL built from hisucode and name. An empty hisucode
	 * disables submit, because hisucode is the doctorId passed on to date selection.
	 */
	public void setView(DocInfoEntity vo){
		this.name.setText(vo.name);
		this.profession.setText(vo.profession);
		this.deptname.setText(vo.deptname);
		this.remark.setText(vo.remark);
		this.specialties_desc.setText(vo.specialties_desc);
		this.worktime.setText(vo.worktime);
		// When sex equals the fixed marker string, the women avatar is the placeholder; any other
		// value, null included, gets the other drawable.
		if ("\u5973".equals(vo.sex)) {
			this.header.setImageResource(R.drawable.bg_women_avatar);
		} else {
			this.header.setImageResource(R.drawable.bg_teacher_avatar);
		} 

		addBroadcastView(header);
		this.header.setNeedToken(false);
		this.header.requestImage(UtilConstants.getHeadUrl(vo.hisucode, vo.name));
		
		if (StringUtil.isEmpty(vo.hisucode)) {
			submit.setBackgroundColor(Color.GRAY);
			submit.setClickable(false);
		}
	}
	/**
	 * Confirm-or-cancel dialog. The positive button starts mclass, while the negative one only
	 * closes the dialog because its listener is null.
	 */
	private void showHintDialog(String content, final Class mclass) {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mBaseActivity, mclass);
				startActivity(intent);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);

		builder.setPositiveButton("\u53bb\u5b8c\u5584", listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
}
