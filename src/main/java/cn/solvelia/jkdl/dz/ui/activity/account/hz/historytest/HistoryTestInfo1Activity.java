/*
 * Shows the detail rows of one lab-test record. The record arrives as a serialized
 * HistoryTestInfoEntity1 under the intent extra "vo", and its JYMD and LRCHECKTIME fill a list
 * header. Its ID is sent as parameter jlxh to listPtLabdetailByLrdh.do on a background thread.
 * handleMessage parses the JSON reply into HistoryTestInfoEntity2 rows, appends them to
 * mHistoryTestInfo and passes that list to the adapter. onCreate must read vo before calling
 * initView, because initView dereferences it at once.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class HistoryTestInfo1Activity extends BaseActivity {

	private final String TAG = "HistoryTestInfoActivity";

	/**
	 * Backing list handed to the adapter by reference; it is filled only in handleMessage.
	 */
	private List<HistoryTestInfoEntity2> mHistoryTestInfo;
	private HistoryTestInfoAdapter historytestinfoAdapter;
	private ListView list_historytestinfo;
	HistoryTestInfoEntity1 vo;
	View header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historytest_infolist);
		vo=(HistoryTestInfoEntity1) getIntent().getSerializableExtra("vo");
		initView();
	}

	private void initView() {
		mHistoryTestInfo = new ArrayList<HistoryTestInfoEntity2>();
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header=mLayoutInflater.inflate(R.layout.historytest_info1, null);
		((TextView) header.findViewById(R.id.text1)).setText(vo.JYMD);
		((TextView) header.findViewById(R.id.text2)).setText(vo.LRCHECKTIME);
		
		list_historytestinfo = (ListView) findViewById(R.id.list_historytest);
		// The header is added before setAdapter, so it sits above the rows and is included in the
		// ListView count logged after a reply.
		list_historytestinfo.addHeaderView(header);
		historytestinfoAdapter = new HistoryTestInfoAdapter(mBaseActivity,	mHistoryTestInfo);
		list_historytestinfo.setAdapter(historytestinfoAdapter);

		// The loading view is dismissed in handleMessage's case 1, the same number passed to the
		// runnable below.
		showLoadingView();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("jlxh", vo.ID);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS_YF + "listPtLabdetailByLrdh.do"
				, paramsMap, 1, Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Dismissed first, so the loading view goes away even when success is false and
			// nothing else happens.
			dismissLoadingView();
			Bundle b1 = msg.getData();
			Log.d(TAG, b1.getString("result"));
			JSONObject retObj1 = JSON.parseObject(b1.getString("result"));

			if (retObj1.getBooleanValue("success")) {

				List<HistoryTestInfoEntity2> mResarticles = JSON
						.parseArray(retObj1.getString("data"),
								HistoryTestInfoEntity2.class);

				if (mResarticles != null) {
					// Rows are appended, not replaced. refresh keeps this list only when it is
					// non-empty; an empty list makes the adapter switch to a new empty list of its
					// own.
					mHistoryTestInfo.addAll(mResarticles);
				}
				historytestinfoAdapter.refresh(mHistoryTestInfo);

				if (mResarticles == null || mResarticles.size() == 0) {
					Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT)
							.show();
				}

				Log.d(TAG, "count:" + list_historytestinfo.getCount());

			}
		}
	}

}
