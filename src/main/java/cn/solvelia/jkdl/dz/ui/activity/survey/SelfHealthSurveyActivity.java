/*
 * Shows a menu of self-measurement buttons, and each button opens the matching chart activity. The
 * screen also holds an appointment flow. HttpThread posts a form to the business server off the UI
 * thread and hands the raw JSON reply to myHandler. myHandler's check method parses that reply,
 * stores the first appointment's details in the activity's fields, sets the flag bzw, and shows or
 * hides the notice and booking views to match.
 */
package cn.solvelia.jkdl.dz.ui.activity.survey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.AppJzWsyy;
import cn.solvelia.jkdl.dz.model.ViewJmyyKyyxx;
import cn.solvelia.jkdl.dz.ui.adapter.JmyyMainAdapter;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The back button and the hardware back key both end the activity, so no screen is kept on the
 * stack when a chart is opened and closed.
 */
public class SelfHealthSurveyActivity extends BaseActivity {
	private final static String TAG = LogUtil.makeLogTag(SelfHealthSurveyActivity.class);
	private TextView tv_title;
	private Button btn_back;
	private Button btn_app;
	/**
	 * The user number, card number and real name are read from the logged-in member in onCreate,
	 * so getCurrentMember must already return a member by then.
	 */
	private String curtUsid;
	private String curtCardid;
	private String curtName;
	private Button btn_jmyy_yy;
	private JmyyMainAdapter jmyymainAdapter;
	/**
	 * Holds the bookable slots parsed from list3, and is replaced by a new list each time the
	 * server offers a new booking.
	 */
	private List<ViewJmyyKyyxx> kyyxxlist = new ArrayList<ViewJmyyKyyxx>();
	/* 显示预约可预约信息 */
	private ListView list_jmyy_kyyxx;
	/** 提示信息 **/
	TextView textview_tx;
	RelativeLayout rl_bottom;
	TextView textview_ymxx;
	LinearLayout ll_bt;
	LinearLayout ll_tt;

	String wjzym;
	SimpleAdapter adapter = null;
	String yyrq1;
	String payflag1;

