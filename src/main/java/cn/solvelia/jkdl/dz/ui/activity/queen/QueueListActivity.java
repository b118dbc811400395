/*
 * Shows a two-level list of queue entries loaded from the server and lets the user follow or
 * unfollow single entries. onCreate reads vo from the intent, wires the views and calls initDeptX
 * when a network is up; the request codes 1, 2 and 3 passed to HttpForPlatformRunnable match the
 * cases in handleMessage. Case 1 filters the groups, marks entries already in vo.gzdl with isA = 1
 * and hands them to QueueListAdapter. A button in each child row calls doOnClick, which stores the
 * row position in fields; cases 2 and 3 read those fields to flip the row, update vo.gzdl and send
 * a broadcast.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueListActivity extends BaseActivity{

	Button btn_back;
    /**
     * Read from the "data" intent extra and may be null; each use below checks it before touching
     * gzdl.
     */
    MyQueueEntity vo;
	
	FloatingGroupExpandableListView expandableListView;
	private QueueListAdapter adapter;
	WrapperExpandableListAdapter wrapperAdapter;

	/**
	 * Groups kept after filtering in case 1; the adapter stores the same list objects, so isA
	 * changes made through the adapter are seen here too.
	 */
	private List<QueueGroupEntity> datas = new ArrayList<QueueGroupEntity>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queue_list);
		vo = (MyQueueEntity) getIntent().getSerializableExtra("data");
		initView();
		setEvent();
		// The error toast shows only when both checks fail; the list then stays empty until the
		// check button calls initDeptX.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& (!SystemInfoUtil.isWifiNetWork(mBaseActivity))) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		} else {
			initDeptX();
		}
	}

	private void initDeptX() {
		// The loading view is dismissed at the top of handleMessage, whichever case arrives.
		showLoadingView();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", getCurrentPersonEntity().getToken());
		Thread httpThread = new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT + "DeptQueueToDL", param, 1, Constants.HTTP_GET, true));
		httpThread.start();
	}

	
	public void handleMessage(Message msg){
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				String json = retObj.getString("data").toString();
				List<QueueGroupEntity> _datas = new Gson().fromJson(json,
						new TypeToken<List<QueueGroupEntity>>() {
						}.getType());
				// datas is replaced only when the reply holds at least one group; otherwise
				// earlier entries stay. Groups with an empty pmmc or no entries are dropped, e.g.
				// three groups where one has an empty list leave two.
				if(_datas!=null && _datas.size()>0){
					datas.clear();
					for(QueueGroupEntity go : _datas){
						if(!StringUtil.isEmpty(go.pmmc) && go.list!=null && go.list.size()>0){
							datas.add(go);
						}
					}
				}
				
				if(datas!=null && datas.size()>0){
					 // Marks every entry whose ksdm equals the ksdm of any item in vo.gzdl, so
					 // rows already followed show the unfollow button; unmatched entries keep the
					 // isA value parsed from the reply.
					 if(vo!=null && vo.gzdl!=null && vo.gzdl.size()>0){
					    	for(QueueEntity en:vo.gzdl){
					    		for(QueueGroupEntity go:datas){
					    			if(go.list!=null && go.list.size()>0){
					    				for(QueueEntity d : go.list){
					    					if(en.ksdm.equals(d.ksdm)){
					    						d.isA = 1;
					    					}
					    				}
					    			}
					    		}
					    	}
					    }
					    if(datas!=null && datas.size()>0){
		                	// A new adapter is built on each successful load, so pressing the
		                	// check button rebuilds the whole list.
		                	adapter = new QueueListAdapter(this,datas);
		                	wrapperAdapter = new WrapperExpandableListAdapter(adapter);
		                	expandableListView.setAdapter(wrapperAdapter);
		                	// 去掉箭头
		                	expandableListView.setGroupIndicator(null);
		                	
		                }
					
				}else{
					NormalUtil.showToast(mBaseActivity, "无数据");
				}			
				
			}else{
				// On failure the server's msg text is shown as is.
				NormalUtil.showToast(mBaseActivity,retObj.getString("msg"));
			}
			break;
			case 2:
				String result  = msg.getData().get("result").toString();
				JSONObject json = JSON.parseObject(result);
				if(json.getBooleanValue("success")){
					// Flips isA of the row stored by doOnClick; the entry is then added to vo.gzdl
					// only if indexOf does not already find it, so gzdl gets no repeats.
					adapter.change(groupPosition, childPosition);
					if(vo!=null && vo.gzdl!=null && vo.gzdl.indexOf(adapter.getChild(groupPosition, childPosition)) == -1){
					   vo.gzdl.add(adapter.getChild(groupPosition, childPosition));
					}
					// Sent after each successful follow or unfollow so receivers of this action
					// can react.
					sendBroadcast(new Intent("cn.solvelia.jkdl.dz.ui.activity.queen.action"));
				}else{
					NormalUtil.showToast(mBaseActivity,json.getString("msg"));
				}
				break;
			case 3:
				String result1  = msg.getData().get("result").toString();
				JSONObject json1 = JSON.parseObject(result1);
				if(json1.getBooleanValue("success")){
					adapter.change(groupPosition, childPosition);
			
					// index stays -1 when vo or gzdl is null, so nothing is removed in that case.
					int index = (vo!=null && vo.gzdl!=null) ? vo.gzdl.indexOf(adapter.getChild(groupPosition, childPosition)) : -1;
					if(index !=-1){
						vo.gzdl.remove(index);
					}
					sendBroadcast(new Intent("cn.solvelia.jkdl.dz.ui.activity.queen.action"));
				}else{
					NormalUtil.showToast(mBaseActivity,json1.getString("msg"));
				}
				break;
			
		}
	}
	
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.floatinggroup);
    }

	private void setEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDeptX();
			}
		});

		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// Example: with lastClick -1, clicking group 2 expands it; then clicking
						// group 4 collapses 2 and expands 4; clicking 4 again collapses it, and a
						// further click reopens it.
						if (lastClick == -1) {
							// 第一次打开某项，展开被选的group
							expandableListView.expandGroup(groupPosition);
						}
						if (lastClick != -1 && lastClick != groupPosition) {
							// 说明已经有项目打开，先关掉另一个并展开另一个
							// 关闭之前的
							expandableListView.collapseGroup(lastClick);
							// 展开点击的
							expandableListView.expandGroup(groupPosition);
						} else if (lastClick == groupPosition) {
							if (expandableListView
									.isGroupExpanded(groupPosition)) {
								// 关闭已打开
								expandableListView.collapseGroup(groupPosition);
							} else if (!expandableListView
									.isGroupExpanded(groupPosition)) {
								// 打开已关闭
								expandableListView.expandGroup(groupPosition);
							}

						}

						expandableListView.setSelectedGroup(groupPosition);
						lastClick = groupPosition;
						// Returning true marks the click as handled, so the list's default toggle
						// does not run and undo the expand or collapse done above.
						return true;
					}
				});
	}
	
	
	/**
	 * Last group clicked, or -1 before any click; lets a new click close the group opened before.
	 */
	private int lastClick = -1;
	/**
	 * Position of the row whose button was last pressed, read by handleMessage cases 2 and 3 when
	 * the reply arrives.
	 */
	int groupPosition;
	int childPosition;
	
	/**
	 * isA 0 sends type 1 with request code 2, isA 1 sends type 2 with code 3, and other isA values
	 * send nothing. brid is the user's stu code, which the adapter checks is not empty before
	 * calling here.
	 */
	public void doOnClick(int groupPosition,int childPosition,String ksdm,int isA){
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		showLoadingView();
		if(isA == 0){
			Map<String, String> param = new HashMap<String, String>();
			param.put("token", getCurrentPersonEntity().getToken());
			param.put("brid", getCurrentPersonEntity().getStuCode());
			param.put("type", "1");
			param.put("ksdm",ksdm );
			Thread httpThread = new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT + "GZQueueToDL", param, 2, Constants.HTTP_GET, true));
			httpThread.start();
		}else if(isA == 1){
			Map<String, String> param = new HashMap<String, String>();
			param.put("token", getCurrentPersonEntity().getToken());
			param.put("brid", getCurrentPersonEntity().getStuCode());
			param.put("type", "2");
			param.put("ksdm",ksdm );
			Thread httpThread = new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT + "GZQueueToDL", param, 3, Constants.HTTP_GET, true));
			httpThread.start();
		}
		
	}

}
