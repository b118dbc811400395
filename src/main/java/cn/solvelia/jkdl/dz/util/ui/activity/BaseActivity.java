/*
 * A base activity that other screens extend. onCreate sets up a layout inflater, a NormalHandler
 * built with this activity as its callback, and a BroadcastManager registered for codes 1 to 7.
 * onDestroy tears the manager down and closes any loading dialog. notifyBroadcast routes each
 * broadcast code to an overridable hook, and codes 1 and 2 go on to the listeners added through
 * addBroadcastView. The two inner runnables run a GET or POST and send the response string through
 * mHandler, tagged with the caller's handle number, so subclasses override handleMessage to read
 * it. The member helpers read and write the current member kept in MyApp.
 */
package cn.solvelia.jkdl.dz.util.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.io.HandlerCallback;
import cn.solvelia.jkdl.dz.util.io.NormalHandler;
import cn.solvelia.jkdl.dz.util.manager.BroadcastListener;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientForPlatformUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class BaseActivity extends FragmentActivity implements BroadcastListener, HandlerCallback {
	/**
	 * 任务处理完后，不需要进一步操作
	 */
	protected final static int NO_HANDLE_NUM = 0;
	
	protected LayoutInflater mLayoutInflater; //配置器
	
	/**
	 * Listeners added through addBroadcastView. Because this is a set, adding the same listener
	 * twice still notifies it only once per broadcast.
	 */
	private Set<BroadcastListener> mBroadcastView = new HashSet<BroadcastListener>(); //页面UI对广播的处理
	
	protected NormalHandler<HandlerCallback> mHandler; //消息处理器
	
	/**
	 * This is the same object as this, assigned in onCreate. The runnables and the dialogs use it
	 * as their Context, so it is null until onCreate has run.
	 */
	protected BaseActivity mBaseActivity;
	
	/**
	 * Holds only the most recently created dialog. dismissLoadingView acts on that one and then
	 * clears the field.
	 */
	private ProgressDialog mProgressDialog; //弹出进度条
	
	private BroadcastManager mBroadcastManager; //广播管理类
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be assigned before initBroadcast, which passes mBaseActivity to the
		// BroadcastManager constructor; moving it later would hand that constructor null.
		mBaseActivity = this;
		
		//配置器
		mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		//消息处理器
		mHandler = new NormalHandler<HandlerCallback>(this);
		
		initBroadcast();
	}
	
	
	/**
	 * If the current member differs from the logged-in person, the current member is reset to that
	 * person, then HomeActivity opens on tab 0. FLAG_ACTIVITY_CLEAR_TOP brings an existing
	 * HomeActivity in the task to the top and finishes the activities above it.
	 */
	protected void btnAppClick(Context _context){
		if(!isCurrentMember()){
			setCurrentMember(getCurrentPersonEntity());
		}
		
		Intent intent = new Intent(_context, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tab_num", 0);
		startActivity(intent);
	}
	
	/**
	 * When the logged-in person is already the current member, this goes to HomeActivity tab 0 the
	 * same way as btnAppClick. Otherwise it starts nothing and only records result code 500, with
	 * an intent naming FamilyMainActivity.
	 */
	protected void btnFamilyClick(Context _context){
		if(isCurrentMember()){
			Intent intent = new Intent(_context, HomeActivity.class);
			intent.putExtra("tab_num", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			Intent intent = new Intent(_context, FamilyMainActivity.class);
			setResult(500, intent);
		}
	}
	
	protected boolean isCurrentMember(){
		// Members are matched by ID card number, not by object identity. If getCurrentMember
		// returns null, or its ID card is null, this throws a NullPointerException.
		return (getCurrentMember().getIdCard().equals(getCurrentPersonEntity().getIdCard()));
	}
	
	public PersonEntity getCurrentPersonEntity(){//获取当前登陆用户
		// The cast throws ClassCastException unless the application object is a MyApp.
		MyApp app = (MyApp) getApplicationContext(); 
		return  app.getPersonEntity();
	}
	
	protected PersonEntity getCurrentMember(){//获取当前键康成员
		MyApp app = (MyApp) getApplicationContext(); 
		return  app.getCurrentMember();
	}
	
	protected void setCurrentMember(PersonEntity personEntity){//设置当前键康成员
		MyApp app = (MyApp) getApplicationContext(); 
		 app.setCurrentMember(personEntity);
	}
	
	
	/**
	 * Dismissing the dialog here, before super.onDestroy, avoids the leaked-window error Android
	 * raises when an activity goes away while its dialog is still showing.
	 */
	@Override
	protected void onDestroy() {
		//销毁广播
		destoryBroadcast();
		
		//关闭进度圈
		dismissLoadingView();
		super.onDestroy();
	}

	/**
	 * 显示进度圈
	 */
	protected void showLoadingView() {
		// Uses mBaseActivity as the context, so it can only work after onCreate. Each call creates
		// a new dialog and overwrites the field.
		mProgressDialog = new ProgressDialog(mBaseActivity);
		//设置对话框风格，默认为圆形转动风格为spinner风格和丰字棒风格
		//圆形ProgressDialog.STYLE_SPINNER 风格
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//设置内容
		mProgressDialog.setMessage(getString(R.string.loading_prompt));
		//显示加载
		mProgressDialog.show();
	}
	/**
	 * Same as showLoadingView, but the dialog is attached to the given activity.
	 * dismissLoadingView still closes it through the shared field.
	 */
	protected void showLoadingView2(Activity ac) {
		mProgressDialog = new ProgressDialog(ac);
		//设置对话框风格，默认为圆形转动风格为spinner风格和丰字棒风格
		//圆形ProgressDialog.STYLE_SPINNER 风格
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//设置内容
		mProgressDialog.setMessage(getString(R.string.loading_prompt));
		//显示加载
		mProgressDialog.show();
	}

	
	/**
	 * 关闭进度圈
	 */
	protected void dismissLoadingView() {
		// The null and isShowing checks let this run when nothing is shown, as it does from
		// onDestroy. The field is cleared in every case.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
	
	
	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		// The guard means repeated calls create only one manager. Codes 1 to 7 are exactly the
		// cases notifyBroadcast handles.
		if (mBroadcastManager == null) {
			mBroadcastManager = new BroadcastManager(mBaseActivity,
					new int[] { 1, 2, 3, 4, 5, 6, 7 });
			mBroadcastManager.setBroadcastListener(this);
		}
	}
	
	/**
	 * 销毁广播
	 */
	private void destoryBroadcast() {
		if (mBroadcastManager != null) {
			mBroadcastManager.onDestory();
		}
	}
	
	@Override
	public void notifyBroadcast(Message _msg) {
		// Codes 3 and 4 cast msg.obj to HttpResponse and String, so a sender using those codes
		// must put that type in obj or a ClassCastException follows. Code 6 turns arg1 into a
		// boolean that is true only when arg1 is 1.
		switch (_msg.what) {
		case 1://通知UI改变
		case 2:
			//交由子UI处理
			broadcastView(_msg);
			break;
			
		case 3://通知网络改变
			HttpResponse httpResponse = (HttpResponse)_msg.obj;
			broadcastHttp(httpResponse);
			break;
			
		case 4:
			String uuid = (String)_msg.obj;
			broadcastActivateExit(uuid);
			break;
			
		case 5:
			//退出登录，通知本UI
			broadcastLogout();
			break;
			
		case 6://留言栏上次更新完成
			broadcastLastMessageChanged(_msg.arg1 == 1);
			break;
			
		case 7://录音播放完成
			broadcastAudioPlayComplete();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 语音播放完毕
	 */
	protected void broadcastAudioPlayComplete() {
	}
	/**
	 * 留言栏上次更新完成、继续更新留言栏
	 * @param _isEmpty
	 */
	protected void broadcastLastMessageChanged(boolean _isEmpty) {
	}
	/**
	 * 退出登录广播
	 */
	protected void broadcastLogout() {
		// The default logout handling closes this screen. A subclass that overrides this without
		// calling super stays open.
		finish();
	}
	/**
	 * UI广播交由子UI执行
	 * @param _msg
	 */
	protected void broadcastView(Message _msg) {
		// Iterates a HashSet, so the order in which listeners are notified is not defined.
		for (BroadcastListener item : mBroadcastView) {
			item.notifyBroadcast(_msg);
		}
	}
	/**
	 * 网络广播交由子UI执行
	 * @param _httpResponse
	 */
	protected void broadcastHttp(HttpResponse _httpResponse) {
	}
	/**
	 * 服务端广播交由子UI执行
	 * @param uuid
	 */
	protected void broadcastActivateExit(String uuid) {
	}
    
    /**
     * 解析webservice返回数据，需子类重载
     * @param _so 返回数据，SoapObject类型
     * @param _handleNum 本次请求的唯一标识
     */
    public JSONObject doParse(SoapObject _so, int _handleNum) {
    	return null;
    }
    
    /**
     * 处理消息
     * @param _msg 消息对象
     */
    @Override
    public void handleMessage(Message _msg) {
    }
    
    /**
     * HTTP线程
     *
     */
    public class HttpForPlatformRunnable implements Runnable {
        private Map<String, String> mParamsMap;

        private String mUrl;

        private int mHandleNum;
        
        private int mHttpType;
        
        private boolean mIsNeedHeadInfo;
        
        private Map<String, String> headers;
        
        /**
         * type is compared only with Constants.HTTP_GET; any other value takes the POST branch.
         * isNeedHeadInfo is forwarded unchanged to HttpClientForPlatformUtil.
         */
        public HttpForPlatformRunnable(String url,
                Map<String, String> paramsMap, int handleNum, int type, boolean isNeedHeadInfo) {
            this.mParamsMap = paramsMap;
            this.mUrl = url;
            this.mHandleNum = handleNum;
            this.mHttpType = type;
            this.mIsNeedHeadInfo = isNeedHeadInfo;
        }
        
        @Override
        public void run() {
            // Unlike HttpForServiceRunnable, this runnable makes no network check first and sends
            // back whatever doGet or doPost returns.
            String result;
            //网络获取数据
            if (mHttpType == Constants.HTTP_GET) {
                //GET请求
                result = HttpClientForPlatformUtil.doGet(mBaseActivity, //页面
                		mUrl, //url地址
                		mParamsMap, //参数
                		headers, //头
                		mIsNeedHeadInfo//是否需要基本头信息
                		);
            } else {
                //POST请求
                result = HttpClientForPlatformUtil.doPost(
                		mBaseActivity, //页面
                		mUrl, //url地址
                		mParamsMap, //参数
                		headers, //头
                		mIsNeedHeadInfo//是否需要基本头信息
                		);
            }
            //处理返回数据
            if (mHandleNum != NO_HANDLE_NUM) {
                // The response travels in the Bundle under the key "result" and msg.what carries
                // the handle number. For example, a request built with handleNum 5 reaches
                // handleMessage with what equal to 5, which lets one screen tell several requests
                // apart.
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", result);
                msg.setData(b);
                msg.what = mHandleNum;
                mHandler.sendMessage(msg); //消息处理器发送消息
            }
        }
    }
    
    /**
     * service http请求线程
     *
     */
    public class HttpForServiceRunnable implements Runnable {
        private Map<String, String> mParamsMap;

        private String mUrl;

        private int mHandleNum;
        
        private int mHttpType;
        
        private Map<String, String> headers;
        
        public HttpForServiceRunnable(String url,
                Map<String, String> paramsMap, int handleNum, int type) {
            this.mParamsMap = paramsMap;
            this.mUrl = url;
            this.mHandleNum = handleNum;
            this.mHttpType = type;
        }
        
        @Override
        public void run() {
            String result;
            //网络获取数据
            if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)) {
            	//如果网络不可用，返回错误提示
                JSONObject retObj = new JSONObject();
                retObj.put("success", false);
                retObj.put("msg", R.string.unavailable_network);
                result = retObj.toJSONString();
            } else {
            	// The GET call sends no parameter map; only the POST call passes mParamsMap.
            	if (mHttpType == Constants.HTTP_GET) {
                    //GET请求
                    result = HttpClientUtil.doGet(
                    		mBaseActivity, //页面
                    		mUrl, //url地址
                    		headers//头
                    		);
                } else {
                    //POST请求
                    result = HttpClientUtil.doPost(
                    		mBaseActivity, //页面
                    		mUrl, //url地址
                    		mParamsMap, //参数
                    		headers
                    		);
                }
            	Log.i("HttpForService response", result);
            }
            
            //处理返回数据
            if (mHandleNum != NO_HANDLE_NUM) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", result);
                msg.setData(b);
                msg.what = mHandleNum;
                mHandler.sendMessage(msg); //消息处理器发送消息
            }
        }
    }
    
    /**
     * Listeners added here receive broadcast codes 1 and 2 through broadcastView. Nothing removes
     * them, so they stay registered for the life of the activity.
     */
    public void addBroadcastView(BroadcastListener _view) {
		mBroadcastView.add(_view);
	}
}
