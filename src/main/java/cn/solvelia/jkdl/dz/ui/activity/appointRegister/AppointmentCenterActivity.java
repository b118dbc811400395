/*
 * Lists one person's appointment orders for a date range and lets them cancel current ones.
 * onCreate sets the default range and wires the views through initWidget, then initDate sends the
 * person's ID card number with the range to the hospital's order-list endpoint on a background
 * thread. Replies come back through handleMessage: case 1 goes to getRecords and case 2 to
 * doCancel. These match the numbers 1 (list) and 2 (cancel) given to each HttpForPlatformRunnable.
 * getRecords splits the orders into a current list and a closed list, and a successful cancel runs
 * initDate again. startStr and endStr are shared by the date pickers, the search button and
 * initDate, and curIndex remembers which tab is shown across reloads.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.ScreenInfo;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.WheelMain;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentOrderAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 预约中心：按日期范围查询挂号订单，分为当前预约和已关闭预约两个列表，并可取消订单 */
public class AppointmentCenterActivity extends BaseActivity {
	/**
	 * Log tag used when doCancel logs the raw cancel reply.
	 */
	private static final String TAG = LogUtil.makeLogTag(AppointmentCenterActivity.class);
	public static final int FROM_INTENT_HEALTHRECORD = 1;
	public static final int FROM_INTENT_APPOINT = 2;
	
	private ListView lv_order;
	/**
	 * Replaced by a new list on every successful load, and orderCancel looks orders up in it by
	 * position, so a position is only valid against the list from the latest reply.
	 */
	private List<AppointmentOrderEntity> orderEntities;
	private AppointmentOrderAdapter orderAdapter;
	
	private ListView lv_order_closed;
	private List<AppointmentOrderEntity> orderClosedEntities;
	private AppointmentOrderAdapter orderClosedAdapter;
	private RelativeLayout rl_empty;
	
	/**
	 * 0 means the current-orders tab is shown and 1 means the closed tab; the tab listener writes
	 * it and getRecords reads it to restore the tab after a reload.
	 */
	int curIndex=0;

