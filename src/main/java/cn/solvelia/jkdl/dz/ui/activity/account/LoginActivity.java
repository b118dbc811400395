/*
 * Runs the login screen: username and password fields, each with a clear button, plus links to
 * registration and password recovery. Pressing login checks the input, shows a loading view and
 * posts the credentials on a new thread. The reply arrives in handleMessage under what 1, the
 * number given to the runnable, and login(Message) parses it as JSON. broadcastHttp handles the
 * same outcome when it arrives as a LoginResponse. Both paths accept only user type 2: they store
 * the server-to-device clock offset, save the account, open HomeActivity and close this screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.response.LoginResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";
	private static final int REQUEST_SCHOOL_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		initViews();

		// Warns only when both checks report no connection, and only once at creation; the login
		// button stays usable either way.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}

	/**
	 * One shared listener serves every button and picks the action by view id. Each text field is
	 * paired with the id of its clear button.
	 */
	private void initViews() {
		TextView btn = (TextView) findViewById(R.id.btn_school_activate);
		btn.setOnClickListener(mOnClickListener);

		View v = findViewById(R.id.ib_login);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.button_clear2);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.button_clear3);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.get_password);
		v.setOnClickListener(mOnClickListener);

		EditText et = (EditText) findViewById(R.id.et_username);
		// showToast is false here, so the five-character check in onFocusChange never runs for
		// this field or the password field.
		et.setOnFocusChangeListener(new LoginOnFocusChangeListener(
				R.id.button_clear2, false));
		et.addTextChangedListener(new LoginTextWatcher(R.id.button_clear2));

		EditText et1 = (EditText) findViewById(R.id.et_passcode);
		et1.setOnFocusChangeListener(new LoginOnFocusChangeListener(
				R.id.button_clear3, false));
		et1.addTextChangedListener(new LoginTextWatcher(R.id.button_clear3));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void login() {

		// 1 校验用户名
		EditText et = (EditText) findViewById(R.id.et_username);
		String username = et.getText().toString().trim();
		if (StringUtil.isEmpty(username)) {
			NormalUtil.showToast(mBaseActivity, R.string.login_username_empty);
			return;

		}

		// 2 校验密码
		EditText et1 = (EditText) findViewById(R.id.et_passcode);
		String passcode = et1.getText().toString().trim();
		if (StringUtil.isEmpty(passcode)) {
			NormalUtil.showToast(mBaseActivity, R.string.login_passcode_empty);
			return;
		}
		// This counts the trimmed password, the same text that is sent.
		if (passcode.length() < 6) {
			NormalUtil.showToast(mBaseActivity, R.string.login_passcode_error);
			return;
		}

		// The loading view stays up until login(Message) or broadcastHttp dismisses it.
		showLoadingView();

		Map<String, String> map = new HashMap<String, String>();
		map.put("logintype", "2");
		map.put("username", username);
		map.put("password", passcode);
		// Runs on its own thread to keep the request off the UI thread; the 1 is the message code
		// that handleMessage matches.
		new Thread(new HttpForPlatformRunnable(
				Constants.HOST_BSOFTNEW + "Login", map, 1,
				Constants.HTTP_POST, true)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		switch (msg.what) {
		case 1:
			login(msg);
			break;
		}

	}

	private void login(Message msg) {
		// Dismissed before parsing, so the loading view is gone whichever branch follows.
		dismissLoadingView();
		String json = msg.getData().getString("result");
		JSONObject retObj = JSON.parseObject(json);
		if (retObj.getBooleanValue("success")) {
			PersonEntity entity = JSONObject.parseObject(
					retObj.getString("data"), PersonEntity.class);
			if (entity.getUserType() == 2) {
				// Server ticks minus device time. For example, 1,000,500 from the server and
				// 1,000,000 locally gives 500, so adding 500 to local time approximates server
				// time.
				long serverTimeInterval = entity.getServerCurTicks()
						- System.currentTimeMillis();
				ShareManager.setServerTimeInterval(mBaseActivity,
						serverTimeInterval);
				GlobalManager.setAccount(mBaseActivity, entity);
				Intent intent = new Intent(mBaseActivity, HomeActivity.class);
				intent.putExtra("first", true);
				startActivity(intent);
				// Finishing removes the login screen from the back stack, so Back from home does
				// not return here.
				finish();
			} else {
				NormalUtil.showToast(mBaseActivity,
						getString(R.string.login_false));
			}

		} else {
			// The server's own "msg" text is shown unchanged.
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ids not listed fall through and do nothing.
			switch (v.getId()) {
			case R.id.btn_school_activate:
				Intent intent = new Intent(mBaseActivity,
						RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.ib_login:
				login();
				break;

			case R.id.button_clear2:
				clear(R.id.et_username);
				break;
			case R.id.button_clear3:
				clear(R.id.et_passcode);
				break;
			case R.id.get_password:
				// Reuses the intent variable declared in the first case, since all cases share one
				// switch scope.
				intent=new Intent(mBaseActivity,GetPasswordActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Focus moves back to the emptied field so the user can retype at once.
	 */
	public void clear(int viewId) {
		EditText et = (EditText) findViewById(viewId);
		et.setText("");
		et.requestFocus();
	}

	/**
	 * On focus loss, and only when mShowToast is true, warns if the text is not exactly five
	 * characters.
	 */
	public class LoginOnFocusChangeListener implements View.OnFocusChangeListener {
		private int mClearBtnId;
		private boolean mShowToast;

		public LoginOnFocusChangeListener(int clearBtnId, boolean showToast) {
			super();
			mClearBtnId = clearBtnId;
			mShowToast = showToast;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			ImageView view = (ImageView) findViewById(mClearBtnId);
			EditText et = (EditText) v;

			if (mShowToast && !hasFocus) {
				// Both "1234" and "123456" trigger the warning; only a length of exactly five
				// passes.
				if (et.getText().toString().length() != 5) {
					NormalUtil.showToast(mBaseActivity,
							R.string.login_school_code_error);
				}
			}

		}
	}

	public class LoginTextWatcher implements TextWatcher {
		private int mClearBtnId;

		public LoginTextWatcher(int clearBtnId) {
			super();
			mClearBtnId = clearBtnId;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			findViewById(mClearBtnId);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Alternative path for typed responses; other HttpResponse types pass through untouched.
	 */
	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof LoginResponse) {
			// Checked in order: a task error shows the task message, a nonzero code shows
			// errReason, and a user type other than 2 shows login_false.
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity entity = (PersonEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					if (entity.getUserType() == 2) {
						long serverTimeInterval = entity.getServerCurTicks()
								- System.currentTimeMillis();
						ShareManager.setServerTimeInterval(mBaseActivity,
								serverTimeInterval);
						GlobalManager.setAccount(mBaseActivity, entity);
						Intent intent = new Intent(mBaseActivity,
								HomeActivity.class);
						intent.putExtra("first", true);
						startActivity(intent);
						finish();
					} else {
						NormalUtil.showToast(mBaseActivity,
								R.string.login_false);
					}
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity,
						response.getTaskErrorMessage());
			}
			// Reached for every LoginResponse outcome, after the toast or the navigation.
			dismissLoadingView();
		}
	}

	@Override
	protected void broadcastActivateExit(String schoolCode) {
		StringUtil.isEmpty(schoolCode);
	}

}
