/*
 * Shows a list of hospitals and opens the hospital home page for the tapped one, passing its org
 * code as "hosId". The JSON comes from the intent extra, then from the application cache, and only
 * then from a background request. That reply returns through handleMessage, is cached in the
 * application and is parsed into mHospitals, which the inner adapter reads directly.
 */
package cn.solvelia.jkdl.dz.ui.activity.mapguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.TbHospital;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 便捷寻医：医院列表，点击进入医院主页。
 * 列表取自 extra "hospitals"，没有则取应用缓存，再没有则从 GetTFHospitalList 获取。
 */
public class HospitalMapActivity extends BaseActivity {
	/** 医院列表JSON */
	public static final String EXTRA_HOSPITALS = "hospitals";

	/**
	 * The what value that ties the background request to its reply in handleMessage.
	 */
	private static final int MSG_LOAD_HOSPITALS = 1;

	/**
	 * Replaced on each load rather than edited; the adapter and the click handler read this field
	 * directly, so both always see the current list.
	 */
	private List<TbHospital> mHospitals = new ArrayList<TbHospital>();
	private HospitalAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_map);
		initViews();
		initData();
	}

	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_app);
		v.setOnClickListener(mOnClickListener);

		ListView lv = (ListView) findViewById(R.id.lv_hospital);
		lv.setEmptyView(findViewById(R.id.tv_empty));
		mAdapter = new HospitalAdapter();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, since no header views are
				// added.
				TbHospital hospital = mHospitals.get(position);
				Intent intent = new Intent(mBaseActivity, HospitalHomeActivity.class);
				intent.putExtra("hosId", hospital.getOrgcode());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		String json = getIntent().getStringExtra(EXTRA_HOSPITALS);
		// An intent extra wins over the cache even when the cache is filled.
		if (json == null) {
			json = ((MyApp) getApplication()).getJsonHospital();
		}
		if (json != null) {
			showHospitals(json);
		} else {
			// The loading view stays up until the reply reaches handleMessage.
			showLoadingView();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", GlobalManager.getToken(mBaseActivity));
			new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "GetTFHospitalList", map,
					MSG_LOAD_HOSPITALS, Constants.HTTP_GET, false)).start();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_HOSPITALS:
			// Dismissed before parsing, so it goes away on failure as well as success.
			dismissLoadingView();
			loadHospitals(msg);
			break;
		}
	}

	private void loadHospitals(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		// A null parse result or success false both show the error toast and leave the current
		// list as it is.
		if (retObj != null && retObj.getBooleanValue("success")) {
			String data = retObj.getString("data");
			// 缓存到应用，下次直接使用
			((MyApp) getApplication()).setJsonHospital(data);
			showHospitals(data);
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
		}
	}

	private void showHospitals(String json) {
		List<TbHospital> list = JSONObject.parseArray(json, TbHospital.class);
		// A null parse result becomes an empty list, which lets the empty view show.
		mHospitals = list != null ? list : new ArrayList<TbHospital>();
		// Needed because the adapter reads mHospitals directly and has not yet been told the field
		// changed.
		mAdapter.notifyDataSetChanged();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps a row's three text views in its tag, so reused rows skip the lookups.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvAddr;
		TextView tvTel;
	}

	class HospitalAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mHospitals.size();
		}

		@Override
		public TbHospital getItem(int position) {
			return mHospitals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The inflater is inherited from the base activity.
				convertView = mLayoutInflater.inflate(R.layout.item_hospital, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
				holder.tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
				holder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TbHospital hospital = getItem(position);
			holder.tvName.setText(hospital.getName());
			holder.tvAddr.setText(hospital.getAddress());
			holder.tvTel.setText(hospital.getTelephone());
			return convertView;
		}
	}
}
