/*
 * Shows a list of past visits for the identity card number passed in as the idcard extra. onCreate
 * checks connectivity, reads the card number and starts one background GET. handleMessage receives
 * the reply with code 1, history parses it into hisList, and the rows are appended to nextList,
 * which backs the list view. Tapping a row opens a detail screen with that row's jzxh value.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.History;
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

public class HistorySeeDoctorActivity extends BaseActivity implements OnItemClickListener{
	private Button seeDoctorBack;
	private ListView seeDoctorLV;
	private HistoryAdapter adapter;
	/**
	 * hisList holds only the latest parsed reply. nextList collects every appended reply and is
	 * the list that both the adapter and onItemClick index.
	 */
	private List<History> hisList = new ArrayList<History>();
	private List<History> nextList = new ArrayList<History>();
	private String card;
	private int page;
	private int recordPage;
	private boolean isFirst;
	private boolean hasFooter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_lsjz_list);
		page = 0;
		hasFooter = true;
		initView();
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		} else {
			initData();
			showLoadingView();
			initHttps();
		}
	}
	private void initData() {
		// A missing extra and an empty one both leave card as the empty string, so the request
		// always sends an sfzh value rather than null.
		if(getIntent().getStringExtra("idcard")!=null&&!"".equals(getIntent().getStringExtra("idcard"))){
			card = getIntent().getStringExtra("idcard");
		}else{
			card = "";
		}
	}
	private void initHttps() {
		page ++;
		Map<String, String> map = new HashMap<String, String>();
		map.put("sfzh",card);
		// The 1 given to HttpForPlatformRunnable is the code that case 1 of handleMessage
		// receives.
		Thread th = new Thread(new HttpForPlatformRunnable(Constants.Address+"listMapMzJzls.do", map, 1, Constants.HTTP_GET, true));
		th.start();
	}
	private void initView() {
		seeDoctorLV = (ListView) this.findViewById(R.id.xm_seedoctor_lv);
		seeDoctorLV.setOnItemClickListener(this);
		seeDoctorBack = (Button) this.findViewById(R.id.xm_seedoctor_back);
		seeDoctorBack.setOnClickListener(mOnClickListener);
	}
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xm_seedoctor_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			history(msg);
			// hisList is null when Gson parses a null data field. The check then skips the append
			// and leaves the list view as it was.
			if(hisList!=null&&hisList.size()>0){
				nextList.addAll(hisList);
				// A new adapter is created over nextList on each reply, so positions in the view
				// match indexes in nextList.
				adapter = new HistoryAdapter(nextList);
				seeDoctorLV.setAdapter(adapter);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
	private void history(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// On failure the server's msg text is shown directly as the toast, and hisList is not
		// reassigned.
		boolean flag = retObj.getBooleanValue("success");
		if (flag) {
			String json = retObj.getString("data").toString();
			hisList = new Gson().fromJson(json, new TypeToken<List<History>>(){}.getType());
		}else{
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
	class HistoryAdapter extends BaseAdapter{
		private List<History> list;
		HistoryAdapter(List<History> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew and filled from four string fields of the History at this
			// position.
			View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.xm_lsjz_list_item, null);
			TextView history_bq = (TextView) view.findViewById(R.id.history_bq);
			TextView history_ys = (TextView) view.findViewById(R.id.history_ys);
			TextView history_ks = (TextView) view.findViewById(R.id.history_ks);
			TextView history_date = (TextView) view.findViewById(R.id.history_date);
			History his = list.get(position);
			history_bq.setText(his.getZdmc());
			history_ys.setText(his.getYgxm());
			history_ks.setText(his.getKsmc());
			history_date.setText(his.getZdsj());
			return view;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is a position in nextList, the same list the adapter was built on.
		History his = nextList.get(arg2);
		Intent intent = new Intent(mBaseActivity, SeeDoctorInformationActivity.class);
		intent.putExtra("jzxh", his.getJzxh());
		startActivity(intent);
	}
}
