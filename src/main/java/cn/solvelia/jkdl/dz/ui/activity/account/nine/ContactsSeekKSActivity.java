/*
 * Loads the departments for one fixed org code and opens the doctor screen for the tapped
 * department. initData checks the network and starts a background request tagged 1. handleMessage
 * parses the reply through KSMessage into departmentList and sets a new adapter. onItemClick
 * stamps the same org code onto the chosen department before passing it on. Unlike the other
 * screens, the error branch here parses msg as ErrorMsg only when it looks like a JSON object.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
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

/**
 * Lists departments for the fixed org code "06001". Picking one opens ContactsSeekYSDataActivity,
 * which reads the department under "depa".
 */
public class ContactsSeekKSActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView seek_ks;
	//医院名称
	private TextView ksTV;
	private LinearLayout seek_back_yy;
	HospitalInformation hos;

	private Button contacts_add_back;
	//创建科室集合
	private List<DepartmentInformation> departmentList = new ArrayList<DepartmentInformation>();
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up the list and the back button.
		setContentView(R.layout.seek_list_ks);
		initView();
		initData();
	}
	
	private void initView() {
		// 通讯录返回按钮
		contacts_add_back = (Button)findViewById(R.id.contacts_add_back);
		contacts_add_back.setOnClickListener(mOnClickListener);
		// 科室列表listView
		seek_ks =(ListView) findViewById(R.id.seek_ks);
		//添加点击事件
		seek_ks.setOnItemClickListener(this);
	}
	
	/**
	 * Without a network no request is sent and the list stays empty.
	 */
	private void initData() {
		// 判断网络链接
		if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			// 显示加载提示弹框
			showLoadingView();
			// 链接网络，查询科室信息
			requestHttpsKS("06001");
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	 }

	/**
	 * Sends Token and orgCode as a GET. Tag 1 routes the reply to the only handled branch of
	 * handleMessage.
	 */
	private void requestHttpsKS(String orgCode) {
	   	Map<String, String> map = new HashMap<String, String>();
	   	map.put("Token", GlobalManager.getToken(mBaseActivity));
		map.put("orgCode", orgCode);
		HttpForPlatformRunnable httpForPlatformRunnable = new HttpForPlatformRunnable(
				Constants.HOST_ADDRESS + "SSL.svc/GetSmsDept", map, 1,
				Constants.HTTP_GET,true);
		Thread httpThread = new Thread(httpForPlatformRunnable);
		// A new thread is started for each request so the call stays off the UI thread.
		httpThread.start();
	}
	 
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 根据医院查询科室
		case 1:
			KSMessage(msg);
			// Rebuilt after every reply. If the reply failed, departmentList keeps its earlier
			// contents, which start empty.
			seek_ks.setAdapter(new ContactsSeekKS(mBaseActivity,departmentList,R.layout.zssz_ks));
			break;

		default:
			break;
		}
	}

	/**
	 * 解析科室列表数据
	 * @param msg
	 */
	@SuppressWarnings("unused")
	private void KSMessage(Message msg) {
		// Dismissed first so the loading view closes whether the reply succeeds or not.
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// success /msg 为字段 true/false /若有错误具体信息
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			//json转换为对象 实例化 实体 对象 
			Gson gson = new Gson();
			// A missing or null "data" gives null from Gson, and an empty list replaces it so
			// getCount works.
			departmentList = (List<DepartmentInformation>)gson.fromJson(json, new TypeToken<List<DepartmentInformation>>(){}.getType());
			if (departmentList == null) {
				departmentList = new ArrayList<DepartmentInformation>();
			}
		} else {
			// 获取提示信息
			String json = retObj.getString("msg");

			// 验证提示信息
			// A msg that is not a JSON object shows the generic error. A JSON object is parsed as
			// ErrorMsg.
			if (json == null || !json.trim().startsWith("{")) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

			} else {

				Gson gson = new Gson();
				ErrorMsg en = gson.fromJson(json, new TypeToken<ErrorMsg>() {
				}.getType());
				// When Gson returns, a text that begins with "{" yields an ErrorMsg object, so
				// only its reason is checked.
				if (en.getErrReason() != null) {

					Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();

				} else {
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

				}

			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 跳转到医生列表

		DepartmentInformation depa =departmentList.get(arg2);

		Intent intent = new Intent(mBaseActivity,
				ContactsSeekYSDataActivity.class);
		// The org code is set on the department before it is passed on, so the next screen
		// receives it whatever the server sent.
		depa.setOrgCode("06001");
		intent.putExtra("depa",depa);
		startActivity(intent);
	}
	  
	/**
	 * Only the back button uses this listener.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contacts_add_back:
				ContactsSeekKSActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Shows one department name per row, using the layout id passed in.
	 */
	class ContactsSeekKS extends BaseAdapter{
		private Context context;
		private List<DepartmentInformation> list;
		
		private int layoutId;
		
		public ContactsSeekKS(Context context,List<DepartmentInformation> list,int layoutId) {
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
			// Inflates a new row on every call because convertView is not reused.
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			TextView seek_name =(TextView) view.findViewById(R.id.zssz_ks_name);
			DepartmentInformation hos = list .get(position);
			seek_name.setText((CharSequence) hos.getName());
			
			return view;
		}
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key finishes the activity and the event is still passed to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	return super.onKeyDown(keyCode, event);
	}
}