	/**
	 * These fields are filled by check from the first appointment record in the reply, whichever
	 * branch it takes.
	 */
	String wsyyhm;
	String querytime;
	String yydm;
	String yfsb;
	String ymmc;
	String cardid;
	String jzfy;
	String yyrq;
	String yymc;
	String yyrqnew;
	List<String> listItemID = new ArrayList<String>();
	List<Integer> listItemZc = new ArrayList<Integer>();
	List<String> listItemYmmc = new ArrayList<String>();
	int responseFlag = 0;
	/**
	 * Set by check to "1" when some bookable vaccines are not yet in the appointment, "0" when the
	 * appointment covers them, and "2" when there is no appointment and new slots are offered.
	 */
	String bzw = "2";
	/**
	 * Counts the vaccines that are bookable but missing from the existing appointment, and is
	 * shown in the notice text.
	 */
	int len;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_main);
		// The member is read before initWidget, because the click listener and the handler later
		// rely on these values.
		curtUsid = this.getCurrentMember().getStuNumber();
		curtCardid = this.getCurrentMember().getCardNumber();
		curtName = this.getCurrentMember().getRealName();
		initWidget();
		initData();
	}

	private void initData() {
	}

	/**
	 * Every button shares the one listener, which tells them apart by view id.
	 */
	private void initWidget() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		Button btn_bg = (Button) this.findViewById(R.id.btn_bg);
		btn_bg.setOnClickListener(mOnClickListener);
		Button btn_bp = (Button) this.findViewById(R.id.btn_bp);
		btn_bp.setOnClickListener(mOnClickListener);
		Button btn_bw = (Button) this.findViewById(R.id.btn_bw);
		btn_bw.setOnClickListener(mOnClickListener);
		Button btn_bmi = (Button) this.findViewById(R.id.btn_bmi);
		btn_bmi.setOnClickListener(mOnClickListener);
		Button btn_height = (Button) this.findViewById(R.id.btn_height);
		btn_height.setOnClickListener(mOnClickListener);
		Button btn_tape = (Button) this.findViewById(R.id.btn_tape);
		btn_tape.setOnClickListener(mOnClickListener);
		Button btn_step = (Button) this.findViewById(R.id.btn_step);
		btn_step.setOnClickListener(mOnClickListener);
		Button btn_spo2 = (Button) this.findViewById(R.id.btn_spo2);
		btn_spo2.setOnClickListener(mOnClickListener);
		Button btn_ecg = (Button) this.findViewById(R.id.btn_ecg);
		btn_ecg.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			// Each measurement id opens its own chart activity and passes no extras; the BMI
			// button opens the fat chart.
			switch (v.getId()) {
			case R.id.btn_back:
				SelfHealthSurveyActivity.this.finish();
				break;
			case R.id.btn_bg:
				intent = new Intent(SelfHealthSurveyActivity.this, DvBgChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_bp:
				intent = new Intent(SelfHealthSurveyActivity.this, DvBpChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_bw:
				intent = new Intent(SelfHealthSurveyActivity.this, DvBwChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_height:
				intent = new Intent(SelfHealthSurveyActivity.this, DvHeightChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_bmi:
				intent = new Intent(SelfHealthSurveyActivity.this, DvFatChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_spo2:
				intent = new Intent(SelfHealthSurveyActivity.this, DvSpo2ChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_tape:
				intent = new Intent(SelfHealthSurveyActivity.this, DvTapeChartActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_step:
				intent = new Intent(SelfHealthSurveyActivity.this, DvStepChartActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_ecg:
				intent = new Intent(SelfHealthSurveyActivity.this, DvEcgChartActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here and then calling super still returns super's result, so the key event is
		// reported the same way as before.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs a single request on whatever thread executes it, and sends the response body to
	 * myHandler under the message code it was given.
	 */
	class HttpThread implements Runnable {
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum, mHttpType;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			// 0 = GET, otherwise POST
			mHttpType = 1;
		}

		@Override
		public void run() {
			// The constructor always sets a non-zero type, so the POST branch runs and the
			// parameter map is sent; the GET branch would drop the map.
			String result;
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS
						+ mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
						+ mWsdlUrl, mParamsMap, null);

			}
			// A handle number of 0 means fire and forget, and no message is posted, so the loading
			// view is not dismissed by the handler.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * The handler is bound to the thread that creates the activity, so check touches views on the
	 * UI thread even though HttpThread ran elsewhere.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

		// 定义处理信息的方法
		@Override
		public void handleMessage(Message msg) {
			// The loading view is dismissed for every message, even for codes other than 1 that
			// are otherwise ignored.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				check(msg);
				break;
			default:
				break;
			}
		}

		// Branches on yyjlflag. If it is true the user already has an appointment, and the rest
		// depends on return and on how many vaccine names each side lists. If it is false the
		// reply is either a network error or a list of new bookable slots.
		private void check(Message msg) {
			Bundle b = msg.getData();
			// The reply must carry a "result" string, and it must parse as a JSON object for the
			// keys below to be read.
			String result = b.get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// getBoolean returns a boxed value that is unboxed here, whereas getBooleanValue in
			// the else branch reads a missing key as false.
			boolean yyjlflag = json.getBoolean("yyjlflag");
			if (yyjlflag) {
				List<AppJzWsyy> appjzwsjjlist = JSONObject.parseArray(json.getString("list"),
						AppJzWsyy.class);
				// Only the first record of list is used by any later branch.
				appjzwsjjlist.get(0).getWsyyhm().toString();
				appjzwsjjlist.get(0).getHosid();
				appjzwsjjlist.get(0).getYfsb();
				appjzwsjjlist.get(0).getKssj();
				appjzwsjjlist.get(0).getYmjg();
				Date yyrq = appjzwsjjlist.get(0).getWsyysj();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// 获取机构名称
				boolean yflag = json.getBoolean("yes");
				if (yflag == true) {
					yymc = json.getString("yymc");
				}
				// ymmc is the appointment's comma-separated vaccine names. For example "A,B" gives
				// two entries.
				String[] ymmcs = appjzwsjjlist.get(0).getYmmc().split(",");
				List<String> all = new ArrayList<String>();
				List<String> col = new ArrayList<String>();
				StringBuilder sb = new StringBuilder();
				String str = sdf.format(yyrq);
				String payflag = appjzwsjjlist.get(0).getPayflag();
				payflag1=payflag;
				// If return is false the reply has no list1, and the screen simply reports the
				// existing appointment.
				boolean yflag1 = json.getBoolean("return");

				if (yflag1 == true) {
					List<ViewJmyyKyyxx> viewjmyykyyxx = JSONObject.parseArray(
							json.getString("list1"), ViewJmyyKyyxx.class);
					// list1 gives the names of the vaccines that can actually be given, and it is
					// compared with the names stored in the appointment.
					int jhjzs = viewjmyykyyxx.size();
					// ymmcs是表中的疫苗名称 viewjmyykyyxx是实际操作的疫苗名称
					for (String value : ymmcs) {
						all.add(value);
					}
					for (int i = 0; i < jhjzs; i++) {
						col.add(viewjmyykyyxx.get(i).getYmmc());
					}
					Log.i(TAG, "ymmcs" + ymmcs.length);
					Log.i(TAG, "jhjzs" + jhjzs);

					// Only when the server offers more vaccines than the appointment holds are the
					// extras worked out. For example, if the appointment holds A,B and list1 holds
					// A,B,C, then 2 < 3, removeAll leaves [C], and the notice names C.
					if (ymmcs.length < jhjzs) {
						// 以all为模板基础 删除col中的集合的重复字段
						col.removeAll(all);
						for (int i = 0; i < col.size(); i++) {
							sb.append(col.get(i) + ",");
						}
						// This local variable hides the field of the same name, so the field wjzym
						// is not changed.
						String wjzym = sb.toString();
						// split discards trailing empty strings, so "C," gives one element and len
						// is 1.
						String[] length = wjzym.split(",");
						len = length.length;
						// 去除最后一个，号
						if (wjzym.endsWith(",")) {
							wjzym = wjzym.substring(0, wjzym.length() - 1);
						}
						bzw = "1";
						yyrq1 = str;
						wsyyhm = appjzwsjjlist.get(0).getWsyyhm().toString();
						querytime = appjzwsjjlist.get(0).getKssj();
						yydm = appjzwsjjlist.get(0).getHosid();
						yfsb = appjzwsjjlist.get(0).getYfsb().toString();
						ymmc = appjzwsjjlist.get(0).getYmmc();
						cardid = curtCardid;
						jzfy = String.valueOf(appjzwsjjlist.get(0).getYmjg());
						// The missing-vaccine notice appears only when payflag is not "0";
						// otherwise only the fields are updated.
						if (!payflag.equals("0")) {
							ll_bt.setVisibility(View.GONE);
							rl_bottom.setVisibility(View.GONE);
							textview_ymxx.setVisibility(View.INVISIBLE);
							textview_tx.setText(Html.fromHtml("*温馨提示: <br> 您还有"
									+ "<font color= 'blue'>" + len + "项" + "</font>"
									+ "可预约接种的疫苗:" + "<font color= 'blue'>" + wjzym
									+ "</font>" + "疫苗未预约。如需接种，请在\"我的预约\"下点击\"取消预约\"后重新预约!"));
							textview_tx.setTextColor(getResources().getColor(R.color.red));
							textview_tx.setVisibility(View.VISIBLE);

						}

					}

					else {
						// The appointment already covers every offered vaccine, so the booking
						// controls are hidden and the user is sent to "My appointments".
						textview_ymxx.setVisibility(View.INVISIBLE);
						ll_bt.setVisibility(View.GONE);
						rl_bottom.setVisibility(View.GONE);
						textview_tx.setText(Html.fromHtml("*温馨提示: <br>您已有预约记录,请在\"我的预约\"里进行查看"));
						textview_tx.setVisibility(View.VISIBLE);
						bzw = "0";
						yyrq1 = str;
						wsyyhm = appjzwsjjlist.get(0).getWsyyhm().toString();
						querytime = appjzwsjjlist.get(0).getKssj();
						yydm = appjzwsjjlist.get(0).getHosid();
						yfsb = appjzwsjjlist.get(0).getYfsb().toString();
						ymmc = appjzwsjjlist.get(0).getYmmc();
						cardid = curtCardid;
						jzfy = String.valueOf(appjzwsjjlist.get(0).getYmjg());
					}
				} else {
					textview_ymxx.setVisibility(View.INVISIBLE);
					ll_bt.setVisibility(View.GONE);
					rl_bottom.setVisibility(View.GONE);
					textview_tx.setText(Html.fromHtml("*温馨提示: <br>您已有预约记录,请在\"我的预约\"里进行查看"));
					textview_tx.setVisibility(View.VISIBLE);
					bzw = "0";
					yyrq1 = str;
					wsyyhm = appjzwsjjlist.get(0).getWsyyhm().toString();
					querytime = appjzwsjjlist.get(0).getKssj();
					yydm = appjzwsjjlist.get(0).getHosid();
					yfsb = appjzwsjjlist.get(0).getYfsb().toString();
					ymmc = appjzwsjjlist.get(0).getYmmc();
					cardid = curtCardid;
					jzfy = String.valueOf(appjzwsjjlist.get(0).getYmjg());
				}

			} else {
				// This is checked before success, so a web service error shows the toast and never
				// reaches the slot list.
				if (json.getBooleanValue("wserror")) {
					Toast.makeText(SelfHealthSurveyActivity.this, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				} else {
					// On success the booking button appears and the adapter is rebuilt from list3.
					// The date of the first slot is kept in two formats: yyrq holds the day alone
					// and yyrqnew holds the full timestamp.
					boolean showinfo = json.getBooleanValue("success");
					if (showinfo) {
						btn_jmyy_yy.setVisibility(View.VISIBLE);
						kyyxxlist = JSONObject.parseArray(json.getString("list3"),
								ViewJmyyKyyxx.class);
						// list3 must have at least one element, because the first slot's date is
						// read with no size check.
						yyrq = DateUtil.dateTostring(kyyxxlist.get(0).getYyrq(), "yyyy-MM-dd");
						yyrqnew = DateUtil.dateTostring(kyyxxlist.get(0).getYyrq(),
								"yyyy-MM-dd HH:mm:ss");
						jmyymainAdapter = new JmyyMainAdapter(SelfHealthSurveyActivity.this,
								kyyxxlist);
						list_jmyy_kyyxx.setAdapter(jmyymainAdapter);
						bzw = "2";
					} else {
						if (json.getBooleanValue("wserror")) {
							Toast.makeText(SelfHealthSurveyActivity.this, R.string.network_error,
									Toast.LENGTH_SHORT).show();
						} else {
							// With no slots and no error, the booking button is hidden but keeps
							// its space in the layout.
							btn_jmyy_yy.setVisibility(View.INVISIBLE);
						}

					}
				}
			}
		}

	};
}
