/*
 * Loads all of the current person's reports in one request that sends no type or paging
 * parameters, lists them, and opens HistoryTestInfoActivity with chosen fields of a tapped row.
 * The reply's data array is parsed twice. One parse builds HistoryTestListEntity rows kept in
 * mHistoryTestList for click handling, and the other builds HistoryTestInfoEntity1 rows handed to
 * the adapter for display. A tap at position n reads mHistoryTestList, so it matches the displayed
 * row only because both lists come from the same array in the same order. A back button closes the
 * screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryTestListActivity extends BaseActivity {
	
	private final String TAG = "HistoryTestListActivity";
	private int count = 0;
	private int pageSize;
	private int pageNumber;
	
	private ListView list_historytest;
	
	private List<HistoryTestListEntity> mHistoryTestList;
	
	TextView title;
	
	private HistoryTestItemAdapter historytestitemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zb_historytest_list);
		initView();
	}
	
	private void initView(){
		mHistoryTestList = new ArrayList<HistoryTestListEntity>();
		title = (TextView)findViewById(R.id.tv_title);
		title.setText("报告查询");
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		list_historytest = (ListView) findViewById(R.id.list_historytest);
		// The adapter gets its own empty list rather than mHistoryTestList, since it shows a
		// different entity type, and its rows arrive later through refresh.
		historytestitemAdapter = new HistoryTestItemAdapter(mBaseActivity, new ArrayList<HistoryTestInfoEntity1>(), "检验报告");
		list_historytest.setAdapter(historytestitemAdapter);
		list_historytest.setOnItemClickListener(new mItemClickListener());
		
		showLoadingView();
		
		PersonEntity entity = getCurrentPersonEntity();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Unlike the typed list screens, only sfzh is sent, with no type, pageNo or pageSize.
		paramsMap.put("sfzh", entity.getIdCard());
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
			if(retObj.getBooleanValue("success")){
				List<HistoryTestListEntity> mResarticles = JSON.parseArray(retObj.getString("data"), HistoryTestListEntity.class);
				if(mResarticles != null){
					mHistoryTestList.addAll(mResarticles); 
				}
				// This second parse is separate from mHistoryTestList. That list keeps growing
				// across replies, while the adapter receives only the rows of the latest reply.
				historytestitemAdapter.refresh(JSON.parseArray(retObj.getString("data"), HistoryTestInfoEntity1.class));
				if(mResarticles == null || mResarticles.size() == 0){
					Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT).show();
				} else {
					pageNumber++;
				}
				// Logs how many rows the ListView reports after the refresh, for comparison with
				// the parsed data.
				Log.d(TAG, "count:"+list_historytest.getCount());
			} else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
			break;
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_back:
					HistoryTestListActivity.this.finish();
					break;
			}
		}
	};
	
	class mItemClickListener implements AdapterView.OnItemClickListener{
			
			HistoryTestListEntity historytest = new HistoryTestListEntity();

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener's field is overwritten before it is read on every tap, so its
				// initial empty entity is never used.
				historytest = mHistoryTestList.get(position);
				Intent intent = new Intent(mBaseActivity, HistoryTestInfoActivity.class);
				intent.putExtra("jcxmmc",  historytest.getJYMD());
				intent.putExtra("lrdh",  historytest.getID());
				intent.putExtra("username",  historytest.getTITLE());
				intent.putExtra("keshi",  historytest.getOBSERVATIONOPTDEPTNAME());
				// the first 10 digits are the report time in seconds
				Long timestamp = Long.parseLong(historytest.getOBSERVATIONDATETIME().substring(0, 10))*1000;
				// For example, 1500000000123 gives 1500000000 seconds, times 1000 is 1500000000000
				// ms, and this is formatted in the device's default time zone.
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp);
				intent.putExtra("lrchecktime", date);
				startActivity(intent);
			}
		}
}
