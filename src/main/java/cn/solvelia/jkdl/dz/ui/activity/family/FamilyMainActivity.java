/*
 * Shows the logged-in account's name, masked ID card and masked phone, together with its family
 * member list. loadData requests the list with code 1. handleMessage drops the account's own
 * entry, refreshes the adapter and shows the count. Delete sends a remove request with code 2, and
 * delFamily reloads the list on success. Returning with RESULT_OK from the add screen (request
 * 110) also reloads.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.ui.adapter.FamilyMainAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMainActivity extends BaseActivity {
	private final String TAG = "FamilyMainActivity";

	private Button btn_back;// 返回按钮
	private FamilyMainAdapter familymainadapter;
	private ListView family_list;// 家庭成员列表
	private TextView tv_name;// 帐户名称
	private TextView tv_idcard;// 身份证
	private TextView tv_phone;// 手机号
	private TextView tv_family_numb;// 家庭成员数
	private List<FamilyListEntity> mFamilyList;// 家庭成员对象

	/**
	 * Reset to false each time configDialog runs and set true only by the dialog's positive
	 * button.
	 */
	private boolean cofigflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_main);
		initViews();
		loadData();
	}

	private void initViews() {

		// The adapter is given this same list instance, and handleMessage clears and refills it in
		// place.
		mFamilyList = new ArrayList<FamilyListEntity>();

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		// 显示帐户数据
		tv_name.setText(getCurrentPersonEntity().getRealName());
		// The ID card and phone both pass through getCardStr, which hides their last four
		// characters.
		tv_idcard.setText(getCardStr(getCurrentPersonEntity().getIdCard()));
		tv_phone.setText(getCardStr(getCurrentPersonEntity().getMobile()));

		tv_family_numb = (TextView) findViewById(R.id.tv_family_numb);

		// 添加成员
		findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FamilyMainActivity.this,
						FamilyAddActivity.class);
				// Request code 110 makes onActivityResult reload the list when the add screen
				// returns RESULT_OK.
				startActivityForResult(intent, 110);// 添加完成
			}
		});

		// 家庭成员列表初始化
		family_list = (ListView) findViewById(R.id.family_list);
		familymainadapter = new FamilyMainAdapter(mBaseActivity, mFamilyList);
		family_list.setAdapter(familymainadapter);
	};
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		showLoadingView();
		PersonEntity entity = getCurrentPersonEntity();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("idcard", entity.getIdCard());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SZService.svc/GetHomeMemberListToDL", paramsMap, 1,
				Constants.HTTP_GET, false)).start();
	}

	/**
	 * 删除成员
	 */
	public void Delete(String idcard) {
		// Posts the ID card to the remove endpoint. Code 2 routes the reply to delFamily.
		showLoadingView();
		Map<String, String> paramsMap2 = new HashMap<String, String>();
		paramsMap2.put("idcard", idcard);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SZService.svc/RemoveHomeMemberToDL", paramsMap2, 2,
				Constants.HTTP_GET, false)).start();
	};

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 获取家庭成员数据
			dismissLoadingView();
			Bundle b = msg.getData();
			Log.d(TAG, b.getString("result"));
			JSONObject retObj = JSON.parseObject(b.getString("result"));
			// fastjson's getBooleanValue yields false when "success" is missing, so that case
			// shows the server's "msg".
			boolean success = retObj.getBooleanValue("success");
			if (success) {
				List<FamilyListEntity> mResarticles = JSON.parseArray(
						retObj.getString("data"), FamilyListEntity.class);
				mFamilyList.clear();
				PersonEntity entity = getCurrentPersonEntity();
				if (mResarticles.size() > 0) {
					for (FamilyListEntity fv : mResarticles) {
						// Entries whose ID card equals the account's own are skipped, so the count
						// covers only other members. For example, three entries including the user
						// give a count of 2.
						if(!(fv.getIdcard().equals(entity.getIdCard()))){
							mFamilyList.add(fv);
						}
					}
				}
				familymainadapter.refresh(mFamilyList);
				tv_family_numb.setText("" + familymainadapter.getCount());
			} else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
			break;
		case 2:
			delFamily(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除成员 消息处理
	 * 
	 * @param msg
	 */
	private void delFamily(Message msg) {
		// On success the list is cleared and loadData runs again, which shows the loading view
		// until the new list arrives.
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			dismissLoadingView();
			mFamilyList.clear();
			loadData();
			NormalUtil.showToast(mBaseActivity, R.string.family_del_success);
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}
	}

	/**
	 * Button 点击操作
	 * 
	 */
	class ButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:// 返回
				finish();
				break;
			}
		}
	}

	/**
	 * 去掉末4位并用星号代替
	 * 
	 * @param idcard
	 * @return
	 */
	public String getCardStr(String idcard) {
		String ur = "";
		if (!StringUtil.isEmpty(idcard)) {
			// Strings of four characters or fewer, and empty ones, return "". For example,
			// "13812345678" becomes "1381234****".
			if (idcard.length() > 4) {
				try {
					ur = idcard.substring(0, idcard.length() - 4) + "****";
				} catch (Exception e) {
				}
			}
		}
		return ur;
	}

	/**
	 * 删除对话框
	 * 
	 * @return
	 */
	public boolean configDialog() {
		// Clears the flag before showing the dialog; only pressing confirm sets it to true.
		cofigflag = false;
		new AlertDialog.Builder(mBaseActivity)
				.setMessage("确定要删除该家庭成员吗？")
				.setTitle(R.string.prompt)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cofigflag = true;
							}
						}).setNegativeButton(R.string.cancel, null)
				.show();
		return cofigflag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 110:// 添加完成
				loadData();
				break;
			// Code 120 rebuilds the views, list and adapter, so the account fields at the top are
			// re-read before reloading.
			case 120:
				initViews();
				loadData();
				break;
			}
		}

	}

}
