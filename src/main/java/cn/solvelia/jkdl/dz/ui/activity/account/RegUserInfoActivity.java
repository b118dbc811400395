/*
 * Collects a new user's real name, sex, ID card number, birthday and mobile number, and registers
 * them with the server together with the account name, password, class and organization code
 * passed in by the previous screen. The register button goes to ButtonClick.reg, which checks the
 * fields one by one and stops at the first failure with a toast. If every check passes, RegUser
 * sends the request on a new thread and posts the response to myHandler as message 1. myHandler
 * then shows the server's message and, on success, opens the login screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.FormatTool;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.IDCardValidate;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;

public class RegUserInfoActivity extends BaseActivity {
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";
	// 用户信息
	private EditText edittext_reg_name;// 真实姓名
	private TextView edittext_reg_brithday;// 出生日期
	private EditText edittext_reg_tel, edittext_reg_idcard;// 手机号 身份证号
	/**
	 * Filled by initData from the starting Intent and sent unchanged with the registration
	 * request.
	 */
	private String account, psd;// 用户名 密码
	private Button ib_reg;// 注册
	/**
	 * Today's date, read in onCreate; mMonth keeps Calendar's 0-based month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String orgCode = "";
	private String classSN = "";
	/**
	 * True means male: the toggle then shows the male label and RegUser sends sex=1, while false
	 * shows female and sends sex=2.
	 */
	private boolean isTurnOn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_userinf);
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		initViews();
		// This only warns; the screen still loads and the user can still try to register.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		initData();
	}

	/**
	 * Percent-encodes one query value as UTF-8. A null value goes through String.valueOf and is
	 * sent as the text "null". UTF-8 is always supported, so the fallback that returns the raw
	 * value is not expected to run.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * The starting Intent must carry extras, because getExtras() returns null when there are none
	 * and these calls would then throw.
	 */
	private void initData() {
		account = getIntent().getExtras().getString("account");
		psd = getIntent().getExtras().getString("psd");
		classSN = getIntent().getExtras().getString("classSN");
		orgCode = getIntent().getExtras().getString("orgCode");

	}

	private void initViews() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		final TextView tv = (TextView) findViewById(R.id.turn_on_off_btn);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips isTurnOn and swaps the label and background to match, so the
				// visible choice and the value sent stay in step.
				if (isTurnOn) {
					isTurnOn = false;
					tv.setText(getResources().getString(R.string.female));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_background));
				} else {
					isTurnOn = true;
					tv.setText(getResources().getString(R.string.male));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_background));
				}
			}
		});

		edittext_reg_name = (EditText) findViewById(R.id.edittext_reg_name);
		edittext_reg_tel = (EditText) findViewById(R.id.edittext_reg_tel);
		edittext_reg_idcard = (EditText) findViewById(R.id.edittext_reg_idcard);
		edittext_reg_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fills the birthday when the ID field loses focus, so the user gets it without
				// tapping the birthday field.
				if (!edittext_reg_idcard.hasFocus()) {
					autoBirthday();
				}
			}
		});
		edittext_reg_brithday = (TextView) findViewById(R.id.edittext_reg_brithday);

		edittext_reg_brithday.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the birthday field also refills it from the ID number. Returning false
				// leaves the touch event unconsumed.
				autoBirthday();
				return false;
			}
		});
		ib_reg = (Button) findViewById(R.id.ib_reg);

		ib_reg.setOnClickListener(new ButtonClick());

	}

	// 自动识别生日
	private void autoBirthday() {
		try {
			// 校验身份证号
			String error = IDCardValidate.idCardValidate(edittext_reg_idcard.getText().toString());
			// An empty message from idCardValidate means the number is valid. The birthday is then
			// cut from characters 6 to 13, so "19900215" at those places gives "1990-02-15". An
			// invalid number leaves the birthday field as it was.
			if (error.equals("")) {
				String strYear = edittext_reg_idcard.getText().toString().substring(6, 10);// 年份
				String strMonth = edittext_reg_idcard.getText().toString().substring(10, 12);// 月份
				String strDay = edittext_reg_idcard.getText().toString().substring(12, 14);// 日
				edittext_reg_brithday.setText(strYear + "-" + strMonth + "-" + strDay);
			}
		} catch (ParseException e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			// Back ends this screen with result code 20 and an empty Intent. Returning false stops
			// the key from going on to the default handling.
			setResult(20, data);
			this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Shared by the back button and the register button, told apart by view id.
	 */
	class ButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ib_reg:
					try {
						// A ParseException from reg is dropped, so the click then ends with no
						// toast.
						reg();
					} catch (ParseException e) {
					}
					break;
				case R.id.btn_back:
					finish();
					break;
			}
		}

		/**
		 * 检查EditText
		 * 
		 * @throws ParseException
		 */
		private void reg() throws ParseException {
			// Fields are checked in screen order: name, ID, birthday, mobile. For name and ID,
			// trim() removes spaces at the ends first, so only a space inside the value, such as
			// "A B", is rejected.
			if (!StringUtil.isNotNull(edittext_reg_name.getText().toString())) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_name_null);
				return;

			} else if (edittext_reg_name.getText().toString().trim().indexOf(" ") != -1) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
				return;
			}
			if (!StringUtil.isNotNull(edittext_reg_idcard.getText().toString())) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_idcard_null);
				return;
			} else if (!IDCardValidate.idCardValidate(edittext_reg_idcard.getText().toString()).equals("")) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_idcard_Validate);
				return;
			} else if (edittext_reg_idcard.getText().toString().trim().indexOf(" ") != -1) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
				return;
			}
			if (!StringUtil.isNotNull(edittext_reg_brithday.getText().toString())) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_brithday_null);
				return;

			}
			// The mobile number must be all digits and exactly 11 characters long, so a 10-digit
			// number fails here.
			if (!StringUtil.isNotNull(edittext_reg_tel.getText().toString())) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_tel_null);
				return;

			} else if (!FormatTool.isNumeric(edittext_reg_tel.getText().toString()) || !(edittext_reg_tel.getText().toString().length() == 11)) {
				NormalUtil.showToast(mBaseActivity, R.string.reg_tel_effective);
				return;

			}
			// The loading view stays up until regUser dismisses it when the response arrives.
			showLoadingView();
			new Thread(new RegUser()).start();

		}
	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					regUser(msg);
			}
		}

		private void regUser(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBoolean("success")) {
				// Opens the login screen on success but does not finish this one. In both cases
				// the server's "msg" is shown.
				Intent intent = new Intent(RegUserInfoActivity.this, LoginActivity.class);
				startActivity(intent);
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			} else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
		}

	};

	class RegUser implements Runnable {

		@Override
		public void run() {
			// Every value except sex goes through enc, so spaces and non-ASCII names are safe in
			// the query string.
			String url = Constants.CCBUSINESS_ADDRESS + "activate/regPerson?";
			url += "orgcode=" + enc(orgCode);
			url += "&username=" + enc(account);
			url += "&name=" + enc(edittext_reg_name.getText().toString());
			url += "&mobile=" + enc(edittext_reg_tel.getText().toString());
			url += "&className=" + enc(classSN);
			url += "&birthday=" + enc(edittext_reg_brithday.getText().toString());
			url += "&idcard=" + enc(edittext_reg_idcard.getText().toString());
			url += "&sex=" + (isTurnOn ? "1" : "2");
			// The password goes in the request's body, not in its address.
			String result = HttpClientUtil.doPost(mBaseActivity, url, Collections.singletonMap("password", psd), null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Builds yyyy-MM-dd with month and day padded to two digits. For example, year 2000,
			// monthOfYear 1 and dayOfMonth 5 give "2000-02-05".
			edittext_reg_brithday.setText(new StringBuilder().append(year).append("-")
			// Month is 0 based so add 1
					.append((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : monthOfYear + 1).append("-")
					.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth).toString());
		}
	};
}
