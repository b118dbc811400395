/*
 * Lets the signed-in user replace the bound mobile number. changeBindPhone checks the typed
 * number, shows a loading view and starts an UpdateUserInfoRequest with the current token and the
 * stored password. The reply reaches broadcastHttp, which shows the outcome, hides the loading
 * view and closes the screen only when the server code is 0.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.request.UpdateUserInfoRequest;
import cn.solvelia.jkdl.dz.http.response.UpdateUserInfoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class ChangeBindPhoneActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bind_phone);
		initViews();
	}
	
	private void initViews(){
		View view = null;
		
		view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);
		
		view = findViewById(R.id.btn_complete);
		view.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_complete:
				changeBindPhone();
				break;

			default:
				break;
			}
		}
	};
	
	private void changeBindPhone(){
		EditText et = (EditText) findViewById(R.id.et_bind_phone);
		String bindPhone = et.getText().toString().trim();
		// Checks stop at the first failure with a toast: the trimmed number must be non-empty and
		// must pass StringUtil.isMobilPhoneNumber before any request is made.
		if(StringUtil.isEmpty(bindPhone)){
			NormalUtil.showToast(mBaseActivity, R.string.change_bind_phone_hint);
		}else if(!StringUtil.isMobilPhoneNumber(this, bindPhone)){
			NormalUtil.showToast(mBaseActivity, R.string.phone_error);
		}else{
			showLoadingView();
			// The stored password from GlobalManager's person info is sent with the new number, so
			// a person must already be loaded when this runs.
			UpdateUserInfoRequest request = new UpdateUserInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity), bindPhone, GlobalManager.getPersonInfo().getPassword());
			UpdateUserInfoResponse response = new UpdateUserInfoResponse();
			// The new number is also set on the response object handed to HttpManager.startRequest
			// together with the request.
			response.setBindPhone(bindPhone);
			HttpManager.startRequest(mBaseActivity, request, response);
		}
	}
	
	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Responses of other types are ignored here, and the loading view is left as it is for
		// them.
		if(response instanceof UpdateUserInfoResponse){
			if(response.getTaskError()==AsyncTask.TaskError.NONE){
				BaseEntity entity = response.getBaseEntity();
				// Code 0 means success; any other code keeps the screen open and shows the
				// server's error reason, so the user can edit and try again.
				if(entity.getCode()==0){
					NormalUtil.showToast(mBaseActivity, R.string.change_bind_phone_success);
					finish();
				}else NormalUtil.showToast(mBaseActivity, entity.getErrReason());
			}else{
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			// Runs after the success, server-error and task-error branches alike, so the loading
			// view is dismissed once for each UpdateUserInfoResponse.
			dismissLoadingView();
		}
	}
}