	private TextView tvStartDate;
	private TextView tvEndDate;
	private ImageButton btnSearch;
	WheelMain wheelMain;//日期时间滚动控件 
	RadioButton radio_yyrecord;//当前预约记录
	RadioButton radio_canceled;//已关闭预约记录

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_center);
		// The range starts at a fixed early day and ends today, both in the yyyy-MM-dd pattern
		// that getDate parses back.
		startStr = "2015-01-01";	
		endStr  = DateUtil.dateFormate(new Date(), "yyyy-MM-dd");

		initWidget();
		// Without a network connection or an ID card number no request is sent, so both lists stay
		// as the empty lists created in initWidget.
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity) || SystemInfoUtil.isWifiNetWork(mBaseActivity)) {//有网络，读取订单
			if(!StringUtil.isEmpty(getCurrentPersonEntity().getIdCard())){	//能够取到身份证			
				initDate(getCurrentPersonEntity().getIdCard());//初始化定单信息
			}else{
				NormalUtil.showToast(mBaseActivity, "你的身份证为空，无法查询");
			}
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}

	}

	
	    /** 查询订单列表 */
	    private void initDate(String id) {
			// The loading view is dismissed only in getRecords, when the list reply arrives.
			showLoadingView();
			       //查询历史挂号信息记录
			        Map<String,String> map = new HashMap<String, String>();
			        map.put("id", id);
			        map.put("bdate", startStr);
			        map.put("edate", endStr);
					// The network call runs off the UI thread; its reply comes back as case 1 in
					// handleMessage.
					new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL+"getuserorderlist", map, 1, Constants.HTTP_GET,false)).start();			
	    }
		/** 切换显示的订单列表*/
	    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int rbId) {
				// Both lists are hidden first, so only the list for the checked tab ends up
				// visible.
				lv_order.setVisibility(View.GONE);
				lv_order_closed.setVisibility(View.GONE);
				switch (rbId) {
				case R.id.radio_yyrecord:
					// The empty view follows the size of the selected list only. For example, 3
					// current orders and 0 closed ones hide it on the first tab and show it on the
					// second.
					if(orderEntities.size()>0){//不为空状态
						rl_empty.setVisibility(View.INVISIBLE);
					}else{//为空状态
						rl_empty.setVisibility(View.VISIBLE);
					}
					lv_order.setVisibility(View.VISIBLE);
					curIndex=0;
					break;
				case R.id.radio_canceled:
					if(orderClosedEntities.size()>0){//不为空状态
						rl_empty.setVisibility(View.INVISIBLE);
					}else{//为空状态
						rl_empty.setVisibility(View.VISIBLE);
					}
					lv_order_closed.setVisibility(View.VISIBLE);
					curIndex=1;
					break;
		
				default:
					break;
				}
			}
		};
		/**
		 * Holds every parsed order from the last successful reply before they are split into the
		 * two lists.
		 */
		private List<AppointmentOrderEntity> orderAllEntities = new ArrayList<AppointmentOrderEntity>();

	    
		private void initWidget() {

			View v = findViewById(R.id.btn_back);
			v.setOnClickListener(mOnClickListener);
					
			lv_order = (ListView) findViewById(R.id.lv_order);
			// Starts empty, so the adapter and the tab listener have a list to work with before
			// the first reply.
			orderEntities = new ArrayList<AppointmentOrderEntity>();
			orderAdapter = new AppointmentOrderAdapter(this, orderEntities);
			lv_order.setAdapter(orderAdapter);
					
			lv_order_closed = (ListView) findViewById(R.id.lv_order_closed);
			orderClosedEntities = new ArrayList<AppointmentOrderEntity>();
			orderClosedAdapter = new AppointmentOrderAdapter(this, orderClosedEntities);
			lv_order_closed.setAdapter(orderClosedAdapter);			
			rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
			
			RadioGroup rg=(RadioGroup)findViewById(R.id.radiogroup);
			rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
			
			radio_yyrecord=(RadioButton)findViewById(R.id.radio_yyrecord);
			radio_canceled=(RadioButton)findViewById(R.id.radio_canceled);
			
			//刷新
			findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!StringUtil.isEmpty(getCurrentPersonEntity().getIdCard())){	//能够取到身份证
						initDate(getCurrentPersonEntity().getIdCard());//初始化定单信息
					}else{
						NormalUtil.showToast(mBaseActivity, "你的身份证为空，无法查询");
					}												
				}
			});
			tvStartDate = (TextView) findViewById(R.id.et_start_date);
			tvEndDate = (TextView) findViewById(R.id.et_end_date);
			btnSearch = (ImageButton) findViewById(R.id.btn_search);
			
			//初始化日期选择器参数
			tvStartDate.setText(startStr);
			tvEndDate.setText(endStr);


			tvStartDate.setText(startStr);
			tvEndDate.setText(endStr);

			// Each date field gets its own listener, and its type decides which bound the picker
			// edits.
			tvStartDate.setOnClickListener(new SeletDateListener(SeletDateListener.TYPE_START));// 添加事件
			tvEndDate.setOnClickListener(new SeletDateListener(SeletDateListener.TYPE_END));// 添加事件
			
			btnSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						//开始日期的时间比系统时间大
						if(getDate(startStr).getTime() > System.currentTimeMillis()) {
							Toast.makeText(AppointmentCenterActivity.this, "开始日期不要大于今天", Toast.LENGTH_SHORT).show();
						}else if (getDate(startStr).getTime() > getDate(endStr).getTime()) {
							Toast.makeText(AppointmentCenterActivity.this, "开始日期不要大于结束日期", Toast.LENGTH_SHORT).show();
						}else if(!StringUtil.isEmpty(getCurrentPersonEntity().getIdCard())){	//能够取到身份证
							initDate(getCurrentPersonEntity().getIdCard());//初始化定单信息
						}else{
							NormalUtil.showToast(mBaseActivity, "你的身份证为空，无法查询");
						}
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});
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


		    /** flag为1时重新查询订单 */
		    @Override
		    protected void onNewIntent(Intent intent) {
		        super.onNewIntent(intent);
		        // Only a flag extra of 1 reloads the orders; a missing extra reads as 0 and does
		        // nothing.
		        if (intent.getIntExtra("flag", 0)==1) {
		        	initDate(getCurrentPersonEntity().getIdCard());
		        }
		    }

			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {


			}

			@Override
			public void handleMessage(Message msg) {
				// The case number is the code that was passed to the runnable that sent the
				// request.
				switch (msg.what) {
				case 1:	
					getRecords(msg);//获取挂号记录                     
					break;
				case 2:
					doCancel(msg);
					break;
				default:
					break;
				}
			}
			
			
			
			/*
			 * 解析挂号记录并按状态分到两个列表
			 */
			private void getRecords(Message msg) {				
				// The loading view is dismissed before parsing, so it also goes away when the
				// reply reports failure.
				dismissLoadingView();
				JSONObject json = JSONObject.parseObject(msg.getData().get("result").toString());
				if (json.getBooleanValue("success")) {
					// New lists are built on every load so that orders from an earlier query don't
					// pile up.
					orderEntities = new ArrayList<AppointmentOrderEntity>();
					orderClosedEntities =  new ArrayList<AppointmentOrderEntity>();

					orderAllEntities= JSONObject.parseArray(json.getString("data"), AppointmentOrderEntity.class);
					
					for (AppointmentOrderEntity orderEntity : orderAllEntities) {
						// Orders in state 101, 102 or 300 go to the current list and every other
						// state goes to the closed list. For example, states 101, 300 and 200 give
						// two current orders and one closed order.
						if(orderEntity.getState().equals("101")||orderEntity.getState().equals("102")||orderEntity.getState().equals("300")){//正常挂号状态
							orderEntities.add(orderEntity);
						}else{
							orderClosedEntities.add(orderEntity);
						}
					}
					
					// refresh hands the adapters the new lists, because the lists they were built
					// with have been replaced.
					orderAdapter.refresh(orderEntities);
					orderClosedAdapter.refresh(orderClosedEntities);
					// curIndex keeps the tab the user last chose across reloads. The group listener
					// picks the visible list and the empty view; it is called again here because a
					// tab that stays checked does not call it.
					if(curIndex==0){//显示第一页
						radio_yyrecord.setChecked(true);
					}else{
						radio_canceled.setChecked(true);
					}
					mOnCheckedChangeListener.onCheckedChanged(null, curIndex==0 ? R.id.radio_yyrecord : R.id.radio_canceled);
				} else {
					// On failure the server's message is shown and both lists keep what they
					// showed before.
					NormalUtil.showToast(mBaseActivity, json.getString("msg"));
				}
			}

			private void doCancel(Message msg) {

				String result = msg.getData().get("result").toString();
				JSONObject json = JSONObject.parseObject(result);
				
				// The raw reply is logged before checking its success field.
				Log.i(TAG, result);
				if (json.getBoolean("success")) {//成功刷新页面				
					Toast.makeText(AppointmentCenterActivity.this, "取消审核中...", Toast.LENGTH_SHORT).show();
					// A successful cancel reloads the list with the current date range, so the
					// order's new state and its list come from the server.
					initDate(getCurrentPersonEntity().getIdCard());
				} else {
					NormalUtil.showToast(mBaseActivity, json.getString("msg"));
				}
			}


		/**
		 * 订单取消
		 * 状态为300时提示退号，确认后调用后台取消接口
		 * @param position
		 */
		public void orderCancel(final int position) {
			// position indexes orderEntities, so it must come from the current-orders list. State
			// 300 only changes the dialog's message; the request that both branches send is built
			// the same way.
			if("300".equals(orderEntities.get(position).getState())) {
				new AlertDialog.Builder(AppointmentCenterActivity.this).setMessage(R.string.appointment_cancel_backnumber).setTitle(R.string.prompt).setPositiveButton(
					R.string.confirm,
					new DialogInterface.OnClickListener()  {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(mBaseActivity, "退号操作接口未完善！", Toast.LENGTH_LONG).show();
	
							Map<String, String> map = new HashMap<String, String>();
							// The request carries the order id, the person's ID card number and
							// the patient id, name and phone from the selected order.
							map.put("id", orderEntities.get(position).getId());
							map.put("Idcardno", getCurrentPersonEntity().getIdCard());//身份证号
							map.put("Patientid", orderEntities.get(position).getPatientid());
							map.put("Patientname", orderEntities.get(position).getPatientname());
							map.put("Tel",orderEntities.get(position).getTel());
							map.put("Flag","201");
							map.put("pouser", "");
							// The cancel reply comes back as case 2 in handleMessage and is
							// handled by doCancel.
							new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "cancelorder", map, 2,
									Constants.HTTP_GET, false)).start();
							
							
							   
						}
					}).setNegativeButton(
					R.string.cancel, null).create().show();
					
			} else {
				new AlertDialog.Builder(AppointmentCenterActivity.this).setMessage(R.string.appointment_cancel_alert).setTitle(R.string.prompt).setPositiveButton(
					R.string.confirm,
					new DialogInterface.OnClickListener()  {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//提交取消请求
							Map<String, String> map = new HashMap<String, String>();
							// This is the same cancel request as in the state 300 branch, sent
							// after confirming the general cancel message.
							map.put("id", orderEntities.get(position).getId());
							map.put("Idcardno", getCurrentPersonEntity().getIdCard());//身份证号
							map.put("Patientid", orderEntities.get(position).getPatientid());
							map.put("Patientname", orderEntities.get(position).getPatientname());
							map.put("Tel",orderEntities.get(position).getTel());
							map.put("Flag","201");
							map.put("pouser", "");
							new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "cancelorder", map, 2,
									Constants.HTTP_GET, false)).start();
							
							   
						}
					}).setNegativeButton(R.string.cancel, null).create().show();	
			}
	
		}
		 /**
		  * getDate uses this format for every range check and for seeding the date picker.
		  */
		 DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		/**
		 * 解析yyyy-MM-dd格式的日期
		 */

		public Date getDate(String s) throws ParseException {
			// Throws ParseException when the text doesn't start with a date in this pattern. The
			// search aborts in that case, and the picker falls back to today.
			return dateFormat.parse(s);
		}
			/**
			 * Read by initDate when it builds the query, and written only by onCreate and the
			 * picker's confirm button.
			 */
			public String startStr =""; // 开始日期
			public String endStr = "";   // 结束日期	


		/**
		 * Opens a date-wheel dialog seeded from the bound chosen by type, and writes the confirmed
		 * date back to that bound's text field and string.
		 */
		private class SeletDateListener implements View.OnClickListener {
			
			public static final int TYPE_START = 1;
			public static final int TYPE_END = 2;
			
			private int type;
			public SeletDateListener(int type) {
				this.type = type;
			}

			@Override
			public void onClick(View v) {
				// A fresh picker view and WheelMain are built on each click, and the shared
				// wheelMain field is overwritten so the confirm button reads this dialog's wheels.
				View timepickerview = getLayoutInflater().inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(AppointmentCenterActivity.this);
				wheelMain = new WheelMain(timepickerview, false);
				wheelMain.screenheight = screenInfo.getHeight();
			
				Calendar calendar = Calendar.getInstance();
				switch (type) {
				case TYPE_START:
					try {
						// When the stored bound can't be parsed, the picker starts at today
						// instead.
						calendar.setTimeInMillis(getDate(startStr).getTime());
					} catch (ParseException e) {
						calendar.setTimeInMillis(new Date().getTime());
						e.printStackTrace();
					}
					break;
				case TYPE_END:
					try {
						calendar.setTimeInMillis(getDate(endStr).getTime());
					} catch (ParseException e) {
						calendar.setTimeInMillis(new Date().getTime());
						e.printStackTrace();
					}
					break;
				}
				
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based and is passed on unchanged to initDateTimePicker.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(year, month, day);
	
				new AlertDialog.Builder(AppointmentCenterActivity.this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (type) {
						case TYPE_START:
							// Confirming only updates the bound; no query runs until search or
							// refresh is pressed.
							tvStartDate.setText(wheelMain.getTime());
							startStr = wheelMain.getTime();
							
							break;
						case TYPE_END:
							tvEndDate.setText(wheelMain.getTime());
							endStr = wheelMain.getTime();						

							break;
						}											
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancelling the dialog leaves both the field and its stored bound unchanged.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}

		}
		
}
