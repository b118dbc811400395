/*
 * Shows the departments of the hospital passed in under "hos". Tapping a department loads its
 * doctors into a list nested inside that row, and tapping a doctor opens the detail screen.
 * initData starts a background request tagged 1, and handleMessage case 1 parses the reply with
 * KSMessage into departmentList and rebuilds the adapter. onItemClick stores the tapped row's
 * nested list in seek_ys and starts a request tagged 2. Case 2 parses it with YSMessage into
 * LinkmanList, then fills and sizes seek_ys. Because of this, seek_ys must be set by a tap before
 * any reply tagged 2 arrives.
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
public class ContactsKSActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView seek_ks;
	//医院名称
	private TextView ksTV;
	private LinearLayout seek_back_yy;
	/**
	 * Filled from the intent in initData and read only there.
	 */
	HospitalInformation hos;

	private Button contacts_add_back;
	/**
	 * Points at the nested doctor list of the last tapped department row, so each doctor reply
	 * fills whichever row was tapped most recently.
	 */
	private ListView seek_ys;
	
	//创建科室集合
	private List<DepartmentInformation> departmentList = new ArrayList<DepartmentInformation>();
	//创建医生集合
	private List<Linkman> LinkmanList = new ArrayList<Linkman>();
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_ks);
		// initView must run first because initData writes the hospital name into ksTV.
		initView();
		initData();
	}
	
	private void initView() {
		ksTV=(TextView) findViewById(R.id.seek_yy_name);
		seek_back_yy=(LinearLayout) findViewById(R.id.seek_back_yy);
		seek_back_yy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsKSActivity.this.finish();
			}
		});
		// 通讯录返回按钮
		contacts_add_back = (Button)findViewById(R.id.contacts_add_back);
		contacts_add_back.setOnClickListener(mOnClickListener);
		// 科室列表listView
		seek_ks =(ListView) findViewById(R.id.seek_ks);
		//添加点击事件
		seek_ks.setOnItemClickListener(this);
	}
	
	/**
	 * If the org code is null or empty, nothing loads: the title stays unset and the department
	 * list stays empty.
	 */
	private void initData() {
		 // 接受跳转传过来的值
		 hos =(HospitalInformation)getIntent().getSerializableExtra("hos");
		 // 判断医院编码是否为空
		 if(hos.getOrgcode() != null && !"".equals(hos.getOrgcode())){
			// 给医院名称赋值
			ksTV.setText(hos.getName());
			// 判断网络链接
			if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
				// 显示加载提示弹框
				showLoadingView();
				// 链接网络，查询科室信息
				requestHttpsKS(hos.getOrgcode());
			}else{
				// No request is made, so the loading view is never shown and does not need
				// dismissing.
				NormalUtil.showToast(mBaseActivity, R.string.network_error);
			}
		 }
	 }

	/**
	 * Sends Token and orgCode as a GET. Tag 1 routes the reply to the department branch of
	 * handleMessage.
	 */
	private void requestHttpsKS(String orgCode) {
	   	Map<String, String> map = new HashMap<String, String>();
	   	map.put("Token", GlobalManager.getToken(mBaseActivity));
		map.put("orgCode", orgCode);
		HttpForPlatformRunnable httpForPlatformRunnable = new HttpForPlatformRunnable(
				Constants.HOST_ADDRESS + "SSL.svc/GetSmsDept", map, 1,
				Constants.HTTP_GET,true);
		// Each call starts a new thread so the network call stays off the UI thread.
		Thread httpThread = new Thread(httpForPlatformRunnable);
		httpThread.start();
	}
	 
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 根据医院查询科室
		case 1:
			KSMessage(msg);
			// The adapter is rebuilt even when the reply failed. departmentList then keeps its
			// earlier contents, which start as an empty list.
			seek_ks.setAdapter(new ContactsSeekKS(mBaseActivity,departmentList));
			break;
		//查询医生
		case 2:
			YSMessage(msg);
			// Gson gives null when "data" is absent, so null and empty results leave the doctor
			// list as it was. seek_ys is the doctor list of the row tapped last.
			if(LinkmanList!=null&&LinkmanList.size()>0){
				seek_ys.setVisibility(View.VISIBLE);
				seek_ys.setAdapter(new ContactsSeekYS(mBaseActivity,LinkmanList));
				setListViewHeight(seek_ys);
			}
			break;
      default:
			break;
		}
	}

	/**
	 * 解析医生列表数据
	 * @param msg
	 */
	@SuppressWarnings("unused")
	private void YSMessage(Message msg) {
		// Dismissed before parsing so the loading view closes on every path, including errors.
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// success /msg 为字段 true/false /若有错误具体信息
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			//json转换为对象 实例化 实体 对象 
			Gson gson = new Gson();
			// Replaces the shared list that the nested doctor lists' click handlers read by
			// position.
			LinkmanList = (List<cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman>)gson.fromJson(json, new TypeToken<List<cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman>>(){}.getType());
			
		} else {
			// 获取提示信息
			String json = retObj.getString("msg");

			// 验证提示信息
			String matcher = "[0-9a-zA-Z]*";
			// msg is tried as an ErrorMsg only when it is empty or made only of ASCII letters and
			// digits. For example "abc123" passes, while anything with braces or quotes shows the
			// generic error.
			if (json == null || !json.matches(matcher)) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

			} else {

				Gson gson = new Gson();
				ErrorMsg en = null;
				try {
					// Text that is not a JSON object makes Gson throw. That case is treated as
					// having no error object.
					en = gson.fromJson(json, new TypeToken<ErrorMsg>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					en = null;
				}
				// The server's reason is shown only when one was parsed. Otherwise the generic
				// error string is used.
				if (en != null && en.getErrReason() != null) {

					Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();

				} else {
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

				}

			}

		}

		
	}

	/**
	 * 解析科室列表数据
	 * @param msg
	 */
	@SuppressWarnings("unused")
	private void KSMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// success /msg 为字段 true/false /若有错误具体信息
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			//json转换为对象 实例化 实体 对象 
			Gson gson = new Gson();
			// Gson returns null when "data" is missing or JSON null. An empty list is used instead
			// so the adapter's getCount still works.
			departmentList = (List<DepartmentInformation>)gson.fromJson(json, new TypeToken<List<DepartmentInformation>>(){}.getType());
			if (departmentList == null) {
				departmentList = new ArrayList<DepartmentInformation>();
			}
		} else {
			// 获取提示信息
			String json = retObj.getString("msg");

			// 验证提示信息
			String matcher = "[0-9a-zA-Z]*";
			if (json == null || !json.matches(matcher)) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

			} else {

				Gson gson = new Gson();
				ErrorMsg en = null;
				try {
					en = gson.fromJson(json, new TypeToken<ErrorMsg>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					en = null;
				}
				if (en != null && en.getErrReason() != null) {

					Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();

				} else {
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

				}

			}

		}
	}

	/**
	 * arg2 indexes departmentList, which is the same list the current adapter was built from.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 查询该科室的医生列表
		DepartmentInformation depa =departmentList.get(arg2);
		// The doctors go under the row that was tapped.
		seek_ys = (ListView) arg1.findViewById(R.id.zssz_ys_);
		// 判断网络链接
		if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			// 显示加载提示弹框
			showLoadingView();
			// 链接网络，查询医生信息
			requestHttpsYS(depa.getOrgCode(),depa.getSN());
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
				
	}

	/**
	 * Sends Token, orgCode and DeptSN. Tag 2 routes the reply to the doctor branch of
	 * handleMessage.
	 */
	private void requestHttpsYS(String orgCode,String DeptSN) {
	   	Map<String, String> map = new HashMap<String, String>();
	   	map.put("Token", GlobalManager.getToken(mBaseActivity));
		map.put("orgCode", orgCode);
		map.put("DeptSN",DeptSN);
		HttpForPlatformRunnable httpForPlatformRunnable = new HttpForPlatformRunnable(
				Constants.HOST_ADDRESS + "SSL.svc/GetDeptTeacher", map, 2,
				Constants.HTTP_GET,true);
		Thread httpThread = new Thread(httpForPlatformRunnable);
		httpThread.start();
		
	}
	  
	/**
	 * Only the back button uses this listener. Any other id is ignored.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contacts_add_back:
				// 返回添加
				ContactsKSActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds one department row per item, each holding a hidden list for that department's
	 * doctors.
	 */
	class ContactsSeekKS extends BaseAdapter{
		private Context context;
		private List<DepartmentInformation> list;
		
		public ContactsSeekKS(Context context,List<DepartmentInformation> list) {
			this.context = context;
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
			// A new row is inflated on every call because convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.zssz_text_ks, null);
			// 科室名字
			TextView seek_name =(TextView) view.findViewById(R.id.zssz_ks_name);
			DepartmentInformation hos = list .get(position);
			seek_name.setText((CharSequence) hos.getName());
			// 医师列表listView
			ListView seek_ys =(ListView) view.findViewById(R.id.zssz_ys_);
			// Kept hidden until a doctor reply fills it through seek_ys.
			seek_ys.setVisibility(View.GONE);
			seek_ys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Indexes the activity-wide LinkmanList, which holds the doctors from the most
					// recent reply.
					Linkman lin = LinkmanList.get(arg2);
					// 跳转到医生详情
					Intent intent = new Intent(mBaseActivity,
							ContactsExpatiationActivity.class);
					// Linkman goes into the intent as an extra, so it must be Serializable or
					// Parcelable.
					intent.putExtra("contact", lin);
					startActivity(intent);
				}
			});
			
			return view;
		}
		}
	/**
	 * Shows one doctor name per row from the list it was given.
	 */
	class ContactsSeekYS extends BaseAdapter{
		private Context context;
		private List<Linkman> list;
		
		public ContactsSeekYS(Context context,List<Linkman> list) {
			this.context = context;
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
			View view = LayoutInflater.from(context).inflate(R.layout.zssz_text_ys, null);
			//医生名字
			TextView seek_name =(TextView) view.findViewById(R.id.zssz_ys_name);
			Linkman hos = list .get(position);
			seek_name.setText((CharSequence) hos.getRealName());
			return view;
		}
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key finishes the activity and is then also passed on to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	return super.onKeyDown(keyCode, event);
	}
	/**
	 * 根据医生数据加载listview显示的数据
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		  ListAdapter listAdapter = listView.getAdapter();
		  if (listAdapter != null) {
		   int totalHeight = 0;
		   // measure(0, 0) asks each row for its size without limits, and the row heights are
		   // summed.
		   for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
		    View listItem = listAdapter.getView(i, null, listView);
		    listItem.measure(0, 0); // 计算子项View 的宽高
		    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		   }
		  
		   ViewGroup.LayoutParams params = listView.getLayoutParams();
		   // Dividers sit only between rows, so there are count - 1 of them. For example, three
		   // rows of 40px with a 2px divider give 120 + 2*2 = 124. The only caller here passes a
		   // non-empty list.
		   params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));/**listView.getDividerHeight()获取子项间分隔符占用的高度
			  * params.height最后得到整个ListView完整显示需要的高度
			  * */
		   listView.setLayoutParams(params);
		  }
		}
}
