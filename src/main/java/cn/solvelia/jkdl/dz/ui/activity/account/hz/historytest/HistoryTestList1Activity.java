/*
 * Lists the current person's reports of request type "1" and opens a detail screen for a tapped
 * row. initView binds the ListView to an adapter that holds mHistoryTestList, shows a loading view
 * and starts a background request keyed by the person's ID card. The reply is handled in
 * handleMessage under what 1, where parsed rows are appended to that same list and the adapter is
 * refreshed from it. Taps read mHistoryTestList by position, so rows and taps line up only while
 * the adapter is always refreshed from this list.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryTestList1Activity extends BaseActivity {
	
	private final String TAG = "HistoryTestListActivity";
	
	private ListView list_historytest;
	
	private List<HistoryTestInfoEntity1> mHistoryTestList;
	
	private int count;
	private int pageSize;
	private int pageNumber;
	
	private HistoryTestItemAdapter historytestitemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historytest_list1);
		initView();
	}
	
	private void initView(){
		mHistoryTestList = new ArrayList<HistoryTestInfoEntity1>();
		list_historytest = (ListView) findViewById(R.id.list_historytest);
		historytestitemAdapter = new HistoryTestItemAdapter(mBaseActivity, mHistoryTestList, "检验报告");
		list_historytest.setAdapter(historytestitemAdapter);
		list_historytest.setOnItemClickListener(new mItemClickListener());
		
		showLoadingView();
		
		// A current person must exist, because a null entity would throw at getIdCard before any
		// request starts.
		PersonEntity entity = getCurrentPersonEntity();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "1");
		paramsMap.put("pageNo", "1");
		// pageNo 1 with pageSize 1000 asks for everything in one call, and no later page is
		// requested from this screen.
		paramsMap.put("pageSize", "1000");
		paramsMap.put("sfzh", entity.getIdCard());
		// handleMessage acts on what 1, matching the 1 passed here.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS_YF+"listPtLabrecordByUserid.do", paramsMap, 1, Constants.HTTP_GET, false)).start();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			dismissLoadingView();
			Bundle b = msg.getData();
			Log.d(TAG, b.getString("result"));
			JSONObject retObj = JSON.parseObject(b.getString("result"));
			// getBooleanValue yields false when success is absent, so a reply without the flag
			// also takes the msg toast branch.
			if(retObj.getBooleanValue("success")){
				List<HistoryTestInfoEntity1> mResarticles = JSON.parseArray(retObj.getString("data"), HistoryTestInfoEntity1.class);
				if(mResarticles != null){
					mHistoryTestList.addAll(mResarticles); 
				}
				historytestitemAdapter.refresh(mHistoryTestList);
				// A missing data field and an empty array both add nothing, refresh the list
				// unchanged and show the no-more toast.
				if(mResarticles == null || mResarticles.size() == 0){
					Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT).show();
				} else {
					pageNumber++;
				}
			} else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
		}
	}
	
	class mItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mBaseActivity, HistoryTestInfo1Activity.class);
			// The tapped row's entity travels under the extra key vo to HistoryTestInfo1Activity.
			intent.putExtra("vo", (Serializable) mHistoryTestList.get(position));
			startActivity(intent);
		}
	}
}
