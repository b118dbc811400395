/*
 * Shows the detail rows of one lab record identified by the lrdh extra. Above the list it shows
 * the patient name, item name, check time and the keshi extra. initView fills those views,
 * attaches an adapter over an empty list and starts a GET to listPtLabdetailByLrdh.do with lrdh as
 * jlxh. handleMessage parses the reply's data array twice. It collects the array as
 * HistoryTestInfoEntity rows in mHistoryTestInfo and hands it to the adapter as
 * HistoryTestInfoEntity2 rows for display.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryTestInfoActivity extends BaseActivity {

	private final String TAG = "HistoryTestInfoActivity";

	/**
	 * Collects every parsed HistoryTestInfoEntity row; the adapter displays its own
	 * HistoryTestInfoEntity2 list, not this one.
	 */
	private List<HistoryTestInfoEntity> mHistoryTestInfo;
	private HistoryTestInfoAdapter historytestinfoAdapter;
	private ListView list_historytestinfo;
	Button btn_back;
	TextView tv_title, name, jcxm, data, bgly;
	String lrdh, username, lrname, lrchecktime, lrdapart, jcxmmc, keshi;
	/**
	 * pageNumber grows by one for each reply that carries rows.
	 */
	private int pageNumber, pageSize, count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zb_historytest_info);
		// Each extra is null when absent, and setText then leaves that field blank.
		keshi=getIntent().getStringExtra("keshi");
		lrdh = getIntent().getStringExtra("lrdh");
		username = getIntent().getStringExtra("username");
		lrname = getIntent().getStringExtra("lrname");
		lrchecktime = getIntent().getStringExtra("lrchecktime");
		lrdapart = getIntent().getStringExtra("lrdapart");
		jcxmmc = getIntent().getStringExtra("jcxmmc");

		initView();
	}

	private void initView() {
		mHistoryTestInfo = new ArrayList<HistoryTestInfoEntity>();

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = ((TextView) findViewById(R.id.tv_title));
		name = (TextView) findViewById(R.id.name);
		jcxm = (TextView) findViewById(R.id.jcxm);
		data = (TextView) findViewById(R.id.data);
		bgly = (TextView) findViewById(R.id.bgly);
		name.setText(username);
		jcxm.setText(jcxmmc);
		data.setText(lrchecktime);
		bgly.setText(keshi);
		list_historytestinfo = (ListView) findViewById(R.id.list_historytestinfo);
		// The adapter gets its own empty list, separate from mHistoryTestInfo, because it renders
		// HistoryTestInfoEntity2 rows.
		historytestinfoAdapter = new HistoryTestInfoAdapter(mBaseActivity, new ArrayList<HistoryTestInfoEntity2>());
		list_historytestinfo.setAdapter(historytestinfoAdapter);

		// 初始化加载所有数据
		showLoadingView();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("jlxh", lrdh);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS_YF
				+ "listPtLabdetailByLrdh.do", paramsMap, 1,
				Constants.HTTP_GET, false)).start();

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Dismissed before parsing, so a reply with success false still clears the loading
			// view.
			dismissLoadingView();
			Bundle b1 = msg.getData();
			Log.d(TAG, b1.getString("result"));
			JSONObject retObj1 = JSON.parseObject(b1.getString("result"));
			if (retObj1.getBooleanValue("success")) {
				List<HistoryTestInfoEntity> mResarticles = JSON
						.parseArray(retObj1.getString("data"),
								HistoryTestInfoEntity.class);
				if (mResarticles != null) {
					mHistoryTestInfo.addAll(mResarticles);
				}
				// The same data string is parsed again into the adapter's row type. An empty or
				// missing array leaves the adapter with an empty list.
				historytestinfoAdapter.refresh(JSON.parseArray(retObj1.getString("data"), HistoryTestInfoEntity2.class));
				if (mResarticles == null || mResarticles.size() == 0) {
					Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Counts the replies that returned rows; for example, after two non-empty
					// replies pageNumber is 2.
					pageNumber++;
				}
				Log.d(TAG, "count:" + list_historytestinfo.getCount());

			}
		}
	}

}
