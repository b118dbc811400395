/*
 * Sends a mobile number to the platform's GetUserPassword endpoint and reports the outcome. The
 * submit click checks the number against a pattern and then calls getPassword. getPassword shows
 * the loading view and starts a background thread running an HttpForPlatformRunnable tagged 3, the
 * same value handleMessage dispatches on. That case goes to getPasswordeResponse, which hides the
 * loading view and reads the JSON text stored under "result" in the message data.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GetPasswordActivity extends BaseActivity {
	

	/**
	 * Public key for a school-code extra; this class never reads it.
	 */
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";
	
	private EditText et_mhcard;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ib_submit:

				// Accepts exactly 11 digits that start with 13, 15 or 18. After 15 the third digit
				// may be any digit but 4, since the class excludes 4, the comma and non-digits.
				// For example, 13800000000 passes and 15400000000 fails.
				String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

				if (!et_mhcard.getText().toString().matches(regex)) {
					NormalUtil.showToast(mBaseActivity, R.string.reg_tel_effective);
				} 
				else if(StringUtil.isNotNull(et_mhcard.getText().toString())){
					getPassword(et_mhcard.getText().toString());
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.update_et_mhcard_null);
				}
				break;
			default:
				break;
			};
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);
		mBaseActivity = this;
		initViews();
	}
	
	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		et_mhcard=(EditText)findViewById(R.id.et_mhcard);
		Button submitButton = (Button) findViewById(R.id.ib_submit);
		submitButton.setOnClickListener(mOnClickListener);
	}
	
	private void getPassword(String mobile) {
		showLoadingView();
		Map<String, String> map = new HashMap<String,String>();
		map.put("mobile", mobile);
		// The request runs on a plain new thread, not on the HttpManager queue, so its reply comes
		// back through handleMessage rather than broadcastHttp.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW+"GetUserPassword",map,3,Constants.HTTP_GET,false)).start();;
    }
	
	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		switch (msg.what) {
		case 3:
			getPasswordeResponse(msg);
			break;
		default:
			break;
		}
		
	}
	
	
	private void getPasswordeResponse(Message msg){
		// The loading view is hidden before parsing, so it closes whatever the reply says.
		dismissLoadingView();
		JSONObject retObj=JSON.parseObject(msg.getData().getString("result"));
		// getBooleanValue yields false when "success" is missing, so such a reply takes the error
		// branch and shows the server's "msg" text.
		if(retObj.getBooleanValue("success")){
			NormalUtil.showToast(mBaseActivity, R.string.get_password_success);
		}else{
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

}
