/*
 * A full-screen splash that shows a toast when no network is found and, after a 2000 ms delay,
 * routes to the boot pager, the home screen or login. If an account is saved locally, it is loaded
 * into MyApp and the route treats the token as valid. Otherwise the route treats it as invalid.
 * checkToken instead checks the token with the server and stores the offset between server and
 * local time. Each path posts a SKIP message whose arg1 carries the token flag, and handleMessage
 * passes it to skip. Back removes the pending SKIP so no navigation happens after leaving.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.request.CheckTokenRequest;
import cn.solvelia.jkdl.dz.http.response.CheckTokenResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.account.LoginActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

/**
 * <p>闪屏</p>
 */
public class SplashActivity extends BaseActivity {
    // 跳转到主页面
    private static final int SKIP = 1;
    // 跳转延迟时间
    private static final long SKIP_DELAY_TIME = 2000;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置全屏
        NormalUtil.setFullScreen(mBaseActivity);
        
        // 设置视图
        setContentView(R.layout.activity_splash);
        
        // 判断结果网络方式
        if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
            NormalUtil.showToast(mBaseActivity, getString(R.string.unavailable_network));
        }
        
        checkLocalAccount();
    }
    
    // 查看本地账号
    private void checkLocalAccount() {
        // 获取本地账号信息
        if (StringUtil.isEmpty(ShareManager.getAccount(mBaseActivity))) {
            // An empty message has arg1 = 0, so skip receives false and, after the first start,
            // goes to LoginActivity.
            mHandler.sendEmptyMessageDelayed(SKIP, SKIP_DELAY_TIME);
        }
        else {
            // 用本地账号设置当前用户
            MyApp app = (MyApp) getApplicationContext();
            // Both the person entity and the current member are filled from the same saved
            // account.
            app.setPersonEntity(GlobalManager.getAccount(mBaseActivity));
            app.setCurrentMember(GlobalManager.getAccount(mBaseActivity));
            Message msg = new Message();
            msg.what = SKIP;
            // arg1 = 1 makes skip treat the token as valid without asking the server.
            msg.arg1 = 1;
            mHandler.sendMessageDelayed(msg, SKIP_DELAY_TIME);
        }
    }
    
    // 检查Token
    private void checkToken() {
        String token = GlobalManager.getToken(mBaseActivity);
        // With no token, the empty message routes as invalid after the usual delay.
        if (StringUtil.isEmpty(token)) {
            // 延迟两秒钟跳转主界面
            mHandler.sendEmptyMessageDelayed(SKIP, SKIP_DELAY_TIME);
        }
        else {
            // 网络请求验证Token可用性
            CheckTokenRequest request = new CheckTokenRequest(PersonEntity.class, token);
            CheckTokenResponse response = new CheckTokenResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
        }
    }
    
    @Override
    protected void broadcastHttp(HttpResponse response) {
        // 处理网络数据
        if (response instanceof CheckTokenResponse) {
            boolean tokenOk = false;
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                PersonEntity entity = (PersonEntity) response.getBaseEntity();
                if (entity.getCode() == 0) {
                    // 保存服务器时间与本地时间差值
                    long serverTimeInterval = entity.getServerCurTicks() - System.currentTimeMillis();
                    ShareManager.setServerTimeInterval(mBaseActivity, serverTimeInterval);
                    GlobalManager.setAccount(mBaseActivity, entity);
                    tokenOk = true;
                }
            }
            Message msg = new Message();
            msg.what = SKIP;
            // A failed check still navigates after the delay, with the flag set to 0.
            msg.arg1 = tokenOk ? 1 : 0;
            mHandler.sendMessageDelayed(msg, SKIP_DELAY_TIME);
        }
    }
    
    @Override
    public void onBackPressed() {
        // 移除切换计时，直接退出
        mHandler.removeMessages(SKIP);
        super.onBackPressed();
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SKIP: {
                // Any nonzero arg1 counts as a valid token.
                skip(msg.arg1 != 0);
            }
            break;
        }
    }
    
    /**
     * 跳转到主界面
     */
    private void skip(boolean tokenOk) {
        // 引导页
        if (ShareManager.isFirstStart(mBaseActivity)) {
            Intent intent = new Intent(mBaseActivity, BootPagerActivity.class);
            intent.putExtra("extra_token_ok", tokenOk);
            startActivity(intent);
        }
        else {
            // 跳转到主页或者登录页
            if (tokenOk) {
                Intent intent = new Intent(mBaseActivity, HomeActivity.class);
                // HomeActivity receives "first" = true.
                intent.putExtra("first", true);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(mBaseActivity, LoginActivity.class);
                startActivity(intent);
            }
        }
        // Every route finishes the splash, so Back from the next screen does not return to it.
        finish();
    }

}
