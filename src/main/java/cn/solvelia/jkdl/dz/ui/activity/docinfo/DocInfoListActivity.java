/*
 * Lists the doctors of one department, whose id arrives as the "id" intent extra. onCreate builds
 * the views and wires the clicks, then starts a background request only if a network is reported.
 * The reply comes back through handleMessage, which fills the list. The parsed list mDeptX is
 * shared by the adapter and the item click handler, so a tapped row's position picks the doctor id
 * passed on to DocInfoActivity.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import java.util.List;
import java.util.Map;

public class DocInfoListActivity extends BaseActivity {
	Button btn_back;
	String id;
	TextView tv_ks;
	TextView tv_title;
	ListView listview;
	private DocInfoListAdapter deptXAdapter;
	private List<DocInfoListEntity> mDeptX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doclist);
		id = getIntent().getStringExtra("id");
		initView();
		setEvent();
		// The request is skipped only when both checks fail; either one being true is enough to go
		// on.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
			return;
		} else {
			initDeptX();
		}

	}

	private void initDeptX() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		// Asks for the first page of up to 1000 doctors of this department with no keyword filter,
		// so one call is meant to bring the whole list.
		map.put("departId", id);
		map.put("pageIndex", "1");
		map.put("pageSize", "1000");
		map.put("keyWords", "");
		// The 1 passed here is the code that handleMessage matches in its case 1.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT
				+ "GetHospDoctorListToDL", map, 1,
				Constants.HTTP_GET, true)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs first so the loading view is hidden on every outcome, including failures and empty
		// results.
		dismissLoadingView();
		String result;
		JSONObject retObj;
		switch (msg.what) {
		case 1:
			result = msg.getData().getString("result");
			retObj = JSON.parseObject(result);
			boolean retObj_success = retObj.getBooleanValue("success");
			if (retObj_success) {
				String data = retObj.getString("data").toString();
				// The data field may hold this fixed text instead of a JSON array; it is handled
				// like an empty list.
				if (!"暂无数据".equals(data)) {
					Gson gson = new Gson();
					mDeptX = gson.fromJson(data,
							new TypeToken<List<DocInfoListEntity>>() {
							}.getType());
					if (mDeptX != null && mDeptX.size() > 0) {
						deptXAdapter = new DocInfoListAdapter(
								DocInfoListActivity.this.mBaseActivity,
								mDeptX);
						listview.setAdapter(deptXAdapter);
					} else {
						NormalUtil.showToast(mBaseActivity, "无数据");
						return;
					}
				} else {
					NormalUtil.showToast(mBaseActivity, "无数据");
					return;
				}
			} else {
				NormalUtil.showToast(mBaseActivity,
						retObj.getString("msg"));
			}
			break;

		default:
			break;
		}

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择专家");
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listView);
	}

	private void setEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(groupOnItemClickListener);
	}

	private AdapterView.OnItemClickListener groupOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(
					DocInfoListActivity.this.mBaseActivity,
					DocInfoActivity.class);
			// The position indexes mDeptX directly, and that is the same list handed to the
			// adapter, so rows and entries line up.
			intent.putExtra("id", mDeptX.get(arg2).id);
			DocInfoListActivity.this.startActivity(intent);
		}
	};
}
