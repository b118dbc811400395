/*
 * Shows the details of one visit: a date, an illness, two labelled buttons and two lists. When
 * either network check passes, onCreate reads the "jzxh" extra into patient, shows the loading
 * view and starts a GET request on a new thread; otherwise it only shows a toast. The reply
 * reaches handleMessage under code 1, where information() parses it and stores the decoded object
 * in the particulars field. handleMessage then reads that field straight away to fill the views,
 * so information() must run first.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Cost;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Particulars;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.ParticularsInformation;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.MyListView;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 看病资料页面
 */
public class SeeDoctorInformationActivity extends BaseActivity {

	/**
	 * Container that becomes visible only together with the date, when the reply carries a
	 * non-empty diagnosis time.
	 */
	FrameLayout xm_jzxq_xt;
	private TextView date;
	private TextView illness;
	private Button ys;
	private Button ks;
	private MyListView lv1;
	private MyListView lv2;
	private String patient;
	private Button back;
	private Particulars particulars;
	private List<ParticularsInformation> parInformationList;
	private List<Cost> costList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_jzxq_list);
		initView();

		// Either check passing is enough; when both fail, no request is made and the views keep
		// their layout defaults.
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			// Must run before initHttps, because it sets patient, which becomes the request's only
			// parameter.
			initData();
			showLoadingView();
			initHttps();
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}

	private void initData() {
		if (getIntent().getStringExtra("jzxh") != null
				&& !"".equals(getIntent().getStringExtra("jzxh"))) {
			patient = getIntent().getStringExtra("jzxh");
		} else {
			// A missing or empty extra becomes a single space, so the "jzxh" parameter is never
			// null or empty.
			patient = " ";
		}

	}

	private void initHttps() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("jzxh", patient);
		// Request code 1 is the value handleMessage switches on to parse this reply.
		new Thread(
				new HttpForPlatformRunnable(Constants.Address
						+ "getMzJzlsByBrbh.do", map, 1, Constants.HTTP_GET,
						true)).start();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		xm_jzxq_xt = (FrameLayout) findViewById(R.id.xm_jzxq_xt);
		date = (TextView) findViewById(R.id.xm_jzxq_date);
		illness = (TextView) findViewById(R.id.xm_jzxq_illness);
		ys = (Button) findViewById(R.id.xm_jzxq_ys);
		ks = (Button) findViewById(R.id.xm_jzxq_ks);
		lv1 = (MyListView) findViewById(R.id.xm_xzxq_lv1);
		lv2 = (MyListView) findViewById(R.id.xm_xzxq_lv2);
		back = (Button) findViewById(R.id.xm_information_back);
		back.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xm_information_back:// 返回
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
			information(msg);
			// If the reply failed, particulars keeps its earlier value, which is null on the first
			// reply, and nothing below runs.
			if (particulars != null && !"".equals(particulars)) {
				// Each text field is shown only when it is non-null and non-empty; otherwise its
				// view keeps whatever the layout set.
				if (particulars.getZdsj() != null
						&& !"".equals(particulars.getZdsj())) {
					date.setText(particulars.getZdsj());
					date.setVisibility(View.VISIBLE);
					xm_jzxq_xt.setVisibility(View.VISIBLE);
				}

				if (particulars.getZdmc() != null
						&& !"".equals(particulars.getZdmc())) {
					illness.setText(particulars.getZdmc());
				}

				if (particulars.getYgxm() != null
						&& !"".equals(particulars.getYgxm())) {
					ys.setText(particulars.getYgxm());
					ys.setVisibility(View.VISIBLE);
				}
				if (particulars.getKsmc() != null
						&& !"".equals(particulars.getKsmc())) {
					ks.setText(particulars.getKsmc());
					ks.setVisibility(View.VISIBLE);
				}

				// A null or empty cost list hides lv2 instead of attaching an empty adapter; lv1
				// follows the same rule below for the prescription list.
				if (particulars.getMzczs() != null
						&& particulars.getMzczs().size() > 0) {
					lv2.setVisibility(View.VISIBLE);
					costList = particulars.getMzczs();
					lv2.setAdapter(new FNameAdapter(costList));
				} else {
					lv2.setVisibility(View.GONE);
				}

				if (particulars.getMzcfs() != null
						&& particulars.getMzcfs().size() > 0) {
					lv1.setVisibility(View.VISIBLE);
					parInformationList = particulars.getMzcfs();
					lv1.setAdapter(new YNameAdapter(parInformationList));
				} else {
					lv1.setVisibility(View.GONE);
				}

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 处理得到的信息
	 */
	private void information(Message msg) {
		dismissLoadingView();
		// fastjson's getBooleanValue returns false when "success" is absent, so such a reply takes
		// the toast branch.
		JSONObject retObj = JSON.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {

			String json = retObj.getString("data").toString();
			Gson gson = new Gson();
			Type type_Information = new TypeToken<Particulars>() {
			}.getType();
			// Gson decodes the "data" text into a Particulars; the nested lists read later by
			// handleMessage come from this same object.
			particulars = gson.fromJson(json, type_Information);

		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}

	}

	/**
	 * 适配器
	 */
	class YNameAdapter extends BaseAdapter {
		/**
		 * Holds the adapter's own reference to the list it was built with, which is separate from
		 * the activity field of the same name.
		 */
		List<ParticularsInformation> parInformationList = null;

		YNameAdapter(List<ParticularsInformation> parInformationList) {
			this.parInformationList = parInformationList;
		}

		@Override
		public int getCount() {
			return parInformationList.size();
		}

		@Override
		public Object getItem(int position) {
			return parInformationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is never used.
			View view = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.xm_jzxq_list_item, null);
			TextView ywmc = (TextView) view.findViewById(R.id.jzxq_item_name);
			TextView gytj = (TextView) view.findViewById(R.id.jzxq_item_kf);
			TextView ypyf = (TextView) view.findViewById(R.id.jzxq_item_yf);
			TextView ycsl = (TextView) view.findViewById(R.id.jzxq_item_sl);
			ParticularsInformation par = parInformationList.get(position);
			// Fills one prescription row with four fields: the name, getGytj, getYpyf and getYcsl,
			// each in its own TextView.
			ywmc.setText(par.getYpmc());
			gytj.setText(par.getGytj());
			ypyf.setText(par.getYpyf());
			ycsl.setText(par.getYcsl());
			return view;
		}

	}

	/**
	 * Adapter for the cost list; each row shows only the Fymc text of one Cost.
	 */
	class FNameAdapter extends BaseAdapter {
		private List<Cost> costList = null;

		FNameAdapter(List<Cost> costList) {
			this.costList = costList;
		}

		@Override
		public int getCount() {
			return costList.size();
		}

		@Override
		public Object getItem(int position) {
			return costList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.xm_jzxq_list_item2, null);
			TextView fymc = (TextView) view.findViewById(R.id.jzxq_item2_name);
			Cost cost = costList.get(position);
			fymc.setText(cost.getFymc());

			return view;
		}

	}

}
