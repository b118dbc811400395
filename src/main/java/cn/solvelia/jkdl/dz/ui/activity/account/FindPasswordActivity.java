/*
 * Asks for an organisation code and a phone number and requests a password reset for that pair. An
 * optional intent extra pre-fills the code and moves focus to the phone field. Validation runs in
 * a fixed order: code present, phone present, then phone accepted by
 * StringUtil.isMobilPhoneNumber. Only after all three pass does the loading view appear and the
 * request go to HttpManager. broadcastHttp picks out the FindPasswordResponse, shows a
 * confirmation dialog on code 0 or a toast otherwise, and dismisses the loading view in either
 * case.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.http.request.FindPasswordRequest;
import cn.solvelia.jkdl.dz.http.response.FindPasswordResponse;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class FindPasswordActivity extends BaseActivity {
	
	/**
	 * Intent extra key under which a caller may pass the organisation code to pre-fill.
	 */
	public static final String EXTRA_CODE = "extra_code";
	
	/**
	 * Holds the extra's value, or null when the extra is absent.
	 */
	private String mSchoolCode;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ib_accesspw:
				findPassword();
				break;
			default:
				break;
			};
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initDatas();
		initViews();
	}
	
	private void initDatas() {
		mSchoolCode = getIntent().getStringExtra(EXTRA_CODE);
	}
	
	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.ib_accesspw);
		v.setOnClickListener(mOnClickListener);
		// Pre-fill happens only for a non-empty code; focus then jumps to the phone field, since
		// the code is already filled in.
		if (!StringUtil.isEmpty(mSchoolCode)) {
			EditText edt_orgcode = (EditText) findViewById(R.id.edt_orgcode);
			edt_orgcode.setText(mSchoolCode);
			EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
			edt_phone.requestFocus();
		}
	}
	
	/**
	 * Each failed check shows its own toast and stops, so at most one message appears per click
	 * and nothing is sent.
	 */
	private void findPassword() {
		EditText et = (EditText) findViewById(R.id.edt_orgcode);
		String orgcode = et.getText().toString().trim();
		if (StringUtil.isEmpty(orgcode)) {
			NormalUtil.showToast(mBaseActivity, R.string.orgcode_hint);
		} else {
			
			EditText et1 = (EditText) findViewById(R.id.edt_phone);
			String phone = et1.getText().toString().trim();
			
			if (StringUtil.isEmpty(phone)) {
				NormalUtil.showToast(mBaseActivity, R.string.phone_hint);
			}else if(!StringUtil.isMobilPhoneNumber(mBaseActivity, phone)){
				NormalUtil.showToast(mBaseActivity, R.string.phone_error);
			} else {
				showLoadingView();
				// Both values go out trimmed, so surrounding spaces in either field don't reach
				// the server.
				FindPasswordRequest request = new FindPasswordRequest(BaseEntity.class, orgcode, phone);
				FindPasswordResponse response = new FindPasswordResponse();
				HttpManager.startRequest(mBaseActivity, request, response);
			}
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof FindPasswordResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				// A non-zero code shows a fixed local error string, not the server's reason text.
				if (entity.getCode() == 0) {
					showPromptDialog();
				} else {
					NormalUtil.showToast(mBaseActivity, R.string.findpassword_error);
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			// Placed after the branches so the loading view closes on success, server error and
			// transport error.
			dismissLoadingView();
		}
	}
		
	
	/**
	 * The dialog's only button closes this screen; if the dialog is cancelled another way, the
	 * screen stays open.
	 */
	private void showPromptDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.findpassword_successed);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

}
