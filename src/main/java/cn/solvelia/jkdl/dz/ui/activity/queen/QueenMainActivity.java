/*
 * Lists organizations and opens QueenDepartMainActivity for the one the user taps. onCreate wires
 * the views and then calls initData, which requests the organization list on a background thread.
 * The reply reaches loadHospitals through handleMessage. It parses the data array into organs and
 * builds a SimpleAdapter whose rows come from getData. The click listener reads organs at the
 * tapped position. This works because the rows are built from that same list, in the same order.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.Organ;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueenMainActivity extends BaseActivity {

	private Button btn_back;
	private ListView lv_queen_hospitals;
	ArrayList<Map<String, Object>> listItem;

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
		Bundle b = msg.getData();
		Log.i("msg", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		// On any code other than 200, the server's "msg" is shown as a toast and the previous list
		// and adapter stay in place.
		if (retObj.getIntValue("code") == 200) {
			// Replaced on every successful reply; the item click listener reads this field, so
			// clicks always match the rows currently shown.
			organs = JSONObject.parseArray(retObj.getString("data"),Organ.class);
			adapter = new SimpleAdapter(mBaseActivity, getData(organs), R.layout.list_queen_organs,
					new String[] { "orgname" },
					new int[] { R.id.tv_orgname });
			lv_queen_hospitals.setAdapter(adapter);
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	List<Organ> organs;
	SimpleAdapter adapter = null;
	/**
	 * SimpleAdapter的数据
	 */
	public List<? extends Map<String, ?>> getData(List<Organ> organs) {
		listItem = new ArrayList<Map<String, Object>>();
		for(Organ organ : organs){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgname", organ.getJgmc());
			listItem.add(map);
		}
		return listItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queen_main);
		mBaseActivity = this;
		initViews();
		initData();
	}

	/**
	 * 
	 * @Description:获取社区基本信息
	 * 
	 */
	private void initData() {
		StringBuffer sb = new StringBuffer();
		sb.append(Constants.CCBUSINESS_GS_ADDRESS);
		// This request has no query parameters, so the list does not depend on the signed-in
		// account.
		sb.append("iosserver/queryOrganizationInfo.do");
		String url = sb.toString();
		new Thread(new HttpForServiceRunnable(url, null, 1, Constants.HTTP_GET)).start();
	}

	private void initViews() {
		// 顶部标题栏
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());
		lv_queen_hospitals = (ListView) findViewById(R.id.lv_queen_hospitals);
		lv_queen_hospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mBaseActivity,QueenDepartMainActivity.class);
				Log.i("当前社区编号", organs.get(position).getJgid());
				// jgid is passed as "organId", the extra that QueenDepartMainActivity reads in
				// onCreate.
				intent.putExtra("organId", organs.get(position).getJgid());
				startActivity(intent);
			}
		});
	}

    /*
	 * 按钮点击事件
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					QueenMainActivity.this.finish();
					break;
                case R.id.btn_app:
                    Intent intent = new Intent(QueenMainActivity.this, HomeActivity.class);
                    // CLEAR_TOP brings an existing HomeActivity forward and finishes the
                    // activities above it; tab_num 2 goes along as an extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tab_num", 2);
                    startActivity(intent);
                    break;
				default:
					break;
			}
		}
	}
}
