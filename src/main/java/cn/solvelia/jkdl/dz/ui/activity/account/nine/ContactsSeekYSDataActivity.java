/*
 * Shows the teachers of one department passed in as the "depa" extra. After a network check, it
 * requests that department's list on a separate thread. YSMessage then replaces LinkmanList
 * wholesale, and handleMessage binds a new adapter showing each real name. Tapping a row opens
 * ContactsExpatiationActivity with that Linkman. Three back views and the back key all close the
 * screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman;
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

public class ContactsSeekYSDataActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView  zssz_ks_name;
	private LinearLayout image_back;
	private Button contacts_add_back;
private ImageButton totalmessage_log_back;
	/**
	 * YSMessage replaces this list wholesale, and onItemClick reads from it directly. It must
	 * therefore be the same list the current adapter was built with.
	 */
	private List<Linkman> LinkmanList = new ArrayList<Linkman>();
	private ListView seek_ys;

	DepartmentInformation depa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_list_ys);
		initView();
		initData();
	}

	/**
	 * Suppresses the lint check on the view casts below.
	 */
	@SuppressLint("WrongViewCast")
	private void initView() {
		zssz_ks_name = (TextView) findViewById(R.id.zssz_ks_name);
		contacts_add_back = (Button) findViewById(R.id.contacts_add_back);
		contacts_add_back.setOnClickListener(mOnClickListener);
		image_back = (LinearLayout) findViewById(R.id.image_back);
		image_back.setOnClickListener(mOnClickListener);
		totalmessage_log_back = (ImageButton) findViewById(R.id.totalmessage_log_back);
		totalmessage_log_back.setOnClickListener(mOnClickListener);
		seek_ys = (ListView) findViewById(R.id.seek_ys);
		seek_ys.setOnItemClickListener(this);
		
	}

	private void initData() {
		// The title and request need the department's org code and SN to be non-null; otherwise
		// nothing loads. The toast appears only when both network checks fail, and in that case no
		// loading view is shown.
		depa =(DepartmentInformation) getIntent().getSerializableExtra("depa");
		if (depa.getOrgCode() != null && depa.getSN() != null&&!"".equals(depa)) {
			zssz_ks_name.setText(depa.getName());
			if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
					&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
				NormalUtil.showToast(mBaseActivity, R.string.network_error);
			} else {
				showLoadingView();
				requestHttpsYS(depa.getOrgCode(),depa.getSN());
			}
		}
	}
	
	private void requestHttpsYS(String orgCode, String DeptSN) {
		Map<String, String> map = new HashMap<String, String>();
		 map.put("Token",
		 GlobalManager.getToken(mBaseActivity));
		map.put("orgCode", orgCode);
		map.put("DeptSN", DeptSN);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SSL.svc/GetDeptTeacher", map, 1, Constants.HTTP_GET, true))
				.start();
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			YSMessage(msg);
			
			// A new adapter is bound after YSMessage, so it sees the replaced list. On failure it
			// shows the previous list, which starts out empty.
			seek_ys.setAdapter(new ContactsSeekYS(mBaseActivity,LinkmanList,R.layout.zssz_ys));
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the search screen, this applies no Resident filter and keeps every returned entry. A
	 * null result from Gson becomes an empty list, so getCount and onItemClick never see null.
	 */
	private void YSMessage(Message msg) {
		dismissLoadingView();// 取消进度条
		String result = msg.getData().getString("result");
		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			LinkmanList = new Gson().fromJson(json,
					new TypeToken<List<Linkman>>() {
					}.getType());
			if (LinkmanList == null) {
				LinkmanList = new ArrayList<Linkman>();
			}
		} else {
			String json = retObj.getString("msg");
			if (json != null && json.trim().startsWith("{")) {
				ErrorMsg en = new Gson().fromJson(json,
						new TypeToken<ErrorMsg>() {
						}.getType());
				if (en.getErrReason() != null)
					Toast.makeText(mBaseActivity, en.getErrReason(),
							Toast.LENGTH_LONG).show();
				else
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
			} else
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
		}
	}
	
	 /**
	  * Inflates a fresh row each call and shows only the real name.
	  */
	 class ContactsSeekYS extends BaseAdapter {
		private Context context;
		private List<Linkman> list;
		private int layoutId;

		public ContactsSeekYS(Context context, List<Linkman> list, int layoutId) {
			this.context = context;
			this.list = list;
			this.layoutId = layoutId;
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
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			TextView seek_name = (TextView) view.findViewById(R.id.zssz_ys_name);
			Linkman  hos =list.get(position);
			seek_name.setText(hos.getRealName());
			return view;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions line up with the rows because the adapter was given this same list object in
		// handleMessage.
		Linkman  lin =LinkmanList.get(position);
		Intent intent = new Intent(mBaseActivity,
				ContactsExpatiationActivity.class);
		intent.putExtra("contact", lin);
		startActivity(intent);
	}
	

	 //点击事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contacts_add_back:
			case R.id.image_back:
			case R.id.totalmessage_log_back:
				ContactsSeekYSDataActivity.this.finish();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 响应返回按钮
		// After finish, super.onKeyDown still runs for every key, including this one.
		if (keyCode == 4) {
			ContactsSeekYSDataActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
