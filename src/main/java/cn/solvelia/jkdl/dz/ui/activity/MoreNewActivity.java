/*
 * A reduced version of the "more" screen built on the activity_more_new layout, where only
 * btn_userinfo gets a click listener in initViews. Tapping it shows a loading view and sends a
 * token-based user-info request; broadcastHttp then stores the profile and opens UserInfoActivity,
 * or shows the error as a toast. The class also contains a logout confirmation dialog with the
 * same shutdown sequence as MoreActivity. Back moves the task to the background instead of
 * finishing.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.request.UserInfoRequest;
import cn.solvelia.jkdl.dz.http.response.UserInfoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.service.MessageService;
import cn.solvelia.jkdl.dz.ui.activity.account.UserInfoActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * 更多
 */
public class MoreNewActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_new);
        // initViews must follow setContentView, because findViewById looks up IDs in the inflated
        // activity_more_new layout.
        initViews();
    }
    
    private void initViews() {
        View v = findViewById(R.id.btn_userinfo);
        // Only this button is registered here, so clicks reach mOnClickListener only with this
        // button's ID.
        v.setOnClickListener(mOnClickListener);
    }
    

    
    private void requestUserInfo() {
        showLoadingView();
        
        // The saved token identifies the user, and the parsed result is later cast to PersonEntity
        // in broadcastHttp.
        UserInfoRequest request = new UserInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity));
        UserInfoResponse response = new UserInfoResponse();
        // The request runs asynchronously, and its response arrives through broadcastHttp.
        HttpManager.startRequest(mBaseActivity, request, response);
    }

    
    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // doLogout runs only after the user presses Confirm; Cancel just closes the dialog.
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
        // Network and download work is stopped before GlobalManager clears the token and profile.
        FileDownloadManager.destory();
        
        // 清除个人信息、Token
        GlobalManager.destory();
        
        // 清除账号信息
        ShareManager.setAccount(mBaseActivity, "");
        
        // 清通知栏
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Only the notification with id 1 is removed.
        nm.cancel(1);
        
        // 关闭长连接，停止消息推送
        stopService();
        
        // 发送注销广播
        Intent intent = new Intent(BroadcastManager.getFullAction(mBaseActivity, 5));
        // The broadcast action is built from code 5; this screen does not finish itself after
        // logout.
        sendBroadcast(intent);
    }
    
    /**
     * 关闭长连接，停止消息推送
     */
    private void stopService() {
        Intent intent = new Intent(this, MessageService.class);
        // This is Context.stopService(Intent), which stops MessageService; it is not a recursive
        // call to this method.
        stopService(intent);
    }
    
    @Override
    protected void broadcastHttp(HttpResponse response) {
        // 获取个人信息
        if (response instanceof UserInfoResponse) {
            // On success with code 0, the profile is stored before UserInfoActivity starts, so
            // that screen can read it from GlobalManager.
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
            // The dismissal runs for success, server error and task error alike.
            dismissLoadingView();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截BACK键，使其变成HOME键的功能
            // Back sends the whole task to the background instead of destroying this screen, and
            // the method returns false.
            moveTaskToBack(true);
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // IDs not listed fall to the default case and do nothing.
            switch (v.getId()) {
                case R.id.btn_exit:
                    showLogoutDialog();
                    break;
                case R.id.btn_userinfo:
                    requestUserInfo();
                    break;
                default:
                    break;
            }
        }
    };
}
