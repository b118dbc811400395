/*
 * Two-column browser: the left list holds first-level entries and the right list the departments
 * under the chosen one. Tapping a department that has doctors opens DocInfoListActivity. onCreate
 * loads the left list, and case 1 of handleMessage fills it, marks row 0 as selected and requests
 * row 0's departments. The reply to that request, in case 2, refreshes the right adapter. Tapping
 * a left row repeats that request for its ksdm, and kx keeps the chosen entry's ksmc so it can be
 * sent along with a department. The search bar opens SearchActivity.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;
import java.util.Map;

public class DocInfoDeptListActivity extends BaseActivity {
	Button btn_back;
	
	private List<DocInfoDeptEntity> mDeptX;
	
	/**
	 * Starts as the empty list given to deptL1Adapter in initView. Case 2 replaces it with each
	 * parsed reply, and the child click handler reads entries from it by position.
	 */
	private List<DocInfoDeptXEntity> mDeptl1s;
	
	private DocInfoDeptAdapter deptXAdapter;
	
	private DocInfoDeptXAdapter deptL1Adapter;
	
	ListView listview1;
	ListView listview2;
	RelativeLayout searchLay;
	TextView searchEdit;
	
	String kx;
	String sj_ys;
	
	/**
	 * Index of the left row tapped last.
	 */
	private int recode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docinfo_deptlist);

		sj_ys ="1";
		initView();
		setEvent();
		if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			initDeptX();
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}
	/**
	 * Asks for page 1 with up to 1000 rows and an empty keyWords filter; the tag 2 sends the reply
	 * to case 2.
	 */
	private void initDeptS(String kxdm) {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("kxId", kxdm);
		map.put("pageindex", "1");
		map.put("pagesize", "1000");
		map.put("keyWords", "");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
				+ "GetKsListToDL", map, 2, Constants.HTTP_GET, true)).start();
	}

	/**
	 * Same request shape for the first-level list, but with camel-cased pageIndex and pageSize
	 * keys, unlike initDeptS; the tag 1 sends the reply to case 1.
	 */
	private void initDeptX() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "1");
		map.put("pageSize", "1000");
		map.put("keyWords", "");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
				+ "GetKxListToDL", map, 1, Constants.HTTP_GET, true)).start();
	}
	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed for every reply before the switch, including replies with
		// unknown codes.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			
			JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
			if(retObj.getBooleanValue("success")){
				String json = retObj.getString("data").toString();

				mDeptX = new Gson().fromJson(json,
						new TypeToken<List<DocInfoDeptEntity>>() {
						}.getType());
					
				if (mDeptX != null&& mDeptX.size() > 0) {
					deptXAdapter = new DocInfoDeptAdapter(mBaseActivity, mDeptX);
					listview1.setAdapter(deptXAdapter);
					// Setting the selection before the list first draws is enough here: the
					// adapter has just been attached, so no notifyDataSetChanged is needed.
					deptXAdapter.setSelectedPosition(0);
					
					// The first entry is chosen automatically so the right column fills without a
					// tap.
					kx = mDeptX.get(0).getKsmc();
					initDeptS(mDeptX.get(0).getKsdm());
					
				} else {
					NormalUtil.showToast(mBaseActivity, "无数据");
				}
				
			}else{
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
			
			break;
		case 2:
			String result = msg.getData().get("result").toString();
			JSONObject json = JSON.parseObject(result);
			if (json.getBooleanValue("success")) {
				// The reply names its fields id and name, but DocInfoDeptXEntity expects deptid
				// and deptname. So each quoted "id" and "name" in the raw text is renamed before
				// fastjson parses it.
				mDeptl1s = JSON.parseArray(json.getString("data").replaceAll("\"id\"", "\"deptid\"").replaceAll("\"name\"", "\"deptname\""), DocInfoDeptXEntity.class);
				// refresh holds the new list when it is non-empty and otherwise clears its current
				// one. After a non-empty reply, the adapter and mDeptl1s therefore share one list,
				// so positions match in the child click handler.
				deptL1Adapter.refresh(mDeptl1s);
				if(mDeptl1s.size()>0){
					deptL1Adapter.setSelectedPosition(0);
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}
			}else{
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		default:
			break;
		}
	};

	private void initView(){
		searchEdit = (TextView)findViewById(R.id.searchEdit);
		searchEdit.setText("输入医生相关搜索信息");
		searchLay = (RelativeLayout)findViewById(R.id.searchLay);
		searchLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DocInfoDeptListActivity.this,SearchActivity.class);
				startActivity(intent);
			}
		});
		btn_back = (Button) findViewById(R.id.btn_back);
		
		
		this.listview1=(ListView)findViewById(R.id.listView1);
		this.listview2=(ListView)findViewById(R.id.listview2);
		
		// The right column starts empty. setEvent attaches this adapter to listview2, so initView
		// must run first.
		mDeptl1s = new ArrayList<DocInfoDeptXEntity>();
		deptL1Adapter = new DocInfoDeptXAdapter(mBaseActivity, mDeptl1s);
	}
	
	private void setEvent(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.listview1.setOnItemClickListener(groupOnItemClickListener);
		
		this.listview2.setAdapter(deptL1Adapter);
		this.listview2.setOnItemClickListener(childOnItemClickListener);
	}
	
	/**
	 * Created when the activity's fields are set up, so it exists before setEvent registers it. It
	 * highlights the tapped left row, records its ksmc in kx, empties the current department list
	 * and requests that entry's departments.
	 */
	private AdapterView.OnItemClickListener groupOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			recode =arg2;
			deptXAdapter.setSelectedPosition(recode);
			deptXAdapter.notifyDataSetChanged();
			
			DocInfoDeptEntity deptX = mDeptX.get(arg2);
			kx = deptX.getKsmc();
			mDeptl1s.clear();
			String kxdm = deptX.getKsdm();
			try {
				initDeptS(kxdm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * A department opens DocInfoListActivity only when havedoctor is neither "0" nor empty, the
	 * same test DocInfoDeptXAdapter uses to grey a name out; otherwise a toast is shown. A null
	 * havedoctor passes this test.
	 */
	private AdapterView.OnItemClickListener childOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			
			DocInfoDeptXEntity doc = (DocInfoDeptXEntity) deptL1Adapter.getItem(position);
			
			if (!"0".equals(doc.getHavedoctor())&&!"".equals(doc.getHavedoctor())) {
				Intent intent = new Intent(mBaseActivity,DocInfoListActivity.class);
				// Sends the department id and name together with kx, the first-level name chosen
				// on the left.
				intent.putExtra("id",mDeptl1s.get(position).getDeptid());
				intent.putExtra("deptXName",kx); 
				intent.putExtra("deptSName",mDeptl1s.get(position).getDeptname());
				startActivity(intent);
			}else{
				Toast.makeText(mBaseActivity, "没有专家信息!",Toast.LENGTH_SHORT).show();
				}
		}
	};

}
