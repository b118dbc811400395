/*
 * Loads the contacts that are waiting for verification from the server and lets the user approve
 * each one. onCreate checks connectivity and starts a background GET. The reply reaches
 * handleMessage with code 1, verifyMessage parses it into contact_list, and ContactsVerifyAdapter
 * shows it. A row's button sends a second request with code 2, and friendMessage reports its
 * outcome as a toast. Tapping a row opens a detail screen for that contact, and the friend button
 * opens a search screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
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

public class ContactsVerifyActivity extends BaseActivity implements OnItemClickListener{
	private ListView contacts_verify_lv;
	private Button contacts_verify_friend;
	private Button contacts_verify_back;
	/**
	 * Starts empty and is replaced, not filled, by verifyMessage. A new adapter is built over it
	 * afterwards, so an adapter made earlier would still point at the old list.
	 */
	private List<Linkman> contact_list = new ArrayList<Linkman>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.zssz_contacts_verify);
		initView();
		// The request is skipped, with only a toast, when both the general network check and the
		// Wi-Fi check return false. Either check passing is enough to load.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		} else {
			showLoadingView();
			requestHttps();
		}
	}
	private void initView() {
		contacts_verify_back = (Button) this.findViewById(R.id.contacts_verify_back);
		contacts_verify_back.setOnClickListener(mOnClickListener);
		contacts_verify_friend = (Button) this.findViewById(R.id.contacts_verify_friend);
		contacts_verify_friend.setOnClickListener(mOnClickListener);
		contacts_verify_lv = (ListView) this.findViewById(R.id.contacts_verify_lv);
	}
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contacts_verify_back:
				finish();
				break;
			case R.id.contacts_verify_friend:
				Intent intent = new Intent(mBaseActivity, ContactsSeekActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sends the session token with State 0 on a new thread. The 1 given to HttpForPlatformRunnable
	 * is the code that handleMessage routes to verifyMessage.
	 */
	private void requestHttps(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalManager.getToken(mBaseActivity));
		map.put("State", "0");
		Thread th = new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS+"/SSL.svc/GetXXTTelBook", map, 1, Constants.HTTP_GET, true));
		th.start();
	}
	public class ContactsVerifyAdapter extends BaseAdapter {
		private List<Linkman> list;
		private Context context;
		private int layoutId;
		
		public ContactsVerifyAdapter(Context context, List<Linkman> list,int layoutId) {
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
			// Each call inflates a new row and attaches a new click listener bound to the Linkman
			// at this position, so the button acts on that row's own contact.
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			ImageView image = (ImageView) view.findViewById(R.id.contacts_verify_ima);
			TextView contacts_verify_name = (TextView) view.findViewById(R.id.contacts_verify_name);
			TextView address = (TextView) view.findViewById(R.id.contacts_verify_address);
			final Button contacts_verify_btn1 = (Button) view.findViewById(R.id.contacts_verify_btn1);
			final Linkman con = list.get(position);
			contacts_verify_name.setText(con.getRealName());
			contacts_verify_btn1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button's label and colour change right away, without waiting for the
					// reply. The result of the request is reported separately by friendMessage.
					showLoadingView();
					requestHttps2(con);
					contacts_verify_btn1.setText("已同意");
					contacts_verify_btn1.setTextColor(Color.GRAY);
				}
			});
			return view;
		}
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			verifyMessage(msg);
			// The adapter is set even when verifyMessage failed. In that case contact_list is
			// still the initial empty list, or the one from an earlier reply, and the view shows
			// that.
			contacts_verify_lv.setAdapter(new ContactsVerifyAdapter(mBaseActivity, contact_list, R.layout.zssz_contacts_verify_item));
			contacts_verify_lv.setOnItemClickListener(this);
			break;
		case 2:
			friendMessage(msg);
			break;
		default:
			break;
		}
	}
	/**
	 * Hides the loading view and reads the success flag of the reply to the approve request. On
	 * success a confirmation toast is shown; otherwise the server's msg decides which error toast
	 * appears.
	 */
	private void friendMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		boolean flag = retObj.getBooleanValue("success");
		if (flag) {
				Toast.makeText(mBaseActivity, "验证已通过...", Toast.LENGTH_LONG).show();
			} else {
			String msgg = retObj.getString("msg");
			// Only a msg holding a JSON object is parsed as ErrorMsg. Any other msg, or a null one,
			// shows the generic errors string.
			if (msgg!=null && msgg.trim().startsWith("{")) {
				ErrorMsg errorMsg = (ErrorMsg) new Gson().fromJson(msgg, new TypeToken<ErrorMsg>(){}.getType());
				if (errorMsg.getErrReason() != null) {
					Toast.makeText(mBaseActivity, errorMsg.getErrReason(), Toast.LENGTH_LONG).show(); 
				}else {
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
				}
				
			}else {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
			}
		}
	}
	/**
	 * On success, Gson parses the data field into a list of Linkman. If Gson yields null, for
	 * example when data is absent, an empty list is used so the adapter's getCount has a list to
	 * read.
	 */
	private void verifyMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		boolean flag = retObj.getBooleanValue("success");
		if (flag) {
			String json = retObj.getString("data");
			contact_list = new Gson().fromJson(json, new TypeToken<List<Linkman>>(){}.getType());
			if (contact_list == null) {
				contact_list = new ArrayList<Linkman>();
			}
		} else {
			// Errors come either as plain text or as a JSON object string. For example, a msg of
			// {"ErrReason":"..."} shows that reason, while plain text shows the generic errors
			// string.
			String msgg = retObj.getString("msg");
			if (msgg!=null && msgg.trim().startsWith("{")) {
				ErrorMsg errorMsg = (ErrorMsg) new Gson().fromJson(msgg, new TypeToken<ErrorMsg>(){}.getType());
				if (errorMsg.getErrReason() != null) {
					Toast.makeText(mBaseActivity, errorMsg.getErrReason(), Toast.LENGTH_LONG).show(); 
				}else {
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
				}
				
			}else {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(mBaseActivity, ContactsExpatiationActivity.class);
		// arg2 indexes contact_list directly because the adapter is built over that same list. The
		// status is set on the shared entry itself before it is passed as an extra.
		Linkman contact = contact_list.get(arg2);
		contact.setStatus("3");
		intent.putExtra("contact", contact);
		startActivity(intent);
	}
	/**
	 * Sends the contact's ID with State 1. Code 2 routes the reply to friendMessage.
	 */
	private void requestHttps2(Linkman con){
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", con.getID());
		map.put("State", "1");
		Thread th = new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS+"DCS.svc/OpContact", map, 2, Constants.HTTP_GET, true));
		th.start();
	}
}
