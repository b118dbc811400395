/*
 * Lists the member's evaluation records between the time1 and time2 intent extras and opens one
 * for answering. onCreate reads the dates, then initViews sets up the adapter before initData
 * starts the request as code 1 on a background thread, because the reply fills that adapter.
 * Tapping a record with a nonzero pjcs only shows a toast. Otherwise the detail screen opens with
 * request code 110, and a RESULT_OK return from it repeats the request so the list is refreshed.
 */
package cn.solvelia.jkdl.dz.ui.activity.satisfaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.DocSatisfaction;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.adapter.SatisfactionListAdapter;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SatisfactionMainActivity extends BaseActivity {
	private Button btn_back;
	private ListView lv_satisfaction_myself;
	SatisfactionListAdapter applyAdapter = null;
	List<DocSatisfaction> satisfactions;
	List<DocSatisfaction> satisfactions1 = new ArrayList<DocSatisfaction>();

	String time1, time2;

	/**
	 * Dismisses the loading view first for every reply; code 1 is the one initData starts its
	 * request with.
	 */
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadHospitals(msg);
			break;
		}
	}

	private void loadHospitals(Message msg) {
		Bundle bundle = msg.getData();
		Log.i("msg", bundle.getString("result"));
		JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
		if (retObj.getString("success").equals("true")) {
			satisfactions = JSONObject.parseArray(retObj.getString("data"),
					DocSatisfaction.class);
			
			// Cleared before copying, so on a reload only the newest reply's records go to the
			// adapter.
			satisfactions1.clear();
			for (int i = 0; i < satisfactions.size(); i++) {
				

				satisfactions1.add(satisfactions.get(i));
			}
			applyAdapter.add(satisfactions1);

		} else {
			Toast.makeText(this, retObj.getString("msg"), Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satisfaction_main);
		// Read before initData, which sends them as bdate and edate; a missing extra is sent as
		// null.
		time1 = getIntent().getStringExtra("time1");
		time2 = getIntent().getStringExtra("time2");

		initViews();

		initData();
	}

	private void initData() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("brid", getCurrentMember().getStuCode());
		map.put("bdate", time1);
		map.put("edate", time2);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL
				+ "getsatisfactionlist", map, 1, Constants.HTTP_GET, false))
				.start();
	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		lv_satisfaction_myself = (ListView) findViewById(R.id.lv_satisfaction_myself);
		applyAdapter = new SatisfactionListAdapter(mBaseActivity);
		lv_satisfaction_myself.setAdapter(applyAdapter);
		lv_satisfaction_myself
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						
						// Any nonzero pjcs blocks reopening the record; only a zero value leads to
						// the detail screen.
						if(applyAdapter.getItem(position).getPjcs()!=0){
							
							Toast.makeText(SatisfactionMainActivity.this, 
									"已评价",
									Toast.LENGTH_SHORT).show();
						}else{
							Intent desIntent = new Intent(mBaseActivity,
							SatisfactionDetailActivity.class);
							desIntent.putExtra("time1",time1);
							desIntent.putExtra("time2",time2);
							// The record goes in as a Serializable extra under "satisfaction", the
							// key the detail screen reads in its initData.
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("satisfaction",
							applyAdapter.getItem(position));
							desIntent.putExtras(mBundle);
							startActivityForResult(desIntent, 110);
						}
						
					}

				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other results, such as leaving the detail screen with its back button, which finishes
		// without setting a result, leave the list unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 110:
				initData();
				break;
			}
		}
	}

	class ButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {

			switch (arg0.getId()) {

			case R.id.btn_back:
				finish();
				break;
			// CLEAR_TOP finishes activities above an existing HomeActivity in the task, and
			// tab_num 2 is passed along to it.
			case R.id.btn_app:
				Intent intent = new Intent(SatisfactionMainActivity.this,
						HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);

				break;

			}
		}

	}
}
