/*
 * Shows one medicine's details and lets the user submit a rating for it. onCreate binds the views,
 * then initData reads the "miid" extra, shows a loading view and posts the id to the
 * getMedicDetail endpoint on a background HttpThread. That thread hands the raw reply to myHandler
 * as a message whose what is 1, and the handler fills the text views and the five-star row on the
 * main thread. Rating goes through GradeDialog, and its request sends no reply back to the
 * handler.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.ViewMedicDetail;
import cn.solvelia.jkdl.dz.ui.widget.GradeDialog;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineDetailActivity extends BaseActivity{
	private static final String TAG = LogUtil.makeLogTag(MedicineDetailActivity.class); 

	private TextView tv_title;
	private TextView tv_medicine_name;
	private TextView tv_medicine_manufacturer;
	private TextView tv_medicine_name_content;
	private TextView tv_medicine_indication;
	private TextView tv_medicine_standard;
	private TextView tv_adr;
	private TextView tv_taboo;
	
	/**
	 * Medicine id from the launching Intent. It is set in initData and reused when a grade is
	 * submitted, so a rating goes to the medicine on screen.
	 */
	private String miid;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_grade:
				GradeDialog.Builder customBuilder = new GradeDialog.Builder(MedicineDetailActivity.this);
				customBuilder.setPositiveButton("确定", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The chosen grade is kept in a static field on GradeDialog. It is
								// copied out and reset to 0 so the next dialog does not start with
								// a stale value.
								int temp = GradeDialog.iGrade;
								GradeDialog.iGrade = 0;
								Map<String, String> map = new HashMap<String, String>();
								Toast.makeText(MedicineDetailActivity.this, R.string.grade_success, Toast.LENGTH_SHORT).show();
								map.put("miid", miid);
								map.put("grade", temp+"");
								// Handle number 0 makes run() send no message, so the success
								// toast above shows before, and whatever, the server answers.
								new Thread(new HttpThread("si/medicine/setGrade",
										map, 0)).start();
							}
						});
				customBuilder.create().show();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_detail);
		initWidget();
		initData();
	}
	
	private void initWidget(){
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.btn_grade);
		v.setOnClickListener(mOnClickListener);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_medicine_name = (TextView) findViewById(R.id.tv_medicine_name);
		tv_medicine_manufacturer = (TextView) findViewById(R.id.tv_medicine_manufacturer);
		tv_medicine_name_content = (TextView) findViewById(R.id.tv_medicine_name_content);
		tv_medicine_indication = (TextView) findViewById(R.id.tv_medicine_indication);
		tv_medicine_standard = (TextView) findViewById(R.id.tv_medicine_standard);
		tv_adr = (TextView) findViewById(R.id.tv_adr);
		tv_taboo = (TextView) findViewById(R.id.tv_taboo);
	}
	
	private void initData(){
		miid = getIntent().getStringExtra("miid");
		Map<String, String> map = new HashMap<String, String>();
		map.put("miid", miid);
		// myHandler dismisses the loading view on any message, so it stays up until this request's
		// reply arrives.
		showLoadingView();
		new Thread(new HttpThread("si/medicine/getMedicDetail",
				map, 1)).start();
	}
	
	// 由于安卓无法在主线程中执行阻塞操作因此通过HANDLER,STRING的方式来更新UI
	public Handler myHandler = new Handler() {
		// The Handler is created as a field on the main thread and bound to its Looper, so this
		// code may touch views.
		public void handleMessage(Message msg) {
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				getMedicDetail(msg);
				break;
			default:
				break;
			}
		}
		// Expects a JSON reply with a boolean "success" and, when true, a "medic" object. On
		// failure nothing is filled in.
		private void getMedicDetail(Message msg){
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if(json.getBoolean("success")){
				ViewMedicDetail medic = JSONObject.parseObject(json.getString("medic"), ViewMedicDetail.class);
				tv_title.setText(medic.getYpmc());
				tv_medicine_name.setText(medic.getYpmc());
				tv_medicine_manufacturer.setText(medic.getSccj());
				String strMedicName = "药品名称：" + medic.getYpmc();
				// The common name is added as a second line only when it is present and non-empty.
				if(medic.getYpmcSp() != null && !"".equals(medic.getYpmcSp())){
					strMedicName += "\n常用名：" + medic.getYpmcSp();
				}
				tv_medicine_name_content.setText(strMedicName);
				tv_medicine_indication.setText(medic.getSyz());
				tv_medicine_standard.setText(medic.getYpgg());
				tv_adr.setText(medic.getBlfy());
				tv_taboo.setText(medic.getJj());
				BigDecimal grade = medic.getGrade();
				
				if(grade != null){
					Log.i(TAG, "grade:" + grade);
					// Rounds the grade to the nearest half star by counting half steps. For
					// example, 3.7 / 0.5 = 7.4, which rounds to 7.
					int temNum = Math.round((float) (grade.floatValue()/0.5));
					// Whole stars are half the half-step count, truncated, so 7 * 0.5 = 3.5 gives
					// 3.
					int iLeft = (int) (temNum*0.5);
					List<ImageView> list = new ArrayList<ImageView>();
					list.add((ImageView)findViewById(R.id.iv_grade1));
					list.add((ImageView)findViewById(R.id.iv_grade2));
					list.add((ImageView)findViewById(R.id.iv_grade3));
					list.add((ImageView)findViewById(R.id.iv_grade4));
					list.add((ImageView)findViewById(R.id.iv_grade5));
					// An odd half-step count leaves one half star in the slot right after the full
					// ones; for 7 that is the fourth star. Later stars keep the layout's image.
					int iRight = temNum%2;
					for(int m=0; m<iLeft; m++){
						list.get(m).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_grade_star_all));
					}
					if(iRight == 1){
						list.get(iLeft).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_grade_star_half));
					}
					Log.i(TAG, "iLeft:" + iLeft + ";iRight:" + iRight);
				}
			}
		}
	};
	
	// 多线程处理HTTP请求
	class HttpThread implements Runnable {
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum, mHttpType;

		/**
		 * GET variant with no parameters.
		 */
		public HttpThread(String wsdlUrl, int handleNum) {
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 0;
		}

		/**
		 * POST variant; both requests in this activity use it.
		 */
		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result;
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			// The result goes back in a Bundle under "result", and what carries the handle number
			// so the handler can pick the branch.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}
}
