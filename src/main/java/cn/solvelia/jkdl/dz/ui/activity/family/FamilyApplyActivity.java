/*
 * Shows the family member count and the list of pending family applications passed in through the
 * Intent extras, and sends the user's accept or refuse reply for one entry. loadData parses the
 * applications from JSON into appliys and builds one row map per application in dataSoures, so
 * both lists share indexes. appilyAccpet and appilyRefuse post the reply on a new thread.
 * myHandler removes the answered entry from both lists when the server reports success.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.FamilyGsPersonmapping;
import cn.solvelia.jkdl.dz.ui.adapter.FamilyApplyAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyApplyActivity extends BaseActivity {

	private Button btn_back;
	/**
	 * Status values placed in the reply URL: "1" accepts and "5" refuses.
	 */
	private static String STATUS_OK = "1", STATUS_REFUSE = "5";
	private TextView tv_family_numb;
	private ListView lv_apply_list;
	// 定义一个动态数组
	ArrayList<Map<String, Object>> listItem;

	List<? extends Map<String, ?>> dataSoures = null;
	FamilyApplyAdapter adapter = null;
	List<FamilyGsPersonmapping> appliys = null;

	/**
	 * Index of the application whose reply is in flight; it is set when a ReplyAppily is built and
	 * read by myHandler to remove that row, so only one pending reply is tracked at a time.
	 */
	private int currentPosition = -1;
	private boolean backFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_family_apply);
		mBaseActivity = this;
		initViews();
		Bundle bundle = this.getIntent().getExtras();
		loadData(bundle);
	}

	private void initViews() {
		// 返回
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());

		tv_family_numb = (TextView) findViewById(R.id.tv_family_numb);

		lv_apply_list = (ListView) findViewById(R.id.lv_apply_list);
		lv_apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
	}

	private void loadData(Bundle bundle) {
		// Expects an int extra familyNumb, shown as the count, and a string extra appliysJson
		// holding a JSON array of applications.
		tv_family_numb.setText(bundle.getInt("familyNumb") + "");
		appliys = JSONObject.parseArray(bundle.getString("appliysJson"),
				FamilyGsPersonmapping.class);
		dataSoures = getData(appliys, null);
		adapter = new FamilyApplyAdapter(mBaseActivity, dataSoures);
		lv_apply_list.setAdapter(adapter);
	}

	public List<? extends Map<String, ?>> getData(
			List<FamilyGsPersonmapping> familys, String key) {

		listItem = new ArrayList<Map<String, Object>>();
		// Builds one map per application, holding only its fname under applyInfo, in the same
		// order as familys so that row indexes match appliys.
		for (FamilyGsPersonmapping family : familys) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("applyInfo", family.getFname());
			listItem.add(map);
		}
		return listItem;
	}

	public void appilyAccpet(int position) {
		backFlag = false;
		showLoadingView();
		new Thread(new ReplyAppily(position, STATUS_OK)).start();
	}

	public void appilyRefuse(int position) {
		backFlag = false;
		showLoadingView();
		new Thread(new ReplyAppily(position, STATUS_REFUSE)).start();
	}

	class ReplyAppily implements Runnable {

		private int position;
		private String status;

		public ReplyAppily(int position, String status) {
			this.position = position;
			this.status = status;
			currentPosition = position;
		}

		@Override
		public void run() {
			// The reply URL path is fmobilephone/tmobilephone/tidcard/status/ of the chosen
			// application; the raw response goes to myHandler as what 1.
			String result = HttpClientUtil
					.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
							+ "si/family/replyappily/"
							+ appliys.get(position).getFmobilephone() + "/"
							+ appliys.get(position).getTmobilephone() + "/"
							+ appliys.get(position).getTidcard() + "/" + status
							+ "/", null, null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}

	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading view is dismissed for every message, before dispatch.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				replyAppily(msg);
				break;
			default:
				break;
			}
		}

		private void replyAppily(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			// On success, the row is removed from both lists at the same index to keep them
			// aligned; a wserror reply shows a network message, and any other failure shows
			// nothing.
			if (json.getBooleanValue("success")) {
				NormalUtil.showToast(mBaseActivity, R.string.operation);
				dataSoures.remove(currentPosition);
				appliys.remove(currentPosition);
				adapter.notifyDataSetChanged();
			} else if (json.getBooleanValue("wserror")) {
				NormalUtil.showToast(mBaseActivity, R.string.network_error);
			}

		}
	};

	/**
	 * 按钮响应函数
	 */
	class ButtonClick implements android.view.View.OnClickListener {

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

	}

}
