/*
 * Lists the family members linked to the current person and returns the one tapped to the caller.
 * initData sends the person's id card to the GetHomeMemberListToDL service on a background thread.
 * handleMessage receives the reply with what code 1 and fills the adapter. Tapping a row puts that
 * member into the launching intent as "data" and finishes with RESULT_OK.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBRActivity extends AppointBaseActivity {

	Button btn_back;

	Button check;

	ListView listView;

	private SelectBRAdapter adapter;

	/**
	 * Holds the last parsed list; it stays null until a successful reply arrives.
	 */
	private List<FamilyListEntity> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.selectbr_list);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SelectBRAdapter(mBaseActivity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new mItemClickListener());
	}

	private void initData() {
		showLoadingView();
		PersonEntity entity = getCurrentPersonEntity();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The current person's id card is the only query parameter.
		paramsMap.put("idcard", entity.getIdCard());
		new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_ADDRESS + "SZService.svc/" + "GetHomeMemberListToDL", paramsMap, 1, Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject json = JSON.parseObject(result);
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			dismissLoadingView();
			JSONObject retObj3 = JSON.parseObject(msg.getData().getString("result"));
			if (retObj3.getBooleanValue("success")) {
				datas = JSON.parseArray(retObj3.getString("data"), FamilyListEntity.class);
				// A null or empty list leaves the adapter unchanged and only shows the no-data
				// toast.
				if (datas == null || datas.size() <= 0) {
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				} else {
					adapter.refresh(datas);
				}
			} else {
				// On failure the server's msg text is shown.
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}

			break;

		default:
			break;
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}

	};

	class mItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The intent that started this screen carries the selection back, so any extras it
			// already held return with it.
			getIntent().putExtra("data", adapter.getItem(position));
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

}
