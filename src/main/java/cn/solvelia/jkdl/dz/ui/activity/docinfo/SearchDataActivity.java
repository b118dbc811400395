/*
 * Shows the doctors matching a keyword taken from the "data" intent extra. initView attaches an
 * adapter over an empty list and then starts a background request, and handleMessage parses the
 * reply and refreshes that same adapter. Clicks read the doctor from the adapter, so they follow
 * whatever list it was last refreshed with.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDataActivity extends BaseActivity {

	TextView tm;

	String searchStr;
	private List<DocInfoListEntity> datas;
	ListView listview;
	private DocInfoListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docinfodata_search);
		searchStr = getIntent().getStringExtra("data");
		initView();

	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tm = (TextView) findViewById(R.id.tm);
		tm.setText("搜索\"" + searchStr + "\"获取到的医生");
		listview = (ListView) findViewById(R.id.listView);
		// The adapter is attached with an empty list before the request is made, so the screen
		// shows an empty list until the reply arrives.
		datas = new ArrayList<DocInfoListEntity>();
		adapter = new DocInfoListAdapter(mBaseActivity, datas);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(OnItemClickListener);
		search(searchStr);
	}

	private void search(String keyword) {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		// Unlike the department list, departId is left empty and the keyword carries the filter;
		// the request is still for the first page of up to 1000.
		map.put("departId", "");
		map.put("pageIndex", "1");
		map.put("pageSize", "1000");
		map.put("keyWords", keyword);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
				+ "GetHospDoctorListToDL", map, 2,
				Constants.HTTP_GET, false)).start();
	}

	private AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			Intent intent = new Intent(SearchDataActivity.this.mBaseActivity,
					DocInfoActivity.class);
			intent.putExtra("id", adapter.getItem(position).id);
			startActivity(intent);
		}
	};

	@Override
	public void handleMessage(Message msg) {
		// The result is read and parsed before the switch, so every message code is expected to
		// carry a JSON result.
		String result = msg.getData().get("result").toString();
		JSONObject json = JSON.parseObject(result);
		dismissLoadingView();
		switch (msg.what) {
		case 1:

			if (json.getBooleanValue("success")) {
				datas = JSON.parseArray(json.getString("data"),
						DocInfoListEntity.class);
				adapter.refresh(datas);
				if (datas.size() == 0) {
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}

			break;
		case 2:

			if (json.getBooleanValue("success")) {
				// When data holds the fixed text, null is passed to refresh and a no-data toast is
				// shown instead of parsing.
				if (!"暂无数据".equals(json.getString("data"))) {
					datas = JSON.parseArray(json.getString("data"),
							DocInfoListEntity.class);
					adapter.refresh(datas);
					// Returning here skips any toast, so a parsed empty array leaves the list
					// empty with no message.
					return;
				} else {
					adapter.refresh(null);
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}
			} else {
				// On a failed reply the list is also refreshed with null, and the server's msg
				// text is shown.
				adapter.refresh(null);
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		}
	}

}
