/*
 * Lists hospitals and opens the department screen for the tapped one. onCreate sets up the views
 * and, when a network is available, starts a background request tagged 1. handleMessage then
 * parses the reply through seekMessage into hosList and attaches a new adapter. onItemClick reads
 * hosList by position and passes that hospital to ContactsKSActivity.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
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

/**
 * <p>Title: ContactsSeekActivity.java</p>
 * <p>Description: 查询医院页面
 */
public class ContactsSeekActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	//全部医院
	private ListView contacts_seek_yy;
	//验票展开科室
	private ListView contacts_seek_ks;
	//科室；医院对应名称
	private TextView contacts_seek_tv_yy,contacts_seek_tv_ks;
	//验票展开医生
	private ListView contacts_seek_ys;
	
	//返回按钮
	private Button contacts_add_back;
	//创建医院信息集合
	private List<HospitalInformation> hosList = new ArrayList<HospitalInformation>();
	 /**
	  * Hospital search screen. Picking a hospital opens ContactsKSActivity, which reads the hospital
	  * under "hos".
	  */
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the request so the list exists by the time the reply reaches
		// handleMessage.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zssz_contacts_seek_list);
		initView();
		if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			// 显示加载提示弹框
			showLoadingView();
			// 链接网络，查询医院信息
			requestHttpsYY();
		}else{
			// Without a network no request is sent, so the list stays empty and no loading view is
			// open.
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		
	}
	
	private void initView() {
		// 医院列表listView
		contacts_seek_yy =(ListView) findViewById(R.id.contacts_seek_yy);
		// 给listView添加点击事件
		contacts_seek_yy.setOnItemClickListener(this);
		// 通讯录返回按钮
		contacts_add_back = (Button)findViewById(R.id.contacts_add_back);
		// 给返回按钮，添加点击事件
		contacts_add_back.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Asks for page 1 with a page size of 15, using code "0" and an empty name.
	 */
	private void requestHttpsYY() {
	   	Map<String, String> map = new HashMap<String, String>();
		map.put("code","0");
		map.put("name","");
		map.put("pagesize", "15");
		map.put("pageindex", "1");
		HttpForPlatformRunnable httpForPlatformRunnable = new HttpForPlatformRunnable(
				Constants.HOST_ADDRESS + "bsoft.svc/GetHospitalListByCode", map, 1,
				Constants.HTTP_GET,true);
		// The request runs on its own thread so the UI thread is not blocked.
		Thread httpThread = new Thread(httpForPlatformRunnable);
		httpThread.start();
	}
	 
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 跟心返回的数据做判断
			seekMessage(msg);
			// 添加适配器到listView中
			contacts_seek_yy.setAdapter(new ContactsSeekAdapter(mBaseActivity, hosList,R.layout.zssz_seek_list_item));
			break;
        default:
			break;
		}
	}

	/**
	 * 获取医院数据
	 * @param msg
	 */
	@SuppressWarnings("unused")
	private void seekMessage(Message msg) {
		// Closing the loading view first means every branch below leaves it closed.
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// success /msg 为字段 true/false /若有错误具体信息
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			//json转换为对象 实例化 实体 对象 
			Gson gson = new Gson();
			// A missing or null "data" makes Gson return null, so an empty list takes its place.
			hosList = (List<HospitalInformation>)gson.fromJson(json, new TypeToken<List<HospitalInformation>>(){}.getType());
			if (hosList == null) {
				hosList = new ArrayList<HospitalInformation>();
			}
		} else {
			// 获取提示信息
			String json = retObj.getString("msg");

			// 验证提示信息
			String matcher = "[0-9a-zA-Z]*";
			// Only an empty or purely alphanumeric msg is tried as an ErrorMsg. Text with braces,
			// quotes or spaces shows the generic error.
			if (json == null || !json.matches(matcher)) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

			} else {

				Gson gson = new Gson();
				ErrorMsg en = null;
				try {
					// A parse failure becomes a null error object and falls through to the generic
					// message.
					en = gson.fromJson(json, new TypeToken<ErrorMsg>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					en = null;
				}
				if (en != null && en.getErrReason() != null) {

					// The server's reason is shown for longer than the generic toast.
					Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();

				} else {
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));

				}

			}

		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 跳转到科室查询界面
		// 获取这一条医院的信息
		HospitalInformation hospitalInformation = hosList.get(arg2);
		// 跳转到科室查询界面
		Intent intent = new Intent(mBaseActivity,ContactsKSActivity.class);
		// 传递一个序列化的医院对象，给下一个页面
		intent.putExtra("hos",hospitalInformation);
		startActivity(intent);
	}

	/**
	 * Handles only the back button. Other ids do nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contacts_add_back:
				// 返回添加通讯录主页面
				ContactsSeekActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 
	 * <p>Title: ContactsSeekAdapter.java</p>
	 * <p>Description: 自定义适配器 
	 */
	class ContactsSeekAdapter extends BaseAdapter{
		private Context context;
		private List<HospitalInformation> list;
		
		private int layoutId;
		
		public ContactsSeekAdapter(Context context,List<HospitalInformation> list,int layoutId) {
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
			// A new row is inflated each time because convertView is not reused.
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			TextView seek_name =(TextView) view.findViewById(R.id.seek_name);
			HospitalInformation hos = list .get(position);
			seek_name.setText((CharSequence) hos.getName());
			
			return view;
		}
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key finishes the activity and the event still reaches the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	return super.onKeyDown(keyCode, event);
	}
}
