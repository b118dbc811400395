/*
 * Changes the account password through old, new and confirm fields, each with a clear button that
 * is shown only while its field has text. changePasscode checks the entries against the stored
 * password and a set of rules. It then posts the new password to the UpdatePatientInfo endpoint on
 * a background thread through HttpForPlatformRunnable with message code 99. The reply comes back
 * through handleMessage, and updateResult parses the JSON and, on success, returns the new
 * password to the caller. The newPasscode field links the check step to the result step.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChangePasscodeActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_passcode);
		initViews();
	}
	
	private void initViews(){
		View view = null;
		
		view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);
		
		view = findViewById(R.id.btn_complete);
		view.setOnClickListener(mOnClickListener);
		
		view = findViewById(R.id.button_clear1);
		view.setOnClickListener(mOnClickListener);
		
		view = findViewById(R.id.button_clear2);
		view.setOnClickListener(mOnClickListener);
		
		view = findViewById(R.id.button_clear3);
		view.setOnClickListener(mOnClickListener);
		
		// The false flag turns off the length toast in LoginOnFocusChangeListener, so these three
		// fields only show or hide their clear buttons.
		EditText etSchool = (EditText) findViewById(R.id.et_old);
		etSchool.setOnFocusChangeListener(new LoginOnFocusChangeListener(R.id.button_clear1,false));
		etSchool.addTextChangedListener(new LoginTextWatcher(R.id.button_clear1));
		
		EditText etName = (EditText) findViewById(R.id.et_new);
		etName.setOnFocusChangeListener(new LoginOnFocusChangeListener(R.id.button_clear2,false));
		etName.addTextChangedListener(new LoginTextWatcher(R.id.button_clear2));
		
		EditText etClass = (EditText) findViewById(R.id.et_new_confirm);
		etClass.setOnFocusChangeListener(new LoginOnFocusChangeListener(R.id.button_clear3,false));
		etClass.addTextChangedListener(new LoginTextWatcher(R.id.button_clear3));
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_complete:
				changePasscode();
				break;
			case R.id.button_clear1:
				clear(R.id.et_old);
				break;
			case R.id.button_clear2:
				clear(R.id.et_new);
				break;
			case R.id.button_clear3:
				clear(R.id.et_new_confirm);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checks in order and stops at the first failure with a toast: old password present; old equal
	 * to the stored one, ignoring case; new password at least 6 characters after trimming; new not
	 * Chinese according to StringUtil.isChinese; confirm equal to new; new different from old. For
	 * example, an old entry "abc123" passes against a stored "ABC123".
	 */
	private void changePasscode(){
		EditText et = (EditText) findViewById(R.id.et_old);
		String oldPasscode = et.getText().toString().trim();
		if(StringUtil.isEmpty(oldPasscode)){
			NormalUtil.showToast(mBaseActivity, R.string.change_passcode_old_hint);
		}else if(!oldPasscode.toLowerCase().equals(getCurrentPersonEntity().getPassword().toLowerCase())){
			NormalUtil.showToast(mBaseActivity, R.string.change_passcode_err2);
		}else{
			EditText et2 = (EditText) findViewById(R.id.et_new);
			// Kept in a field rather than a local variable because updateResult later returns it
			// to the caller; it is assigned even when a later check fails.
			newPasscode = et2.getText().toString().trim();
			if(StringUtil.isEmpty(newPasscode)||newPasscode.length()<6){
				NormalUtil.showToast(mBaseActivity, R.string.change_passcode_new_hint);
			}else if(StringUtil.isChinese(newPasscode)){
				NormalUtil.showToast(mBaseActivity, R.string.activate_password_ischinese);
			}else{
				EditText et3 = (EditText) findViewById(R.id.et_new_confirm);
				String newPasscodeConfirm = et3.getText().toString().trim();
				// Case is ignored here and in the old-versus-new check, so "Secret1" and "secret1"
				// count as the same password.
				if(!newPasscode.toLowerCase().equals(newPasscodeConfirm.toLowerCase())){
					NormalUtil.showToast(mBaseActivity, R.string.change_passcode_err1);
				}else if(oldPasscode.toLowerCase().equals(newPasscode.toLowerCase())){
					NormalUtil.showToast(mBaseActivity, R.string.change_passcode_err3);
				}else{
					showLoadingView();
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", getCurrentPersonEntity().getToken());
					map.put("password", newPasscode);
					map.put("personid", getCurrentPersonEntity().getPatientid());
					map.put("isUpdateUserInfo", "true");
					map.put("userid", getCurrentPersonEntity().getUserid());
					// handleMessage acts only on what == 99, so this code and the case there must
					// stay equal.
					new Thread(new HttpForPlatformRunnable(
								Constants.HOST_BSOFTNEW+"UpdatePatientInfo", 
								map, 
								99,
								Constants.HTTP_POST
								,true
								)).start();
				}
			}
		}
	}
	
	/**
	 * 处理子线程回调消息
	 */
	public void handleMessage(Message msg){
		// Messages with any other what value are ignored, and the loading view stays up.
		switch (msg.what) {
		case 99:
			dismissLoadingView();
			updateResult(msg);
			break;

		default:
			break;
		}
	}
	
	private void updateResult(Message msg) {
		// The "result" string is read as a JSON object with a boolean "success" and, on failure, a
		// "msg" text that is shown to the user.
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		if(retObj.getBooleanValue("success")){
			JSONObject data = JSONObject.parseObject(retObj.getString("data"));
			NormalUtil.showToast(mBaseActivity, getString(R.string.change_passcode_success));
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();  
			// The caller receives the new password in the "data" extra together with RESULT_OK.
			mBundle.putString("data", newPasscode);  
			intent.putExtras(mBundle);
			mBaseActivity.setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
	
	/**
	 * Empties the given field and moves focus to it; the field's text watcher then hides its clear
	 * button.
	 */
	public void clear(int editTextId) {
		EditText et = (EditText) findViewById(editTextId);
		et.setText("");
		et.requestFocus();
	}
	
	String newPasscode = "";
	
	/**
	 * EditText焦点变化监听
	 */
	public class LoginOnFocusChangeListener implements View.OnFocusChangeListener{

		private int mClearBtnId;
		private boolean mShowToast;
		
		public LoginOnFocusChangeListener(int clearBtnId,boolean showToast){
			mClearBtnId = clearBtnId;
			mShowToast = showToast;
		}
		
		/**
		 * The clear button is shown only when the field gains focus while it has text, and is
		 * hidden in every other case. When the toast flag is set, leaving a field whose text
		 * length is not exactly 5 also shows a toast.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Button button = (Button) findViewById(mClearBtnId);
			EditText et = (EditText) v;
			if (hasFocus&&!StringUtil.isEmpty(et.getText().toString())) {
				button.setVisibility(View.VISIBLE);
			} else {
				if(mShowToast&&!hasFocus){
					if(et.getText().toString().length()!=5) {
						NormalUtil.showToast(mBaseActivity, R.string.login_school_code_error);
					}
				}
				button.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	/**
	 * EditText文本框变化监听
	 */
	public class LoginTextWatcher implements TextWatcher{
		
		private int mClearBtnId;
		
		public LoginTextWatcher(int clearBtnId){
			mClearBtnId = clearBtnId;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit, so the clear button is visible exactly while the field is
			// non-empty.
			View look = findViewById(mClearBtnId);
			if (StringUtil.isEmpty(s.toString())) {
				look.setVisibility(View.INVISIBLE);
			} else {
				look.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
