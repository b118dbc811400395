/*
 * Lists the guide entries that the service returns for the id in the launching intent;
 * DepartmentsActivity sends "3". The list backs a DepartmentsAdapter. A reply under what code 1
 * replaces the contents and refreshes the adapter. Tapping a row opens FloorPlanActivity with that
 * entry's imgurl and id.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloorActivity extends BaseActivity {

	private final String TAG = "DepartmentsActivity";
	private Button btn_back;
	private ListView list_departments;
	private List<Departments> mdepartments;
	/**
	 * Read from the "id" extra in onCreate before initView, which sends it as the request's id
	 * parameter.
	 */
	String id;

	private DepartmentsAdapter departmentsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zb_historytest_list);
		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The adapter receives this same list instance, so the rows it shows and the positions the
		// click listener reads come from the same data.
		mdepartments = new ArrayList<Departments>();
		list_departments = (ListView) findViewById(R.id.list_historytest);
		departmentsAdapter = new DepartmentsAdapter(mBaseActivity,
				mdepartments);
		list_departments.setAdapter(departmentsAdapter);
		list_departments.setOnItemClickListener(new mItemClickListener());
		showLoadingView();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", id);
		// Request code 1 matches case 1 in handleMessage.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SZService.svc/HospitalGuide", paramsMap, 1,
				Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dismissLoadingView();
			Bundle b = msg.getData();
			Log.d(TAG, b.getString("result"));
			JSONObject retObj = JSONObject.parseObject(b.getString("result"));
			if (retObj.getBooleanValue("success")) {
				// A "[]" payload keeps the current rows. Any other payload clears them first, so
				// the reply replaces the list rather than adding to it.
				if (!retObj.getString("data").equals("[]")) {
					mdepartments.removeAll(mdepartments);
				}

				List<Departments> mResarticles;// 科室列表

				mResarticles = JSON.parseArray(retObj.getString("data"),
						Departments.class);
				mdepartments.addAll(mResarticles);
				// The adapter is handed the same list it already holds, and refresh makes it
				// redraw with the new contents.
				departmentsAdapter.refresh(mdepartments);
				Log.d(TAG, "count:" + list_departments.getCount());
			}
			break;

		}
	}

	class mItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Departments dep = new Departments();
			// The click position indexes mdepartments directly. This holds because the adapter was
			// built from the same list, in the same order.
			dep = mdepartments.get(position);
			Intent intent = new Intent(mBaseActivity, FloorPlanActivity.class);
			intent.putExtra("imgurl", dep.getImgurl());
			intent.putExtra("id", dep.getId());
			startActivity(intent);
		}
	}

}
