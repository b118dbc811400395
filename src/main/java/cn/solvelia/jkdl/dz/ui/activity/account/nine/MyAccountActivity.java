/*
 * Fetches one account record for the identity card number passed in as the idcard extra and shows
 * three of its values in text views. onCreate checks connectivity, reads the card number and
 * starts a background GET. handleMessage receives the reply with code 1 and myaccount parses it
 * into myAccount. The views are filled only when that parse produced an object.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.MyAccount;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class MyAccountActivity extends BaseActivity{
	private Button xm_myaccount_back;
	private TextView account_zh;//账户
	private TextView account_ye;//余额
	private TextView account_fy;//本月费用
	private String card;
	/**
	 * Stays null until a successful reply is parsed. handleMessage reads it right after myaccount
	 * returns.
	 */
	private MyAccount myAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_my_account);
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
		// A missing or empty extra gives an empty card string, which is still sent as sfzh.
		if(getIntent().getStringExtra("idcard")!=null&&!"".equals(getIntent().getStringExtra("idcard"))){
			card = getIntent().getStringExtra("idcard");
		}else{
			card = "";
		}
	}
	private void initHttps() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sfzh",card);
		// Code 1 here is the value that case 1 of handleMessage matches.
		Thread th = new Thread(new HttpForPlatformRunnable(Constants.Address+"getMzbrzhBySfzh.do", map, 1, Constants.HTTP_GET, true));
		th.start();
	}
	private void initView() {
		account_zh = (TextView) this.findViewById(R.id.account_zh);
		xm_myaccount_back = (Button) this.findViewById(R.id.xm_myaccount_back);
		xm_myaccount_back.setOnClickListener(mOnClickListener);
		account_fy = (TextView) this.findViewById(R.id.account_fy);
		account_ye = (TextView) this.findViewById(R.id.account_ye);
	}
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xm_myaccount_back:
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
			myaccount(msg);
			// When the reply failed, myAccount is still null and the three views keep their layout
			// text.
			if(myAccount!=null&&!"".equals(myAccount)){
				account_zh.setText(myAccount.getYhzh());
				account_fy.setText(myAccount.getLjfy());
				account_ye.setText(myAccount.getZhye());
			}
			break;
		}
	}

	private void myaccount(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		// On success, Gson parses the data field into a single MyAccount. On failure the server's
		// msg is shown as the toast.
		boolean flag = retObj.getBooleanValue("success");
		if (flag) {
			String json = retObj.getString("data").toString();
			myAccount = new Gson().fromJson(json, new TypeToken<MyAccount>(){}.getType());
		}else{
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
}
