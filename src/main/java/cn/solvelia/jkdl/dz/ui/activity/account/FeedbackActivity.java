/*
 * Collects free-text feedback and posts it to the server. A click on send reads and trims the text
 * and rejects it when empty. Otherwise it shows the loading view and hands a FeedbackRequest and
 * FeedbackResponse pair to HttpManager. The result returns through broadcastHttp, which toasts the
 * outcome, hides the loading view and closes the screen on success. A text watcher warns about
 * length but never shortens the text.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.http.request.FeedbackRequest;
import cn.solvelia.jkdl.dz.http.response.FeedbackResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class FeedbackActivity extends BaseActivity {
	
	/**
	 * Only afterTextChanged does work; the other two callbacks are required by the interface and
	 * left empty.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The warning fires on every edit while the text is at or above 230 characters, so
			// typing a 231st character shows the toast again; the text itself is kept.
			if (s.toString().length() >= 230) {
				NormalUtil.showToast(mBaseActivity, R.string.feedback_text_size_err);
			}
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_send:
				sendFeedback();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}
	
	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_send);
		v.setOnClickListener(mOnClickListener);
		EditText et = (EditText) findViewById(R.id.et_feedback);
		et.addTextChangedListener(mTextWatcher);
	}
	
	private void sendFeedback() {
		EditText et = (EditText) findViewById(R.id.et_feedback);
		String message = et.getText().toString().trim();
		// Trimming first means input of only spaces counts as empty and gets the hint toast
		// instead of a request.
		if (StringUtil.isEmpty(message)) {
			NormalUtil.showToast(mBaseActivity, R.string.feedback_hint);
		} else {
			showLoadingView();
			// The request carries the stored login token, the trimmed message and the fixed
			// platform label "Android".
			FeedbackRequest request = new FeedbackRequest(BaseEntity.class, 
					GlobalManager.getToken(mBaseActivity), message, "Android");
			FeedbackResponse response = new FeedbackResponse();
			HttpManager.startRequest(mBaseActivity, request, response);
		}
	}
	
	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Responses of other types reach this override too and are ignored here, leaving the
		// loading view to whoever owns them.
		if (response instanceof FeedbackResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				// Code 0 is success: toast and close; any other code shows the server's error
				// reason and keeps the typed text on screen.
				if (entity.getCode() == 0) {
					NormalUtil.showToast(mBaseActivity, R.string.feedback_success);
					finish();
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			// Runs for success, server error and transport error alike, so the loading view never
			// stays up after a feedback reply.
			dismissLoadingView();
		}
	}

}
