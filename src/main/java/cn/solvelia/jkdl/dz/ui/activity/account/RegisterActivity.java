/*
 * Registers a new account by mobile number and password, and then logs straight in with the same
 * details. The user first asks for an SMS check code, which locks the code button for a 60-second
 * countdown. reg refuses the form until the terms box is ticked. Each server call runs an
 * HttpForPlatformRunnable on a new thread with a code: 1 for register, 2 for login and 3 for the
 * check code. handleMessage uses that code to pick the response method. A successful register
 * starts the login, and a successful login of user type 2 saves the account and opens the home
 * screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";
	// 获取验证码
	private Button btn_getcode;
	private EditText et_code;
	// 用户信息
	private EditText et_reg_usname, et_reg_psd, et_reg_reap_psd;// 用户名 密码
	private Button ib_reg;
	private CheckBox cb;// 阅读隐私
	private TextView tv_termofservice;

	private LayoutInflater inflater;

	/**
	 * Follows the terms checkbox; reg refuses to submit while it is false.
	 */
	private boolean readable = false;
	private TimeCount time;
	/**
	 * The check code last returned by the server. It stays empty until a code response arrives.
	 */
	private String mCheckcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		inflater = getLayoutInflater();
		// Set before initViews because the listeners and toasts pass mBaseActivity as their
		// context.
		mBaseActivity = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that its ticks stop changing the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void initViews() {
		readable = false;
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		tv_termofservice = (TextView) findViewById(R.id.tv_termofservice);
		tv_termofservice.setOnClickListener(mOnClickListener);

		ib_reg = (Button) findViewById(R.id.ib_reg);
		ib_reg.setOnClickListener(mOnClickListener);

		et_reg_usname = (EditText) findViewById(R.id.et_reg_usname);
		et_reg_psd = (EditText) findViewById(R.id.et_reg_psd);
		et_reg_reap_psd = (EditText) findViewById(R.id.et_reg_reap_psd);

		cb = (CheckBox) findViewById(R.id.cb_service_switch);
		cb.setOnCheckedChangeListener(mOnCheckedChangeListener);

		et_code = (EditText) findViewById(R.id.et_code);

		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(mOnClickListener);
		// The countdown runs 60 seconds and ticks once each second. It starts only when a code is
		// requested.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The terms screen opened with request 110 returns RESULT_OK to tick the box. That fires
		// the checked listener, which sets readable.
		if (resultCode == Activity.RESULT_OK) {
			cb.setChecked(true);
		}
	}

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The terms text colour shows whether the terms are accepted.
			if (isChecked) {
				tv_termofservice.setTextColor(getResources().getColor(R.color.register_server_confirm_color));
			} else {
				tv_termofservice.setTextColor(getResources().getColor(R.color.register_server_ready_color));
			}
			readable = isChecked;
		}

	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.ib_reg:
					reg();
					break;
				case R.id.btn_getcode:
					boolean isCheck = checkUsername(et_reg_usname.getText().toString());
					// The code is requested only for a number that passes checkUsername. The
					// button then stays disabled until TimeCount.onFinish enables it again.
					if (isCheck) {
						getcode(et_reg_usname.getText().toString());
						btn_getcode.setClickable(false);
						btn_getcode.setBackgroundColor(getResources().getColor(R.color.btn_unavailable));
						time.start();// 开始计时
					}
					break;
				case R.id.tv_termofservice:
					Intent intent = new Intent(mBaseActivity, RegisterMessageActivity.class);
					startActivityForResult(intent, 110);
					break;
			}
		}
	};

	private void getcode(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		// Code 3 sends the response to getMobileCheckCodeResponse. This request is a GET.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "GetMobileCheckCode", map, 3, Constants.HTTP_GET, false)).start();
	}

	private boolean checkUsername(String username) {
		if (StringUtil.isEmpty(username)) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_usname_null);
			return false;
		}
		// Only the length is checked here: any 11 characters pass, digits or not.
		if (username.length() != 11) {
			NormalUtil.showToast(mBaseActivity, "手机号码不是正确的格式！");
			return false;
		}
		return true;
	}

	private boolean checkCode(String code) {
		if (StringUtil.isEmpty(code)) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_hint);
			return false;
		}
		// The code must be exactly 4 characters after trimming. It passes when it equals the last
		// code received, or when no code has been received yet.
		if (code.trim().length() != 4) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_num_error);
			return false;
		}
		if (mCheckcode.equals(code) || StringUtil.isEmpty(mCheckcode)) {
			return true;
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_dug);
			return false;
		}
	}

	private boolean checkPass(String password, String reappass) {
		if (StringUtil.isEmpty(password)) {

			NormalUtil.showToast(mBaseActivity, R.string.reg_psd_null);
			return false;
		}
		// The trimmed password needs at least 6 characters, so "abc12" fails. The match with the
		// repeated password uses the untrimmed text.
		if (password.trim().length() <= 5) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_psd_length);
			return false;
		}
		if (!password.equals(reappass)) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_reap_error);
			return false;
		}
		return true;
	}

	private void reg() {
		String username = et_reg_usname.getText().toString();
		String pass = et_reg_psd.getText().toString();
		String reappass = et_reg_reap_psd.getText().toString();
		String code = et_code.getText().toString().trim();
		// The terms come first. After that, the number, the passwords and the code are checked in
		// turn, and each check shows its own toast on failure.
		if (!readable) {
			NormalUtil.showToast(mBaseActivity, R.string.agree_read_termofservice);
			return;
		} else if (!checkUsername(username) || !checkPass(pass, reappass) || !checkCode(code)) {
			return;
		}
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", username);
		map.put("password", pass);
		map.put("checkcode", code);
		// Code 1 sends the response to register.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "AddMobileUser", map, 1, Constants.HTTP_POST, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				register(msg);
				break;
			case 2:
				login(msg);
				break;
			case 3:
				getMobileCheckCodeResponse(msg);
				break;
			default:
				break;
		}
	}

	private void getMobileCheckCodeResponse(Message msg) {
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_successed);
			// The server's "data" field is itself JSON text, so it is parsed a second time to read
			// "checkcode".
			mCheckcode = JSONObject.parseObject(retObj.getString("data")).getString("checkcode");
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	private void register(Message msg) {
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// On success this logs in with the same number and password, with logintype "2" and code
		// 2. The loading view stays up until login dismisses it.
		if (retObj.getBooleanValue("success")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("logintype", "2");
			map.put("username", et_reg_usname.getText().toString());
			map.put("password", et_reg_psd.getText().toString());
			new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "Login", map, 2, Constants.HTTP_POST, true)).start();
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}

	}

	private void login(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			NormalUtil.showToast(mBaseActivity, mBaseActivity.getResources().getString(R.string.regist_success));
			PersonEntity entity = JSONObject.parseObject(retObj.getString("data"), PersonEntity.class);
			// Only user type 2 is let in. The server clock offset is the server's ticks minus
			// local time, so a server 1500 ms ahead stores 1500.
			if (entity.getUserType() == 2) {
				long serverTimeInterval = entity.getServerCurTicks() - System.currentTimeMillis();
				ShareManager.setServerTimeInterval(mBaseActivity, serverTimeInterval);
				GlobalManager.setAccount(mBaseActivity, entity);

				Intent intent = new Intent(mBaseActivity, HomeActivity.class);
				// "first" is set to true for the home screen, and this screen closes.
				intent.putExtra("first", true);
				startActivity(intent);
				finish();
			} else {
				// Other user types get an error toast and stay on this screen.
				NormalUtil.showToast(mBaseActivity, R.string.login_false);
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	// 计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Lets the user ask for a code again and restores the button's normal background.
			btn_getcode.setText("重新获取");
			btn_getcode.setClickable(true);
			btn_getcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division, so 59500 ms remaining shows "59秒".
			btn_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
