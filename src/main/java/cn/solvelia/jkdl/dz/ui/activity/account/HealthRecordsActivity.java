/*
 * Account hub screen: shows the user's round avatar and name, and links to photo selection,
 * profile completion, settings, appointments, queue and reports. Each click reads the current
 * PersonEntity from the MyApp application object. The appointment and report entries are gated on
 * that profile having the needed fields; otherwise a dialog offers to open
 * PerfectInformationActivity. A photo picked in SelectPicActivity returns in onActivityResult, is
 * saved as a JPEG and uploaded, and broadcastHttp reloads the avatar when the upload succeeds.
 * Logout tears down the HTTP, download and global managers and the message service.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.request.UpdateUserLogoRequest;
import cn.solvelia.jkdl.dz.http.response.UpdateUserLogoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.service.MessageService;
import cn.solvelia.jkdl.dz.ui.activity.SelectPicActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest.HistoryTestTabActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.ui.activity.queen.QueueActivity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.io.BitmapUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

public class HealthRecordsActivity extends BaseActivity {

	/**
	 * Request code that links the SelectPicActivity launch to its result in onActivityResult.
	 */
	public static final int REQUEST_SELECT_PHOTO = 1;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The profile is fetched on every click and may be null; only the two gated cases use
			// it, and both check for null first.
			MyApp myapp = (MyApp) getApplicationContext();
			PersonEntity item = myapp.getPersonEntity();
			switch (v.getId()) {
			case R.id.rl_select_pic:// 更改头像
				Intent intent = new Intent(mBaseActivity,
						SelectPicActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_PHOTO);
				break;
			case R.id.rl_perfect_information:// 完善资料
				intent = new Intent(mBaseActivity,
						PerfectInformationActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_settings:// 设置
				intent = new Intent(mBaseActivity, SettingsActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_exit:// 退出
				showLogoutDialog();
				break;

			case R.id.btn_yyjl:// 预约挂号
				// Appointments need a non-empty ID card number; without it the user is sent to
				// complete the profile instead.
				if (item == null || StringUtil.isEmpty(item.getIdCard())) {
					showLogoutDialog2(getResources().getString(R.string.no_real_info),PerfectInformationActivity.class);
				} else {
					intent = new Intent(mBaseActivity,
							AppointmentCenterActivity.class);

					startActivity(intent);
				}

				break;
			case R.id.btn_pdjh:// 排队叫号
				intent = new Intent(mBaseActivity, QueueActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_wdbg:// 我的报告
				// Reports need both getStuCode and getOutpatientcard to be non-empty; if either is
				// missing, the same completion dialog opens.
				if (item == null || StringUtil.isEmpty(item.getStuCode())
						|| StringUtil.isEmpty(item.getOutpatientcard())) {
					showLogoutDialog2("个人资料不全,请先绑定门诊卡号!",PerfectInformationActivity.class);
				} else {

					intent = new Intent(mBaseActivity,
							HistoryTestTabActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthrecords);
		initViews();
		refreshViews();
	}

	private void initViews() {
		View v = findViewById(R.id.rl_select_pic);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_perfect_information);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_settings);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_exit);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_yyjl);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_pdjh);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_wdbg);
		v.setOnClickListener(mOnClickListener);

	}

	private void refreshViews() {
		refreshUserHead();
		refreshUsername();
	}

	/**
	 * Sets a default avatar, chosen from the SN, as the background, then requests the avatar URL
	 * for the same SN as a round image. broadcastHttp calls this again after a successful upload
	 * so the new picture is requested.
	 */
	private void refreshUserHead() {
		String url;
		DynamicImageView div = (DynamicImageView) findViewById(R.id.div_select_pic);
		div.setBackgroundResource(XxtUtil
				.getDefaultAvatarResid(GlobalManager.getSN(mBaseActivity)));
		url = XxtUtil.getAvatarUrl(GlobalManager.getSN(mBaseActivity), true);
		addBroadcastView(div);
		div.setReload(true);
		div.setImageType(ImageTask.ImageType.ROUND);
		div.requestImage(url);
	}

	private void refreshUsername() {
		String username = getCurrentPersonEntity().getUserName();
		// An empty name leaves whatever text the layout already holds in the name view.
		if (!StringUtil.isEmpty(username)) {
			TextView tv_loginname = (TextView) findViewById(R.id.tv_loginname);
			tv_loginname.setText(username);
		}
	}

	private void showLogoutDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doLogout();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(R.string.more_logout_dialog_msg);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Shared prompt that shows the given text and opens the given activity only when the user
	 * confirms; cancel just closes the dialog.
	 */
	private void showLogoutDialog2(String content,final Class mclass) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mBaseActivity,
						mclass);
				startActivity(intent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);
		builder.setPositiveButton("去完善", listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Clears the networking, download and global state, then empties the saved account so it is
	 * not reused. It cancels notification id 1, stops MessageService and broadcasts the full
	 * action built for code 5. This method does not finish the screen itself.
	 */
	private void doLogout() {
		HttpManager.destory();
		FileDownloadManager.destory();
		GlobalManager.destory();
		ShareManager.setAccount(mBaseActivity, "");
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(1);
		stopService();
		Intent intent = new Intent(BroadcastManager.getFullAction(mBaseActivity, 5));
		sendBroadcast(intent);
	}

	private void stopService() {
		Intent intent = new Intent(this, MessageService.class);
		stopService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled pick or another request code must not trigger an
		// upload. The method expects the result Intent to carry a Bitmap under "extra_photo_path".
		if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PHOTO) {
			String fileName;
			Bitmap bm = data.getExtras().getParcelable("extra_photo_path");
			// The millisecond timestamp in the name gives each upload its own file under the app
			// path, so a second pick does not overwrite the first.
			fileName = AppInfoUtil.getAppFilePath(mBaseActivity)
					+ "/jkgs/pub/images/camera/" + System.currentTimeMillis()
					+ ".jpg";
			BitmapUtil.saveBitmapToFile(bm, fileName, 100);
			// The bitmap is recycled once it is written at quality 100; after this only the saved
			// file is used.
			bm.recycle();
			int length = fileName.length();
			String msLength = Integer.toString(length);
			showLoadingView();
			UpdateUserLogoRequest request = new UpdateUserLogoRequest(
					BaseEntity.class, mBaseActivity, fileName, msLength);
			UpdateUserLogoResponse response = new UpdateUserLogoResponse();
			HttpManager.startRequest(mBaseActivity, request, response);
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof UpdateUserLogoResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				// Code 0 means the upload was accepted, so the avatar is requested again; other
				// codes show the server's reason.
				if (entity.getCode() == 0) {
					refreshUserHead();
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity,
						response.getTaskErrorMessage());
			}
			// Placed after the branches so the loading view shown for the upload always closes on
			// this response type.
			dismissLoadingView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back moves the whole task to the background instead of finishing the hub, and
			// returning false skips the default back handling.
			moveTaskToBack(true);
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
