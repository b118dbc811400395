/*
 * A settings-style screen that shows the app version, marks when a newer version is known and
 * saves the state of a service-switch checkbox through ShareManager. Tapping user info or check
 * version shows a loading view and starts an HttpManager request. The result comes back later
 * through broadcastHttp, which opens UserInfoActivity or shows the update dialog. On Wi-Fi, the
 * update path starts DownloadService at once; on other networks it asks the user first. Logout
 * shuts down the HTTP and download managers, clears global and saved account data, stops
 * MessageService and sends a broadcast. Back sends the task to the background instead of finishing
 * this activity.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.data.entity.VersionEntity;
import cn.solvelia.jkdl.dz.http.request.CheckVersionRequest;
import cn.solvelia.jkdl.dz.http.request.UserInfoRequest;
import cn.solvelia.jkdl.dz.http.response.CheckVersionResponse;
import cn.solvelia.jkdl.dz.http.response.UserInfoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.service.DownloadService;
import cn.solvelia.jkdl.dz.service.MessageService;
import cn.solvelia.jkdl.dz.ui.activity.account.AboutActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.FeedbackActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.UserInfoActivity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * <p>更多</p>
 */
public class MoreActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // initViews must run after setContentView, because every findViewById call in it depends
        // on the inflated activity_more layout.
        initViews();
    }
    
    private void initViews() {
        View v = findViewById(R.id.btn_userinfo);
        v.setOnClickListener(mOnClickListener);
        
        v = findViewById(R.id.btn_feedback);
        v.setOnClickListener(mOnClickListener);
        
        v = findViewById(R.id.btn_about);
        v.setOnClickListener(mOnClickListener);
        
        v = findViewById(R.id.rl_check_version);
        v.setOnClickListener(mOnClickListener);
        
        v = findViewById(R.id.btn_exit);
        v.setOnClickListener(mOnClickListener);
        
        // 版本号
        TextView tv = (TextView) findViewById(R.id.tv_version_name);
        // The installed version name is formatted into the more_version_name string resource
        // before it is shown.
        String versionName = getString(R.string.more_version_name,
                                       AppInfoUtil.getVersionName(mBaseActivity));
        tv.setText(versionName);
        
        // The marker reflects the GlobalManager flag as it stands now, which may have been set
        // earlier by another screen or by a previous update dialog.
        refreshNewVersion();
        
        CheckBox cb = (CheckBox) findViewById(R.id.cb_service_switch);
        // The listener is attached before setChecked, so if restoring the saved value changes the
        // box's state, the listener runs and writes that same value back to ShareManager.
        cb.setOnCheckedChangeListener(mOnCheckedChangeListener);
        cb.setChecked(ShareManager.getServiceSwitch(mBaseActivity, true));
    }
    
    private void refreshNewVersion() {
        View v = findViewById(R.id.iv_new_version);
        boolean newVersion = GlobalManager.isNewVersion();
        // INVISIBLE is used instead of GONE, so the row layout keeps the marker's space whether or
        // not it is shown.
        v.setVisibility(newVersion ? View.VISIBLE : View.INVISIBLE);
    }
    
    private void requestUserInfo() {
        showLoadingView();
        
        // The request carries the current token, and its result is later cast to PersonEntity in
        // broadcastHttp.
        UserInfoRequest request = new UserInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity));
        UserInfoResponse response = new UserInfoResponse();
        // The call returns before the result arrives; broadcastHttp receives the UserInfoResponse
        // and dismisses the loading view.
        HttpManager.startRequest(mBaseActivity, request, response);
    }
    
    private void checkVersion() {
        showLoadingView();
        
        CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, GlobalManager.getToken(this));
        // broadcastHttp opens the update dialog only when this response's isHomeCheck() is false.
        CheckVersionResponse response = new CheckVersionResponse(false);
        HttpManager.startRequest(this, request, response);
    }
    
    /**
     * 显示是否更新软件
     *
     * @param data
     */
    private void showUpdateVersionDialog(VersionEntity data) {
        // 版本更新处理
        final String url = data.getUrl();
        // From the branch comments below: 0 means no update, 1 means a forced update and 2 means
        // an optional update. For example, type 2 gives a dialog with Confirm and Cancel that the
        // user can dismiss.
        final int type = data.getUpdateType();
        // Type 0 shows a simple "no new version" dialog and returns early, so the type 0 branches
        // further down are never reached.
        if (type == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.more_check_update);
            builder.setMessage(getString(R.string.more_no_new_version));
            builder.setPositiveButton(R.string.confirm, null);
            builder.create().show();
            return;
        }
        
        // Confirm on Wi-Fi starts the download right away; on any other network it first shows
        // showPromptDialog, which asks again before downloading.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type != 0) {
                    if (SystemInfoUtil.isWifiNetWork(getBaseContext()))
                        startDownloadNewApp(url);
                    else
                        showPromptDialog(url);
                }
            }
        };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.more_check_update);
        if (type == 0) {
            builder.setMessage(getString(R.string.more_no_new_version));
        }
        else {
            // The memo uses ';' as a line separator, so "fix A;fix B" is shown as two lines.
            builder.setMessage(data.getMemo().replaceAll(";", "\n"));
            
            // The flag is stored globally and the marker is refreshed at once, so the red marker
            // appears even if the user dismisses the dialog.
            GlobalManager.setNewVersion(true);
            refreshNewVersion();
        }
        builder.setPositiveButton(R.string.confirm, listener);
        // A forced update cannot be cancelled with Back and offers only Confirm. Types other than
        // 1 and 2 get neither the cancelable setting nor a Cancel button.
        if (type == 1) {// 强制更新
            builder.setCancelable(false);
        }
        else if (type == 2) {// 非强制更新
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancel, null);
        }
        else if (type == 0) {// 无更新
            builder.setCancelable(true);
        }
        builder.create().show();
    }
    
    /**
     * 2G/3G环境提示用户在更新
     *
     * @param url
     */
    private void showPromptDialog(final String url) {
        // 更新提示
        final String mUrl = url;
        // The listener uses the captured URL, so Confirm downloads from the same address the
        // update dialog received.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownloadNewApp(mUrl);
            }
        };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_alert_title);
        builder.setMessage(R.string.more_update_err);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.create().show();
    }
    
    /**
     * 开始下载新版本
     *
     * @param url
     */
    private void startDownloadNewApp(String url) {
        // DownloadService receives the address in the "url" extra and does the download outside
        // this activity.
        Intent intent = new Intent(mBaseActivity, DownloadService.class);
        intent.putExtra("url", url);
        startService(intent);
    }
    
    /**
     * 显示退出登录对话框
     */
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
     * 退出登录
     */
    private void doLogout() {
        // 销毁网络访问
        HttpManager.destory();
        // Network and download work is stopped before GlobalManager clears the token, so no
        // running request is left holding the old session.
        FileDownloadManager.destory();
        
        // 清除个人信息、Token
        GlobalManager.destory();
        
        // 清除账号信息
        ShareManager.setAccount(mBaseActivity, "");
        
        // 清通知栏
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Only notification id 1 is cancelled; other notifications from this app stay in the
        // shade.
        nm.cancel(1);
        
        // 关闭长连接，停止消息推送
        stopService();
        
        // 发送注销广播
        Intent intent = new Intent(BroadcastManager.getFullAction(mBaseActivity, 5));
        // The action is built by BroadcastManager from code 5; this activity does not finish
        // itself, so the receivers of this broadcast decide what happens next.
        sendBroadcast(intent);
    }
    
    /**
     * 关闭长连接，停止消息推送
     */
    private void stopService() {
        Intent intent = new Intent(this, MessageService.class);
        // This calls Context.stopService(Intent), not this class's private no-argument method of
        // the same name.
        stopService(intent);
    }
    
    @Override
    protected void broadcastHttp(HttpResponse response) {
        // 获取个人信息
        if (response instanceof UserInfoResponse) {
            // There are three outcomes: success with code 0 opens the profile, a server error code
            // shows its reason, and a task error shows the transport message.
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                PersonEntity entity = (PersonEntity) response.getBaseEntity();
                if (entity.getCode() == 0) {
                    GlobalManager.setPersonInfo(entity);
                    
                    Intent intent = new Intent(mBaseActivity, UserInfoActivity.class);
                    startActivity(intent);
                }
                else {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            }
            else {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }
            // The loading view is dismissed on every outcome of this response type, so the spinner
            // never stays up after a failed request.
            dismissLoadingView();
        }// 检测版本更新
        else if (response instanceof CheckVersionResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                VersionEntity entity = (VersionEntity) response.getBaseEntity();
                if (entity.getCode() == 0) {
                    CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response;
                    // Version results started from the home screen's check are ignored here, so
                    // the dialog is not shown twice.
                    if (!checkVersionResponse.isHomeCheck()) {
                        showUpdateVersionDialog(entity);
                    }
                }
            }
            // On a task error or a nonzero code, the spinner is closed without any message to the
            // user.
            dismissLoadingView();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截BACK键，使其变成HOME键的功能
            // The activity stays alive in the background, and false is returned for Back.
            moveTaskToBack(true);
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each toggle is written to ShareManager as soon as it happens.
            ShareManager.setServiceSwitch(mBaseActivity, isChecked);
        }
    };
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // IDs that are not listed fall to the default case and do nothing.
            switch (v.getId()) {
                case R.id.btn_exit:
                    showLogoutDialog();
                    break;
                case R.id.btn_userinfo:
                    requestUserInfo();
                    break;
                case R.id.btn_feedback: {
                    Intent intent = new Intent(mBaseActivity, FeedbackActivity.class);
                    startActivity(intent);
                }
                    break;
                case R.id.btn_about: {
                    Intent intent = new Intent(mBaseActivity, AboutActivity.class);
                    startActivity(intent);
                }
                    break;
                case R.id.rl_check_version:
                    checkVersion();
                    break;
                default:
                    break;
            }
        }
    };
}
