/*
 * Hosts the four main tabs and coordinates app-wide events around them. onCreate registers for
 * broadcasts, starts the message service if needed, fires the message and version requests, wires
 * the bottom buttons and builds the tabs. Broadcast codes 3, 5 and 6 arrive in notifyBroadcast,
 * which routes HTTP responses to broadcastHttp, goes to login on logout and refreshes the unread
 * badge. Person data from a response or from the LoadSqUserInfo/myHandler pair is stored in
 * GlobalManager and MyApp, and setIntents then rebuilds the tabs. Tab indexes, button list
 * positions and button tags must all stay in the same order.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageListEntity;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.data.entity.UndonePaperCountEntity;
import cn.solvelia.jkdl.dz.data.entity.VersionEntity;
import cn.solvelia.jkdl.dz.http.request.CheckVersionRequest;
import cn.solvelia.jkdl.dz.http.request.MessageRequest;
import cn.solvelia.jkdl.dz.http.response.CheckVersionResponse;
import cn.solvelia.jkdl.dz.http.response.GetPersonInfoResponse;
import cn.solvelia.jkdl.dz.http.response.GetUndoPaperCountResponse;
import cn.solvelia.jkdl.dz.http.response.MessageResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.model.MhCardlist;
import cn.solvelia.jkdl.dz.model.SqGrda;
import cn.solvelia.jkdl.dz.service.DownloadService;
import cn.solvelia.jkdl.dz.service.MessageService;
import cn.solvelia.jkdl.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.LoginActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.SortListViewMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.application.ApplicationHome1Activity;
import cn.solvelia.jkdl.dz.ui.activity.message.MessageActivity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastListener;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends TabActivity implements
		BroadcastListener {
	private static final int TAB_APPLICATION = 0;
	private static final int TAB_MESSAGE = 1;
	private static final int TAB_ADDRESSBOOK = 2;
	private static final int TAB_MORE = 3;

	private BroadcastManager mBroadcastManager;

	/**
	 * Filled by initViews in TAB_ order, so list index i is the button for tab i;
	 * setSelectedButton depends on this.
	 */
	private List<View> mButtons = new ArrayList<View>();
	ArrayAdapter<String> provinceAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initBroadcast();
		startService();
		requestMessage();
		// initViews must run before setIntents, because setIntents calls setSelectedButton, which
		// walks mButtons.
		initViews();
		
		// With the "first" extra, the stored account is copied into MyApp as both person and
		// current member before the tabs are built.
		if(this.getIntent().getBooleanExtra("first", false)){
			MyApp app = (MyApp) getApplicationContext();
			app.setPersonEntity(GlobalManager.getAccount(this));
			app.setCurrentMember(GlobalManager.getAccount(this));
		}
		setIntents();
		checkVersion();
		refreshNewMessageCount();
	}

	/**
	 * Uses reflection to set the private mShowing field of the dialog's superclass to the opposite
	 * of lock, then calls dismiss. Any exception, such as the field not existing, is silently
	 * ignored and leaves the dialog untouched.
	 */
	protected void lockDialog(DialogInterface dialog, boolean lock) {
	    try {
	        Field field = dialog.getClass().getSuperclass().getDeclaredField(
	                   "mShowing" );
	           field.setAccessible( true );
	        // 设置mShowing值，欺骗android系统
	           field.set( dialog , lock ? false : true);

	           // 尝试关闭dialog
	           dialog.dismiss();
	    } catch (Exception e) {
	    }
	}

	private void startService() {
		// The service is started only when it is not already running, so re-creating this activity
		// does not start a second one.
		boolean isRunning = AppInfoUtil.isServiceRunning(this,
				MessageService.class.getName());
		if (!isRunning) {
			Intent intent = new Intent(this, MessageService.class);
			startService(intent);
		}
	}

	private void requestMessage() {
		MessageRequest request = new MessageRequest(MessageListEntity.class,
				this);
		MessageResponse response = new MessageResponse();
		HttpManager.startRequest(this, request, response);
	}

	private void refreshNewMessageCount() {
		// The badge shows the total unread count, for example "5". At zero or below it becomes
		// INVISIBLE rather than GONE, so it keeps its space in the layout.
		int count = LastMessageSet.getTotalNewMessageCount(this);
		TextView tv = (TextView) findViewById(R.id.tv_message_count);
		if (count > 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(count + "");
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The switch defaults to true, so the message service keeps running after this activity is
		// destroyed unless the user has turned the switch off.
		if (!ShareManager.getServiceSwitch(this, true)) {
			Intent intent = new Intent(this, MessageService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stopService(intent);
		}
		destoryBroadcast();
		super.onDestroy();
	}

	private void checkVersion() {
		CheckVersionRequest request = new CheckVersionRequest(
				VersionEntity.class, GlobalManager.getToken(this));
		// broadcastHttp shows the update dialog only when isHomeCheck() is true on the response.
		CheckVersionResponse response = new CheckVersionResponse(true);
		HttpManager.startRequest(this, request, response);
	}

	private void initBroadcast() {
		// The null check makes repeated calls register only once. Registration happens before any
		// request starts in onCreate.
		if (mBroadcastManager == null) {
			// 3: HTTP响应, 5: 退出登录, 6: 新消息
			mBroadcastManager = new BroadcastManager(this, new int[] {
					3, 5, 6 });
			mBroadcastManager.setBroadcastListener(this);
		}
	}

	private void destoryBroadcast() {
		if (mBroadcastManager != null) {
			mBroadcastManager.onDestory();
		}
	}

	@Override
	public void notifyBroadcast(Message msg) {
		switch (msg.what) {
		case 3: {
			HttpResponse response = (HttpResponse) msg.obj;
			broadcastHttp(response);
			break;
		}
		case 5: {
			// Code 5 is also what doLogout broadcasts, so a logout from anywhere ends here with
			// the login screen and this activity finished.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}
		case 6: {
			refreshNewMessageCount();
			break;
		}
		}
	}

	/**
	 * The version and undone-count branches exclude each other, but the person-info check is a
	 * separate if. Each branch acts only when the task error is NONE and the entity code is 0; any
	 * other result is dropped without feedback.
	 */
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof CheckVersionResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				VersionEntity entity = (VersionEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response;
					if (checkVersionResponse.isHomeCheck()) {
						// A nonzero updateType marks a new version globally. The dialog call
						// follows in every case, but it returns without showing anything when the
						// type is 0.
						if(entity.getUpdateType()!=0){
							GlobalManager.setNewVersion(true);
						}
						showUpdateVersionDialog(entity);
					}
				}
			}
		}else if(response instanceof GetUndoPaperCountResponse){
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				UndonePaperCountEntity entity = (UndonePaperCountEntity) response.getBaseEntity();
				if(entity.getCode() == 0){
					int unDonePaperCount = entity.getUndonePaperCountEntity();
					// The undone-paper count is only stored here. Nothing on this screen displays
					// it.
					ShareManager.setUnDonePaperCount(this, unDonePaperCount);
				}
			}
				
		}
		
		if(response instanceof GetPersonInfoResponse){
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity  entity = (PersonEntity) response.getBaseEntity();
				if(entity.getCode() == 0){
					GlobalManager.setCurrentPerson(this,entity);
					MyApp app = (MyApp) getApplicationContext();
					app.setPersonEntity(entity);
					app.setCurrentMember(entity);
					// Rebuilding the tabs recreates their activities so they pick up the new
					// person. The selected tab resets to the "tab_num" extra.
					setIntents();
				}
			}
		}
	}

	private void showUpdateVersionDialog(VersionEntity data) {
		final String url = data.getUrl();
		final int type = data.getUpdateType();
		// Type 1 is a forced update, with no Cancel button and no back dismissal. Any other
		// nonzero type can be cancelled. Type 0 shows nothing.
		if (type != 0) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On Wi-Fi the download starts at once; otherwise the user is first asked to
					// confirm downloading over the current network.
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
			// Semicolons in the memo become line breaks, so "fix A;fix B" is shown on two lines.
			builder.setMessage(data.getMemo().replaceAll(";", "\n"));
			builder.setPositiveButton(R.string.confirm, listener);
			if (type == 1) {
				builder.setCancelable(false);
			} else {
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.cancel, null);
			}
			builder.create().show();
		}
	}

	private void showPromptDialog(final String url) {
		final String mUrl = url;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming downloads anyway; Cancel just closes the dialog.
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

	private void startDownloadNewApp(String url) {
		Intent intent = new Intent(this, DownloadService.class);
		// DownloadService reads the package location from the "url" extra.
		intent.putExtra("url", url);
		startService(intent);
	}

	private void initViews() {
		View v = findViewById(R.id.btn_application);
		v.setOnClickListener(mOnClickListener);
		v.setTag(TAB_APPLICATION);
		mButtons.add(v);

		v = findViewById(R.id.btn_message);
		v.setOnClickListener(mOnClickListener);
		v.setTag(TAB_MESSAGE);
		mButtons.add(v);

		v = findViewById(R.id.btn_addressbook);
		v.setOnClickListener(mOnClickListener);
		v.setTag(TAB_ADDRESSBOOK);
		mButtons.add(v);

		v = findViewById(R.id.btn_more);
		v.setOnClickListener(mOnClickListener);
		v.setTag(TAB_MORE);
		mButtons.add(v);
	}

	private void setIntents() {
		TabHost tabHost = getTabHost();
		// Clearing first lets this run again after onCreate without duplicating tabs.
		tabHost.clearAllTabs();
		Intent intent = null;

		intent = new Intent(this, ApplicationHome1Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tabs are added in TAB_APPLICATION to TAB_MORE order, so tab index i matches button i.
		// Every tab uses an empty tag and indicator, so tabs are told apart only by index.
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		intent = new Intent(this, MessageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		intent = new Intent(this, SortListViewMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		intent = new Intent(this, HealthRecordsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		// The starting tab comes from the "tab_num" extra, default 0. Any value must be 0 to 3 to
		// match a tab and a button.
		int tabNum = getIntent().getIntExtra("tab_num",
				TAB_APPLICATION);
		tabHost.setCurrentTab(tabNum);
		setSelectedButton(tabNum);
	}

	private TabHost.TabSpec getTabSpec(TabHost tabHost, Intent intent,
			String tag) {
		return tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TabHost tabHost = getTabHost();
			int tab = tabHost.getCurrentTab();
			// The tag is the Integer set in initViews, read back through toString. Clicking the
			// tab that is already current does nothing.
			int tag = Integer.parseInt(v.getTag().toString());
			if (tab != tag) {
				tabHost.setCurrentTab(tag);
				setSelectedButton(tag);
			}
		}
	};

	private void setSelectedButton(int index) {
		for (int i = 0; i < mButtons.size(); i++) {
			// Exactly one button is selected, the one whose list position equals index; an index
			// outside 0 to 3 deselects all buttons.
			mButtons.get(i).setSelected((index == i) ? true : false);
		}
	}

	private void doLogout() {
		// Shared managers are torn down and the stored account is blanked before the code 5
		// broadcast. Listeners such as notifyBroadcast then see a logged-out state.
		HttpManager.destory();
		FileDownloadManager.destory();
		GlobalManager.destory();
		ShareManager.setAccount(this, "");
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with id 1.
		nm.cancel(1);
		stopService();
		Intent intent = new Intent(BroadcastManager.getFullAction(this,
				5));
		this.sendBroadcast(intent);
	}

	private void stopService() {
		Intent intent = new Intent(this, MessageService.class);
		stopService(intent);
	}

	/**
	 * Time of the last Back press, in milliseconds. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long press_time = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bRet = true;
		// Back key-down is always consumed (false is returned) and never reaches super. For
		// example, a press at t=10000 with press_time 0 differs by more than 2000 and shows the
		// toast. A second press at t=11500 differs by 1500 and finishes. A press at t=13000 would
		// toast again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			bRet = false;
			// 两秒内连按两次返回键退出
			if (System.currentTimeMillis() - press_time > 2000L) {
				NormalUtil.showToast(this, R.string.press_seconed);
			} else {
				finish();
			}
			press_time = System.currentTimeMillis();
		} else {
			bRet = super.dispatchKeyEvent(event);
		}
		return bRet;
	}
	
	/**
	 * Does a blocking POST on whatever thread runs it. It passes the raw reply to myHandler as
	 * what=1 with the text under "result", so parsing and UI work happen on the handler's thread.
	 */
	class LoadSqUserInfo implements Runnable{
		@Override
		public void run() {
			// The URL is the business address, then "si/user/userinfo/", then the account's
			// stuCode, then a trailing slash. No parameters are sent.
			String myJsonStr = HttpClientUtil.doPost(HomeActivity.this,Constants.CCBUSINESS_ADDRESS+"si/user/userinfo/"+GlobalManager.getAccount(HomeActivity.this).getStuCode()+"/" ,null,null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", myJsonStr);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {  
	     public void handleMessage(Message msg) {     
	          switch (msg.what) {
	               case 1:
	            	   loadSqUser(msg);  
	                break;
	          }
	     }
	     
	     private void loadSqUser(Message msg){
	    	 Bundle b = msg.getData();   
	    	 Log.i("HomeActivity loadSqUrl", b.getString("result"));
	    	 JSONObject retObj = JSONObject.parseObject(b.getString("result"));
	    	 // On success, a PersonEntity is built from the "grda" record and the "cardlists"
	    	 // array, plus fields copied from the stored account. On failure a toast is shown and
	    	 // doLogout runs, which ends at the login screen through the code 5 broadcast.
	    	 if(retObj.getBooleanValue("success")){
	              SqGrda grda = JSONObject.parseObject(retObj.getString("grda"),SqGrda.class);
	              List<MhCardlist> cardlists = JSONObject.parseArray(retObj.getString("cardlists"),MhCardlist.class);
	              String cardNumber = "";
	              String ybcard = "";
	              // Card type "1" supplies the medical card, and types "2" or "3" supply the card
	              // number. A later card of the same kind overwrites an earlier one, and a kind
	              // that never appears stays an empty string.
	              for(MhCardlist mhCardlist:cardlists){
	            	  if(mhCardlist.getCardtype().toString().equals("1")){
	            		  ybcard = mhCardlist.getCardid();
	            	  }else if(mhCardlist.getCardtype().toString().equals("2") || mhCardlist.getCardtype().toString().equals("3")){
	            		   cardNumber = mhCardlist.getCardid();
	            	  }
	              }
	              
	              PersonEntity personEntity = new PersonEntity();
	              personEntity.setRealName(grda.getXm());
	              personEntity.setSN(GlobalManager.getAccount(HomeActivity.this)
							.getSN());
	              personEntity.setSex(grda.getXb()+"");
	              personEntity.setStuNumber(GlobalManager.getAccount(HomeActivity.this).getStuNumber());
	              personEntity.setStuCode(GlobalManager.getAccount(HomeActivity.this).getStuCode());
	              personEntity.setCardNumber(cardNumber);
	              personEntity.setMedicalcard(ybcard);
	              personEntity.setSzjd(grda.getSzjd());
	              personEntity.setZrys(grda.getZrys());
	              personEntity.setSzjw(grda.getSzjw());
	              // The birth date is stored as text formatted "yyyy/MM/dd".
	              personEntity.setBirthDay(DateUtil.dateFormate(grda.getCsny(), "yyyy/MM/dd"));
	              personEntity.setMobile(GlobalManager.getAccount(HomeActivity.this).getMobile());
	              GlobalManager.setCurrentPerson(HomeActivity.this,personEntity);
	              MyApp app = (MyApp) getApplicationContext();
	              app.setPersonEntity(personEntity);
	              app.setCurrentMember(personEntity);
	              // Stores the person the same way as a GetPersonInfoResponse in broadcastHttp,
	              // then rebuilds the tabs.
	              setIntents();
	          }else{
	               NormalUtil.showToast(HomeActivity.this,R.string.squrl_error);
	               doLogout();
	          }
	     }
	};  
}
