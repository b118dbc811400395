/*
 * Builds the account settings screen: a service-switch checkbox stored through ShareManager,
 * navigation to the feedback, about and change-passcode screens, and a manual version check. The
 * version check goes out through HttpManager and comes back in broadcastHttp, which opens the
 * update dialog; the dialog either starts DownloadService right away on Wi-Fi or first asks for
 * confirmation on other networks. When the change-passcode screen returns a new passcode, initData
 * logs in again on a background thread, and handleMessage passes the result to login, which stores
 * the refreshed account.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.data.entity.VersionEntity;
import cn.solvelia.jkdl.dz.http.request.CheckVersionRequest;
import cn.solvelia.jkdl.dz.http.response.CheckVersionResponse;
import cn.solvelia.jkdl.dz.http.response.UserInfoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.service.DownloadService;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity {
	
	/**
	 * Saves the checkbox state straight away, so the switch needs no separate save step.
	 */
	private CheckBox.OnCheckedChangeListener mOnCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ShareManager.setServiceSwitch(mBaseActivity, isChecked);
		}
	};
	
	/**
	 * Routes taps from every view that initViews registers; ids not listed here do nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.btn_feedback:
					intent = new Intent(mBaseActivity, FeedbackActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_about:
					intent = new Intent(mBaseActivity, AboutActivity.class);
					startActivity(intent);
					break;
				// The version check result arrives later in broadcastHttp, not here.
				case R.id.rl_check_version:
					checkVersion();
					break;
				// Started for a result with request code 1; onActivityResult then reads the new
				// passcode from the returned extras.
				case R.id.btn_changepassword:
				     intent = new Intent(mBaseActivity, ChangePasscodeActivity.class);
				     startActivityForResult(intent, 1);
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initViews();
	}
	
	
	private void initViews() {
		View v;
		v = findViewById(R.id.btn_feedback);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.btn_about);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.rl_check_version);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.btn_changepassword);
		v.setOnClickListener(mOnClickListener);

		TextView tv = (TextView) findViewById(R.id.tv_version_name);
		// Inserts the installed version name into the format string, so the label always matches
		// the running build.
		String versionText = getString(R.string.more_version_name, AppInfoUtil.getVersionName(mBaseActivity));
		tv.setText(versionText);
		
		// Shows the new-version marker from the shared GlobalManager flag, which an earlier check
		// may already have set.
		refreshNewVersion();
		
		CheckBox cb = (CheckBox) findViewById(R.id.cb_service_switch);
		// The listener is attached before the stored state is restored, so setChecked may fire it
		// and write the same stored value back.
		cb.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cb.setChecked(ShareManager.getServiceSwitch(mBaseActivity, true));
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so hiding the marker keeps its space and the row layout
	 * does not shift.
	 */
	private void refreshNewVersion() {
		View v = findViewById(R.id.iv_new_version);

		boolean newVersion = GlobalManager.isNewVersion();
		v.setVisibility(newVersion ? View.VISIBLE : View.INVISIBLE);
	}

	
	/**
	 * The loading view shown here is dismissed in broadcastHttp once the response arrives.
	 */
	private void checkVersion() {
		showLoadingView();
		
		CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, GlobalManager.getToken(this));
		CheckVersionResponse response = new CheckVersionResponse(false);
		HttpManager.startRequest(this, request, response);
	}
	
	/**
	 * Type 0 means no update, 1 shows a dialog that cannot be cancelled, and 2 adds a cancel
	 * button; any nonzero type sets the global new-version flag.
	 */
	private void showUpdateVersionDialog(final VersionEntity data) {
		//type 1:强制升级,应用将不可被使用   2:选择升级,允许点击取消进入应用   0:无需更新
		final String url = data.getUrl();
		final int type = data.getUpdateType();

		// Type 0 only reports that no newer version exists; its confirm button has no listener.
		if (type == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.more_check_update);
			builder.setMessage(getString(R.string.more_no_new_version));
			builder.setPositiveButton(R.string.confirm, null);
			builder.create().show();
		} else {
			// On confirm, downloads at once on Wi-Fi; otherwise showPromptDialog asks before using
			// mobile data.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (type != 0) {
						if (SystemInfoUtil.isWifiNetWork(getBaseContext())) {
							startDownloadNewApp(url);
						} else {
							showPromptDialog(url);
						}
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.more_check_update);

			if (type == 0) {
				builder.setMessage(getString(R.string.more_no_new_version));
			} else {
				// The server memo separates lines with semicolons, so "fix A;fix B" is shown as
				// two lines.
				builder.setMessage(data.getMemo().replaceAll(";", "\n"));
				GlobalManager.setNewVersion(true);
				refreshNewVersion();
			}

			builder.setPositiveButton(R.string.confirm, listener);
			// With type 1 the dialog cannot be dismissed with back or an outside tap, so confirm
			// is the only way out.
			if (type == 1) {
				builder.setCancelable(false);
			} else if (type == 2) {
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.cancel, null);
			} else if (type == 0) {
				builder.setCancelable(true);
			}
			builder.create().show();
		}
	}
	
	/**
	 * Shown only off Wi-Fi; cancel drops the download and confirm starts it.
	 */
	private void showPromptDialog(final String url){
		final String mUrl = url;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDownloadNewApp(mUrl);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.more_update_err);
		builder.setNegativeButton(R.string.cancel,null);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	/**
	 * DownloadService reads the package address from the "url" extra.
	 */
	private void startDownloadNewApp(String url) {
		Intent intent = new Intent(mBaseActivity, DownloadService.class);
		intent.putExtra("url", url);
		startService(intent);
	}

	/**
	 * Handles responses from both the version check and a user-info request; every branch of both
	 * types dismisses the loading view.
	 */
	@Override
	protected void broadcastHttp(HttpResponse response) {
		 if (response instanceof UserInfoResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity entity = (PersonEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {

					GlobalManager.setPersonInfo(entity);

					Intent intent = new Intent(mBaseActivity, UserInfoActivity.class);
					startActivity(intent);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}

			dismissLoadingView();
		} 
		 else if (response instanceof CheckVersionResponse) {
				// A failed request or a nonzero code closes the loading view without any message.
				if (response.getTaskError() == AsyncTask.TaskError.NONE) {
					VersionEntity entity = (VersionEntity) response.getBaseEntity();
					if (entity.getCode() == 0) {
						CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response;
						// Responses flagged as home-screen checks are ignored here, so no dialog
						// appears for them.
						if (!checkVersionResponse.isHomeCheck()) {
							showUpdateVersionDialog(entity);
						}
					}
				}

				dismissLoadingView();
			}
	}

	/**
	 * Holds the passcode returned by the change-passcode screen until initData sends it.
	 */
	private String password;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return is handled; a cancelled change leaves the stored account as it
		// is.
		if (resultCode == RESULT_OK) {
			 password = data.getExtras().getString("data");
			 initData();
			
		}
	}
	
	/**
	 * Logs in again with the current user name and the new passcode, so the stored account is
	 * refreshed. The 1 passed to the runnable is the case that handleMessage routes to login.
	 */
	private void initData(){
        showLoadingView();
        Map<String, String> map = new HashMap<String, String>();
        map.put("logintype", "2");
        map.put("username", getCurrentPersonEntity().getUserName());
        map.put("password", password);
        new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW+"Login", map, 1, Constants.HTTP_POST, true)).start();
	}
	
		
	/**
	 * Called with the background login result; the loading view is dismissed before the switch, so
	 * it closes even for unknown message codes.
	 */
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();

		switch (msg.what) {
			case 1:
				login(msg);
				break;
			default:
				break;
		}
	}
	
	private void login(Message msg) {
		dismissLoadingView();

		// The raw reply is JSON carrying a boolean "success", a "data" object when it succeeded,
		// and a "msg" text when it failed.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			PersonEntity entity = JSONObject.parseObject(retObj.getString("data"), PersonEntity.class);

			// Only user type 2 is accepted; any other type counts as a failed login even when the
			// server reports success.
			if (entity.getUserType() == 2) {
				// Stores the server-minus-device clock offset; for example, server ticks 1,000,500
				// against local 1,000,000 gives 500.
				long serverTimeInterval = entity.getServerCurTicks() - System.currentTimeMillis();

				ShareManager.setServerTimeInterval(mBaseActivity, serverTimeInterval);

				// The same entity goes to GlobalManager and is set as both person and current
				// member on the application object, so all three stay in step.
				GlobalManager.setAccount(mBaseActivity, entity);

				MyApp app = (MyApp) getApplicationContext();
				app.setPersonEntity(entity);
				app.setCurrentMember(entity);

			} else {
				NormalUtil.showToast(mBaseActivity, getString(R.string.login_false));
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
	
	
	/**
	 * Back closes the screen directly and returns false, so the key event is not reported as
	 * consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

}
