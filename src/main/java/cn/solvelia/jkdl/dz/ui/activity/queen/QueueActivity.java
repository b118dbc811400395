/*
 * Shows the current user's queue entries in two containers: wddl rows in lay1 and gzdl rows in
 * lay2. Each gzdl row has a cancel button. The activity loads PersonQueueToDL with token and brid
 * on start, when the check button is pressed, and whenever a QueueActivity_ACTION broadcast
 * arrives. QueueList1Activity sends that broadcast after a follow change. A cancel click records
 * its row and entity in removeView and removeEntity, and a successful what-2 response removes
 * exactly those. vo holds the last parsed response and is handed to QueueListActivity by the
 * submit button.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的排队
 */
public class QueueActivity extends BaseActivity {
	/**
	 * Action that the receiver below listens for; QueueList1Activity broadcasts it after each
	 * successful follow or unfollow so this screen reloads.
	 */
	public static final String QueueActivity_ACTION = "cn.solvelia.jkdl.dz.ui.activity.queen.action";
	Button btn_back, submit;
	LinearLayout lay1, lay2;
	/**
	 * Last successfully parsed queue response; it stays null until the first case-1 success, and
	 * case 2 removes cancelled entries from its gzdl.
	 */
	MyQueueEntity vo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queue);
		initView();
		setEvent();
		// The receiver is registered before the network check, so it stays active even when the
		// initial load is skipped; onDestroy unregisters it.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(QueueActivity_ACTION);
		registerReceiver(broadcastReceiver, myIntentFilter);
		// The toast and early return happen only when both checks report no connection.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
			return;
		}
		initDeptX();
	}
	/**
	 * Repeats the initDeptX request with what code 1, but does not show the loading view first.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context mcontext, Intent intent) {
			String action = intent.getAction();
			if (QueueActivity_ACTION.equals(action)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", getCurrentPersonEntity().getToken());
				params.put("brid", getCurrentPersonEntity().getStuCode());
				new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
						+ "PersonQueueToDL", params, 1,
						Constants.HTTP_GET, true)).start();
			}
		}
	};
	/**
	 * Shows the loading view and requests the queue with what code 1, the value handleMessage
	 * treats as the queue response.
	 */
	private void initDeptX() {
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", getCurrentPersonEntity().getToken());
		params.put("brid", getCurrentPersonEntity().getStuCode());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
				+ "PersonQueueToDL", params, 1, Constants.HTTP_GET, true)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed for every message, whatever its code or outcome.
		dismissLoadingView();
		switch (msg.what) {
		case 1: {
			JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
			// A response without success leaves the current rows and vo unchanged and shows
			// nothing.
			if (retObj.getBooleanValue("success")) {
				String json = retObj.getString("data").toString();
				vo = new Gson().fromJson(json,
						new TypeToken<MyQueueEntity>() {
				}.getType());
				if (vo != null) {
					setView(vo);
				}
			}
			break;
		}
		case 2:
			String result2 = msg.getData().getString("result");
			JSONObject retObj2 = JSON.parseObject(result2);
			if (retObj2.getBooleanValue("success")) {
				// Removes only the row and entity captured by the most recent cancel click, then
				// clears both so a later response cannot remove them again. vo.gzdl.remove uses
				// QueueEntity.equals, so the first entry with the same ksdm is removed.
				if(removeView!=null){
					lay2.removeView(removeView);
					removeView=null;
				}
				if(removeEntity!=null){
					vo.gzdl.remove(removeEntity);
					removeEntity=null;
				}
			}
			break;
			
		}
	}
	/**
	 * Pending cancel target; there is room for only one, so a second cancel before the first
	 * response overwrites it.
	 */
	View removeView;
	QueueEntity removeEntity;
	/**
	 * Rebuilds both containers from scratch. For example, a gzdl of 3 entries yields 3 rows in
	 * lay2, and only the third has its separator line hidden.
	 */
	void setView(MyQueueEntity vo) {
		lay1.removeAllViews();
		lay2.removeAllViews();
		int i;
		if (vo.wddl != null && vo.wddl.size() > 0) {
			for (i = 0; i < vo.wddl.size(); i++) {
				final QueueEntity qe = vo.wddl.get(i);
				View view = mLayoutInflater.inflate(R.layout.queue_item1, null);
				((TextView) view.findViewById(R.id.ksmc)).setText(qe.ksmc);
				((TextView) view.findViewById(R.id.dqhm)).setText("已到"
						+ qe.dqhm + "号,剩余" + qe.pdrs + "个号\n" + qe.zssl + "个诊室");
				((TextView) view.findViewById(R.id.pdhm)).setText(qe.pdhm);
				if (i == vo.wddl.size() - 1) {
					view.findViewById(R.id.line).setVisibility(View.GONE);
				}
				lay1.addView(view);
			}
		}
		if (vo.gzdl != null && vo.gzdl.size() > 0) {
			for (i = 0; i < vo.gzdl.size(); i++) {
				final QueueEntity qe = vo.gzdl.get(i);
				final View view = mLayoutInflater.inflate(R.layout.queue_item2, null);
				((TextView) view.findViewById(R.id.ksmc)).setText(qe.ksmc);
				((TextView) view.findViewById(R.id.dqhm)).setText("已到"
						+ qe.dqhm + "号,剩余" + qe.pdrs + "个号\n" + qe.zssl + "个诊室");
				// The listener captures this row's view and entity, so the case-2 handler can
				// remove the matching row once the server confirms.
				view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showLoadingView();
						removeView=view;
						removeEntity=qe;
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", getCurrentPersonEntity().getToken());
						params.put("brid", getCurrentPersonEntity().getStuCode());
						// Type "2" is the same value QueueList1Activity sends to unfollow.
						params.put("type", "2");
						params.put("ksdm", qe.ksdm);
						new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
								+ "GZQueueToDL", params, 2, Constants.HTTP_GET, true)).start();
					}
				});
				if (i == vo.gzdl.size() - 1) {
					view.findViewById(R.id.line).setVisibility(View.GONE);
				}
				lay2.addView(view);
			}
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		submit = (Button) findViewById(R.id.submit);
		lay1 = (LinearLayout) findViewById(R.id.lay1);
		lay2 = (LinearLayout) findViewById(R.id.lay2);
	}

	private void setEvent() {
		btn_back.setOnClickListener(mOnClickListener);
		submit.setOnClickListener(mOnClickListener);
		// The check button reloads the queue without the network check done in onCreate.
		findViewById(R.id.check).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initDeptX();
			}
		});
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.submit:
				// vo is passed under the "data" key as it stands, including null if no load has
				// succeeded.
				Intent intent = new Intent(mBaseActivity,
						QueueListActivity.class);
				intent.putExtra("data", vo);
				startActivity(intent);
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a repeated call from unregistering twice.
		if(broadcastReceiver!=null){
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver=null;
		}
	}

}
