/*
 * Shows a summary of one chosen appointment slot, read from the launching intent, together with
 * the current person's real name, and sends the booking. initData fills the views only when a
 * hospital id arrives. Tapping the card-type row opens a two-item chooser that sets both the label
 * and card_typ. Submit starts a background GET request built from the person's name and ID card,
 * the hospital id and the template id. handleMessage then dismisses the loading view and either
 * opens the appointment center or shows the server's message.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppointmentSelectInformationActivity
extends BaseActivity {	
	
	private Button btn_back,btn_submit,btn_app;
	private TextView hospital_name,registration_recollections,
	doctor_name,outpatient_time,patient_card_type,
	register_expenses,bespoke_time,visit_man;
	
	private EditText patient_card_number;
	private RelativeLayout rel_cald_type;
	private LinearLayout lin_card_number;
	private String ret="0";
	/**
	 * Card type code set in caldtypedialog: SocialSecurity for item 0 and SHDC for item 1. It
	 * starts as SHDC.
	 */
	private String card_typ = "SHDC";
	
	final String mItems[] ={ "初诊", "复诊" };
	/**
	 * Item order matters here, because caldtypedialog maps which 0 to the insurance card and which
	 * 1 to the self-paid card.
	 */
	final String mItems2[] ={ "医保卡", "自费卡(医院所发就诊卡)" };

	//挂号后的参数
	private String mHospitalId;
	private String mHospitalName;
	private String mDeptL1Id;
	private String mDeptL2Name;
	private String mDoctorId;
	private String mDoctorName;
	/**
	 * Sent as sourceId in the booking request.
	 */
	private String mTemplateId;
	private String mTime;
	private String mRegisterfee;
	/**
	 * Date shown as the outpatient time, read from the extra named datas.
	 */
	private String mdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_information);
		initWidget();
		initData();
	}
	
	private void initWidget(){
		hospital_name=(TextView) findViewById(R.id.hospital_name);
		registration_recollections=(TextView) findViewById(R.id.registration_recollections);
		doctor_name=(TextView) findViewById(R.id.doctor_name);
		outpatient_time=(TextView) findViewById(R.id.outpatient_time);
		register_expenses=(TextView) findViewById(R.id.register_expenses);
		bespoke_time=(TextView) findViewById(R.id.bespoke_time);
		patient_card_type=(TextView) findViewById(R.id.patient_card_type);
		visit_man=(TextView) findViewById(R.id.visit_man);
		rel_cald_type=(RelativeLayout) findViewById(R.id.rel_cald_type);
		rel_cald_type.setOnClickListener(myOnClickListener);
		lin_card_number=(LinearLayout) findViewById(R.id.lin_card_number);
		patient_card_number=(EditText) findViewById(R.id.patient_card_number);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(myOnClickListener);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(myOnClickListener);
		btn_app=(Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * Everything below depends on a non-empty hospitalid extra; without it the views keep their
	 * layout defaults. Extra keys are case-sensitive, and the fee, for example, comes from
	 * Registerfee.
	 */
	private void initData(){
		PersonEntity pserson = getCurrentPersonEntity();		
		Intent intent = getIntent();
		mHospitalId = intent.getStringExtra("hospitalid");
		if(!StringUtil.isEmpty(mHospitalId)) {
			mHospitalName = intent.getStringExtra("hospitalname");
			mDeptL1Id = intent.getStringExtra("deptL1Id");
			mDeptL2Name = intent.getStringExtra("deptL2Name");
			mDoctorId = intent.getStringExtra("doctorid");
			mDoctorName = intent.getStringExtra("doctorname");
			mTemplateId = intent.getStringExtra("templateid");
			mTime = intent.getStringExtra("time");
			mdate = intent.getStringExtra("datas");
			mRegisterfee = intent.getStringExtra("Registerfee");
			
			TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
	        tv_hospital.setText(mHospitalName);
	        TextView tv_dept = (TextView) findViewById(R.id.tv_dept);
	        tv_dept.setText(mDeptL2Name);
	        TextView tv_doctor = (TextView) findViewById(R.id.tv_doctor);
	        tv_doctor.setText(mDoctorName);
	        TextView tv_time = (TextView) findViewById(R.id.tv_time);
	        tv_time.setText(mTime);

	        hospital_name.setText(mHospitalName);
	        registration_recollections.setText(mDeptL2Name);
	        doctor_name.setText(mDoctorName);
	        outpatient_time.setText(mdate);
	        // The fee is shown as the raw extra text with the yuan sign appended, so 10 becomes
	        // 10元.
	        register_expenses.setText(mRegisterfee+"元");
	        bespoke_time.setText(mTime);
	        // The visitor name falls back to empty when there is no person or no real name.
	        if (pserson!=null&&pserson.getRealName()!=null&&!"".equals(pserson.getRealName())) {
	        	visit_man.setText(pserson.getRealName());
	        }else{
	        	visit_man.setText("");
	        }
	        patient_card_number.setText(null);
	        patient_card_type.setText(R.string.insurance_card);
		}
	}
	
	/**
	 * Confirm dialog whose positive button starts mclass. The negative button only closes the
	 * dialog.
	 */
	private void showHintDialog(final String content,final Class mclass) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mBaseActivity,mclass);
				startActivity(intent);	
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);
		builder.setPositiveButton("去完善", listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	/**
	 * Choosing an item updates the visible label and card_typ together. Dismissing the dialog
	 * without a choice leaves both unchanged.
	 */
	private void caldtypedialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setTitle(R.string.select_patient_card_type);
        builder.setItems(mItems2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
		       if(which==0){
		    	   patient_card_type.setText(R.string.insurance_card);
		    	   card_typ = "SocialSecurity";
		       }else if(which==1){
		    	   card_typ = "SHDC";
		    	   patient_card_type.setText(R.string.private_card);
		       }
            }
        });
        builder.create().show();
	}
		
	/**
	 * Requires getCurrentPersonEntity() to return a person. Sends username, the ID card as id, the
	 * hospital id as uid and the template id as sourceId over GET on a new thread, and the loading
	 * view stays until handleMessage runs.
	 */
	private void questionSubmit(){
		
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("username", getCurrentPersonEntity().getRealName());
		map2.put("id", getCurrentPersonEntity().getIdCard());
		map2.put("uid", mHospitalId);
		map2.put("sourceId", mTemplateId);
		showLoadingView();
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL+"addorder", map2, 1, Constants.HTTP_GET, false)).start();
	
	}	
	
	@Override
	public void handleMessage(Message msg) {
		// Cases 1 and 2 both read the JSON reply under result. On success they show a toast and
		// open the appointment center with the int extra from_flag set to 2, without finishing
		// this screen. On failure the server's msg is shown as a toast.
		Bundle b = msg.getData();
		dismissLoadingView();
		switch (msg.what) {
        case 1:{
			String result = b.get("result").toString();
			JSONObject json =JSON.parseObject(result);
			boolean success = json.getBooleanValue("success");
			if(success){
				NormalUtil.showToast(mBaseActivity, getString(R.string.appoint_success));
				Intent intent = new Intent(mBaseActivity, AppointmentCenterActivity.class);
				intent.putExtra("from_flag", 2);
				startActivity(intent);
			}else{
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		}case 2:{
			String result = b.get("result").toString();
			JSONObject json =JSON.parseObject(result);
			boolean success = json.getBooleanValue("success");
			if(success){
				NormalUtil.showToast(mBaseActivity, getString(R.string.appoint_success));
				Intent intent = new Intent(mBaseActivity, AppointmentCenterActivity.class);
				intent.putExtra("from_flag", 2);
				startActivity(intent);
			}else{
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Back finishes this screen, the card-type row opens the chooser, and submit sends the
	 * booking. Any other id falls to default and does nothing.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rel_cald_type:
				caldtypedialog();
				break;
			case R.id.btn_submit:
				questionSubmit();
				break;
			default:
				break;
			} 
		}
	};

	/**
	 * Returns true only when the whole string matches one of four forms: an uppercase letter
	 * followed by 8 digits, 10 digits, 15 digits, or an uppercase letter, 7 digits and another
	 * uppercase letter. For example, A12345678 and 1234567890 match, but 12345678901 does not. The
	 * pattern is compiled again on each call.
	 */
	public static boolean isedit (String strEdit) {
	   String regex = "^([A-Z][\\d]{8})$|^([\\d]{10})$|^([\\d]{15})$|^([A-Z][\\d]{7}[A-Z])$";
	   Pattern pattern = Pattern.compile(regex);
	   Matcher matcher = pattern.matcher(strEdit);
	   return   matcher.matches();
	}
}
