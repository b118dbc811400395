/*
 * Presents a two-pane department picker for appointment registration: the left list holds
 * department groups from getdeptgroup, the right list holds the departments of the chosen group
 * from getdeptlist. Each request runs on a new thread through HttpForPlatformRunnable with a
 * request code, and handleMessage switches on msg.what using the same codes (1 for groups, 2 for
 * departments, 3 for family members). Loading the groups selects the first one and loads its
 * departments. Tapping a department sends its id, name and address, the group name kx, the flags
 * type and sj_ys, and currentFamily to the next booking screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentDeptL1Adapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDepartments  extends  AppointBaseActivity {
	ListView listview1, listview2;
	/**
	 * Department groups parsed in handleMessage case 1; groupOnItemClickListener indexes it by the
	 * clicked row, so it must stay the same list that backs deptXAdapter.
	 */
	private  List<AppointmentDeptXEntity> mDeptX;
	TextView doctor, time,name;
	/**
	 * type and regtype come from the launching intent; kx holds the name of the selected group and
	 * is forwarded as deptXName.
	 */
	String type,regtype,kx;
	Button btn_back;
	/**
	 * Booking mode chosen by the doctor/time tabs: "1" opens SelectDoctorActivity after a
	 * department tap, "2" opens SelectDateActivity.
	 */
	String sj_ys;
	LinearLayout date_or_time;
	private  List<AppointmentDeptL1Entity> mDeptl1s;
	private PopupWindow popupwindow;
	TextView searchEdit;
	/**
	 * Family member chosen in the name popup; it stays null until a row is picked, and that value
	 * is still passed on to later screens.
	 */
	FamilyListEntity currentFamily;
	List<FamilyListEntity> mResarticles;
	RelativeLayout searchLay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yygh_selectdepartments);
		// The doctor tab is the default, matching the state the doctor button's click handler
		// sets.
		sj_ys = "1";
		type = getIntent().getStringExtra("type");
		regtype = getIntent().getStringExtra("regtype");
		// initView must run first because setEvent uses btn_back, both list views and
		// deptL1Adapter, which initView creates.
		initView();
		setEvent();
		// 数据加载
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
						&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
					NormalUtil.showToast(mBaseActivity, R.string.network_error);
		} else {
			initDeptX();
		}
	}
	/**
	 * 获取二级科室信息
	 * 
	 * @param kxdm
	 */
	private void initDeptS(String kxdm) {
		// Requests every department of group kxdm in one page of up to 500 rows; the response
		// comes back as msg.what 2.
		showLoadingView2(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", "0");
		map.put("deptgroup",kxdm);
		map.put("regtype", regtype);
		map.put("deptspell", "");
		map.put("pageindex", "1");
		map.put("pagesize", "500");
		// 启动类型2的线程
		new Thread(
				new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL +"getdeptlist" ,
						map, 2,
						Constants.HTTP_GET, true)).start();
	}
	/**
	 * 获取科系信息
	 */
	private void initDeptX() {
		// The response to this request is handled as msg.what 1, which then chains into initDeptS
		// for the first group.
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("regtype", regtype);
		new Thread(
				new HttpForPlatformRunnable( Constants.HOST_DL_HOSPITAL + "getdeptgroup",
						map, 1,
						Constants.HTTP_GET, true)).start();
	}
	@Override
	public void handleMessage(Message msg) {
		// Every response case hides the loading indicator first, whichever request produced it.
		dismissLoadingView();
		JSONObject json;
		switch (msg.what) {
		case 1: // 获取科系成功
			json = JSON.parseObject(msg.getData().getString("result"));
			if (json.getBooleanValue("success")) {
				// The data array is re-serialized to a string so that Gson can bind it to a typed
				// list via the TypeToken.
				String result = json.getString("data").toString();
				mDeptX=new Gson().fromJson(result, new TypeToken<List<AppointmentDeptXEntity>>(){}.getType());
				if (mDeptX != null && mDeptX.size() > 0) {
					deptXAdapter = new AppointmentDeptXAdapter(mBaseActivity,
							mDeptX);
					listview1.setAdapter(deptXAdapter);
					// Highlights row 0 and immediately loads that group's departments, so the
					// right pane is filled without a tap; kx is set to match.
					deptXAdapter.setSelectedPosition(0);
					initDeptS(mDeptX.get(0).getKsdm());
					kx=mDeptX.get(0).getKsmc();
				} else {
					NormalUtil.showToast(mBaseActivity,"无数据");
				}
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		case 2://获取二级科室信息成功 
			String result = msg.getData().get("result").toString();
			json = JSON.parseObject(result);
			if (json.getBooleanValue("success")) {
				// Rewrites each quoted "id" and "name" key to "deptid" and "deptname" before
				// binding, e.g. {"id":"12","name":"A"} becomes {"deptid":"12","deptname":"A"}, so
				// the values land in the entity's deptid and deptname.
				mDeptl1s = JSON.parseArray(
						json.getString("data").replaceAll("\"id\"", "\"deptid\"").replaceAll("\"name\"", "\"deptname\""),
						AppointmentDeptL1Entity.class);

				// An empty result leaves the previously cleared list in the adapter and only shows
				// a toast.
				if (mDeptl1s.size() > 0) {
					deptL1Adapter.refresh(mDeptl1s);
					deptL1Adapter.setSelectedPosition(0);
				} else {
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
			break;
		case 3:// 获取信息成功
			dismissLoadingView();
			// Parses the family member list and opens the name popup, which reads mResarticles.
			JSONObject retObj3 = JSON.parseObject(msg.getData().getString(
					"result"));

			if (retObj3.getBooleanValue("success")) {
				mResarticles = JSON.parseArray(retObj3
						.getString("data"), FamilyListEntity.class);
				show();
			}
			break;
		}
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		name=(TextView) findViewById(R.id.name);
		date_or_time=(LinearLayout) findViewById(R.id.date_or_time);
		doctor = (TextView) findViewById(R.id.doctor);
		time = (TextView) findViewById(R.id.time);
		doctor.setOnClickListener(mOnClickListener);
		time.setOnClickListener(mOnClickListener);
		searchEdit = (TextView) findViewById(R.id.searchEdit);
		// Only type "1" shows the doctor/time toggle and the doctor search hint.
		if("1".equals(type)){
			searchEdit.setText("输入医生相关搜索信息");
			date_or_time.setVisibility(View.VISIBLE);
		}
		searchLay=(RelativeLayout) findViewById(R.id.searchLay);
		searchLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SelectDepartments.this,SearchActivity1.class);
				intent.putExtra("type", type);
				// Passes the current family selection so the search screen books for the same
				// member.
				intent.putExtra("currentFamily", currentFamily);
				startActivity(intent);
			}
		});
		btn_back = (Button) findViewById(R.id.btn_back);
		listview1 = (ListView) findViewById(R.id.listView1);
		listview2 = (ListView) findViewById(R.id.listview2);
		// The adapter is created here on an empty list and later refreshed with data from
		// handleMessage case 2.
		mDeptl1s = new ArrayList<AppointmentDeptL1Entity>();
		deptL1Adapter = new AppointmentDeptL1Adapter(mBaseActivity,
				mDeptl1s);
	}
	/**
	 * 设置点击事件
	 */
	private void setEvent() {
		btn_back.setOnClickListener(mOnClickListener);
		listview1.setOnItemClickListener(groupOnItemClickListener);
		// The right list gets its adapter at setup, while the left list gets one only after groups
		// arrive in case 1.
		listview2.setAdapter(deptL1Adapter);
		listview2.setOnItemClickListener(childOnItemClickListener);
	}
	/**
	 * 左侧科系类型点击事件
	 */
	private AdapterView.OnItemClickListener groupOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Remembers the tapped group row, moves the highlight to it, and updates kx before its
			// departments load.
			recode = arg2;
			deptXAdapter.setSelectedPosition(recode);
			deptXAdapter.notifyDataSetInvalidated();
			AppointmentDeptXEntity deptX = mDeptX.get(arg2);
			kx = deptX.getKsmc();
			// Clears the right pane immediately so departments of the previous group cannot be
			// tapped while the new request is pending.
			mDeptl1s.clear();
			deptL1Adapter.refresh(mDeptl1s);
			String kxdm=deptX.getKsdm();
			try {
				initDeptS(kxdm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 右侧二级科室点击事件
	 */
	private AdapterView.OnItemClickListener childOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// With type "1" the branch follows sj_ys; a department whose havedoctor is "0" only
			// shows a toast.
			if ("1".equals(type)) {
				if ("1".equals(sj_ys)) {
					// 预约
					if ("0".equals(deptL1Adapter.getItem(position).getHavedoctor())) {
						Toast.makeText(mBaseActivity, "该科室暂无预约信息!", Toast.LENGTH_SHORT).show();
					} else {
						AppointmentDeptL1Entity entity = mDeptl1s.get(position);
						Intent intent = new Intent(mBaseActivity,
								SelectDoctorActivity.class);
						intent.putExtra("deptXName", kx);
						intent.putExtra("deptName", deptL1Adapter.getItem(position)
								.getDeptname());
						intent.putExtra("deptId", deptL1Adapter.getItem(position).getDeptid());
						// Date is sent empty on the doctor-first path, so SelectDoctorActivity
						// requests doctors without a date.
						intent.putExtra("Date", "");
						intent.putExtra("sj_ys", "1");
						intent.putExtra("type", type);
						intent.putExtra("address",deptL1Adapter.getItem(position).getAddress());
						intent.putExtra("currentFamily", currentFamily);
						startActivity(intent);
					}
				
				}
			}
			// Time-first path: the date is picked next, so Regdate and doctorId are sent empty.
			if ("1".equals(type)) {
				if ("2".equals(sj_ys)) {
					// 预约
					if ("0".equals(deptL1Adapter.getItem(position).getHavedoctor())) {
						Toast.makeText(mBaseActivity, "该科室暂无预约信息!", Toast.LENGTH_SHORT).show();
					} else {
						AppointmentDeptL1Entity entity = mDeptl1s.get(position);
						Intent intent = new Intent(mBaseActivity,
								SelectDateActivity.class);
						intent.putExtra("deptXName", kx);
						intent.putExtra("deptName", deptL1Adapter.getItem(position)
								.getDeptname());
						intent.putExtra("deptId", deptL1Adapter.getItem(position).getDeptid());
						intent.putExtra("Regdate", "");
						intent.putExtra("doctorId", "");
						intent.putExtra("sj_ys", "2");
						intent.putExtra("type", type);
						intent.putExtra("address",deptL1Adapter.getItem(position).getAddress());
						intent.putExtra("currentFamily", currentFamily);
						startActivity(intent);
					}
				}
			}
			// Type "2" skips doctor choice and goes straight to date selection, with the fixed
			// literal as both doctor name and id.
			if ("2".equals(type)) {
				if ("0".equals(deptL1Adapter.getItem(position).getHavedoctor())) {
					Toast.makeText(mBaseActivity, "该科室暂无预约信息!", Toast.LENGTH_SHORT).show();
				} else {
					AppointmentDeptL1Entity entity = mDeptl1s.get(position);
					Intent intent = new Intent(mBaseActivity,SelectDateActivity.class);
					intent.putExtra("deptName", deptL1Adapter.getItem(position)
							.getDeptname());
					intent.putExtra("deptId", deptL1Adapter.getItem(position).getDeptid());
					intent.putExtra("doctorName", "平诊");
					intent.putExtra("doctorId", "平诊");
					intent.putExtra("type", type);
					intent.putExtra("address",deptL1Adapter.getItem(position).getAddress());
					intent.putExtra("currentFamily", currentFamily);
					startActivity(intent);
				}
			}
		}
	};
	/**
	 * Position of the last tapped group row; it starts at 0, matching the row selected
	 * automatically in case 1.
	 */
	private int recode = 0;
	/**
	 * 事件处理
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:// 返回
				SelectDepartments.this.finish();
				break;
			case R.id.doctor:
				doctor.setTextColor(getResources()
						.getColor(R.color.texttab_p));
				doctor.setBackgroundResource(R.drawable.btn_ab_dept_p1);
				time.setTextColor(getResources()
						.getColor(R.color.texttab_n));
				time.setBackgroundResource(R.drawable.btn_ab_dept_n1);
				// Switches to doctor-first mode; only the colours and backgrounds of the two tabs
				// change besides this flag.
				sj_ys = "1";
				break;
			case R.id.time:
				time.setTextColor(getResources()
						.getColor(R.color.texttab_p));
				doctor.setBackgroundResource(R.drawable.btn_ab_dept_n1);
				doctor.setTextColor(getResources()
						.getColor(R.color.texttab_n));
				time.setBackgroundResource(R.drawable.btn_ab_dept_p1);
				// Switches to time-first mode, the mirror of the doctor tab case.
				sj_ys = "2";
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 家庭成员
	 */
	void show() {
		// Acts as a toggle: a visible popup is dismissed, otherwise a new one is built and shown
		// below the name view.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		} else {
			initmPopupWindowView();
			popupwindow.showAsDropDown(name, 0,5);
		}
	}
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		WindowManager localWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
		// The popup is one third of the screen width, e.g. 1080 px wide gives 360 px, with height
		// wrapping its rows.
		popupwindow = new PopupWindow(customView,
				localDisplayMetrics.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		// A transparent (colour 0) background drawable is set so that touches outside can dismiss
		// the popup.
		ColorDrawable dw = new ColorDrawable(0);
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
		ListView listview = (ListView) customView.findViewById(R.id.listView);
		NameAdapter nameAdapter = new NameAdapter(mBaseActivity,mResarticles);
		listview.setAdapter(nameAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Picking a row shows the member's username, stores it as currentFamily for later
				// intents, then closes the popup.
				name.setText(mResarticles.get(arg2).getUsername());
				currentFamily =mResarticles.get(arg2);
				popupwindow.dismiss();
			}
		});
	}
	/**
	 * Lists family members by username in the popup; the list is held by reference and never
	 * copied.
	 */
	class NameAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		List<FamilyListEntity> list;

		public NameAdapter(Context context, List<FamilyListEntity> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public FamilyListEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a row only when no recycled view is given; otherwise the old view is reused
			// and just gets the new text.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.groupitem, parent,
						false);
			TextView text = (TextView) convertView.findViewById(R.id.catalog);
			text.setText(getItem(position).getUsername());
			return convertView;
		}
	}
	/**
	 * Created in initView and reused for every group; handleMessage case 2 refreshes it with each
	 * new department list.
	 */
	private AppointmentDeptL1Adapter deptL1Adapter;
	/**
	 * Null until the first successful group response in handleMessage case 1.
	 */
	private AppointmentDeptXAdapter deptXAdapter;
}
