/*
 * Lists department queue entries from DeptQueueToDL and lets the user follow or unfollow each one
 * through GZQueueToDL. A set of followed ksdm values, seeded from the gzdl passed in under "data",
 * decides which rows start with isA set to 1. Row clicks arrive through doOnClick, which stores
 * the position and ksdm. The matching what-2 (follow) or what-3 (unfollow) response then updates
 * the set, flips that row through adapter.change and broadcasts QueueActivity_ACTION.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 等候我的科室
 */
public class QueueList1Activity extends BaseActivity {
	Button btn_back;
	ListView listview;
	MyQueueEntity vo;
	private QueueList1Adapter adapter;
	private List<QueueEntity> datas;
	/**
	 * Every ksdm the user is known to follow; it survives reloads, so fresh server data is
	 * re-marked from it.
	 */
	private final Set<String> followed = new HashSet<String>();
	/**
	 * ksdm of the row whose follow request is pending, paired with posInd; a later click
	 * overwrites both.
	 */
	private String posKsdm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queue_list);
		// This may be null. The followed set is seeded from its gzdl and then kept up to date.
		vo=(MyQueueEntity) getIntent().getSerializableExtra("data");
		if (vo!=null&&vo.gzdl!=null) {
			for (QueueEntity en : vo.gzdl) {
				followed.add(en.ksdm);
			}
		}
		initView();
		setEvent();
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
			return;
		}
		initDeptX();
	}

	/**
	 * Only the token is sent here, unlike the personal queue request, which also sends brid.
	 */
	private void initDeptX() {
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", getCurrentPersonEntity().getToken());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
				+ "DeptQueueToDL", params, 1, Constants.HTTP_GET, true)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1: {
			JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				String json = retObj.getString("data").toString();
				// Groups are flattened in order; for example, groups holding 2 and 3 entries give
				// a five-element list, the first group's entries first.
				datas = new ArrayList<QueueEntity>();
				for (QueueGroupEntity g : new Gson().<List<QueueGroupEntity>>fromJson(json,
						new TypeToken<List<QueueGroupEntity>>() {
						}.getType())) {
					datas.addAll(g.list);
				}
				// An empty result shows a toast and returns, leaving any earlier adapter on
				// screen.
				if (datas == null || datas.size() <= 0) {
					NormalUtil.showToast(mBaseActivity, "无数据");
					return;
				}
				// Entries whose ksdm is in followed get isA=1, so their rows show the cancel
				// label.
				for(QueueEntity d:datas){
					if(followed.contains(d.ksdm)){
						d.isA=1;
					}
				}
				// A new adapter is built on each load; it shares the datas list rather than
				// copying it.
				adapter = new QueueList1Adapter(this, datas);
				listview.setAdapter(adapter);
			}
			else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
			break;
		}
		case 2:
			String result2 = msg.getData().get("result").toString();
			JSONObject json2 = JSON.parseObject(result2);
			if (json2.getBooleanValue("success")) {
				// Follow succeeded: the ksdm is remembered, and change flips the row at posInd
				// from 0 to 1.
				followed.add(posKsdm);
				// change toggles rather than sets, so the row's isA must still match the value
				// sent in doOnClick.
				adapter.change(posInd);
				sendBroadcast(new Intent(QueueActivity.QueueActivity_ACTION));
			} else {
				NormalUtil.showToast(mBaseActivity, json2.getString("msg"));
			}
			break;
		case 3:
			String result3 = msg.getData().get("result").toString();
			JSONObject json3 = JSON.parseObject(result3);
			if (json3.getBooleanValue("success")) {
				// Unfollow succeeded: the ksdm is forgotten and the row flips back to 0.
				followed.remove(posKsdm);
				adapter.change(posInd);
				sendBroadcast(new Intent(QueueActivity.QueueActivity_ACTION));
			} 
			else {
				NormalUtil.showToast(mBaseActivity, json3.getString("msg"));
			}
			break;
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listview=(ListView)findViewById(R.id.listView);
	}

	private void setEvent() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.check).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDeptX();
			}
		});
	}
	/**
	 * Called by the adapter with the row's current isA. A value of 0 sends type "1" with what 2,
	 * and 1 sends type "2" with what 3; only these two values send a request.
	 */
	public void doOnClick(int pos, String ksdm, int isA){
		posInd=pos;
		posKsdm=ksdm;
		showLoadingView();
		if(isA==0){
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", getCurrentPersonEntity().getToken());
			params.put("brid", getCurrentPersonEntity().getStuCode());
			params.put("type", "1");
			params.put("ksdm", ksdm);
			new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
					+ "GZQueueToDL", params, 2, Constants.HTTP_GET, true)).start();
		}
		else if(isA==1){
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", getCurrentPersonEntity().getToken());
			params.put("brid", getCurrentPersonEntity().getStuCode());
			params.put("type", "2");
			params.put("ksdm", ksdm);
			new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
					+ "GZQueueToDL", params, 3, Constants.HTTP_GET, true)).start();
		}
	}
	/**
	 * Position of the row whose follow request is pending, used by cases 2 and 3.
	 */
	int posInd;
}
