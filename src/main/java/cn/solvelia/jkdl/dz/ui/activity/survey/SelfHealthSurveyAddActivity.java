/*
 * Lets the signed-in member enter one manual health reading and posts it to a server endpoint; the
 * kind of reading comes from the launching intent's "type" extra. onCreate captures the member's
 * identifiers and the current date and time, initWidget binds views and pickers, and initData
 * shows only the input rows for that kind and sets the code xzlx. The save handler, the back
 * button and the back key all branch on xzlx. Saving checks the date, the time and the reading's
 * range, shows a loading view, and runs HttpThread on a new thread; the thread's response comes
 * back through myHandler, which hides the loading view and finishes with result code 20 when the
 * JSON reports success. Both back paths finish this screen and open the chart screen that matches
 * xzlx.
 */
package cn.solvelia.jkdl.dz.ui.activity.survey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SelfHealthSurveyAddActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(SelfHealthSurveyAddActivity.class);

	int responseFlag = 0;
	ArrayAdapter<String> adapter = null;
	private Spinner spin_cllx = null;

	RelativeLayout rl_bg;
	RelativeLayout rl_bp_ss;
	RelativeLayout rl_bp_sz;
	RelativeLayout rl_bw;
	RelativeLayout rl_height;
	RelativeLayout rl_bmi_height;
	RelativeLayout rl_bmi_bw;
	RelativeLayout rl_tape;
	RelativeLayout rl_spo2;
	RelativeLayout rl_step;
	RelativeLayout rl_ecg;

	LinearLayout ll_tt;
	LinearLayout ll_bt;

	EditText et_survey_time;
	EditText et_survey_timepicker;
	EditText et_survey_bg;
	EditText et_survey_bp_ss;
	EditText et_survey_bp_sz;
	EditText et_survey_bw;
	EditText et_survey_height;
	EditText et_survey_bmi_height;
	EditText et_survey_bmi_bw;
	EditText et_survey_tape;
	EditText et_survey_spo2;
	EditText et_survey_step;
	EditText et_survey_ecg;

	TextView textview_tx;
	TextView tv_cname;
	TextView textview_ymxx;
	private TextView bg_type;

	RelativeLayout rl_bg_type;
	RelativeLayout rl_bottom;

	private Button btn_back;
	private Button btn_app;

	String cardid;
	String scrq;
	String scsj;

	private String curtUsid;
	private String curtCardid;
	private String curtName;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_add);

		// Member identifiers are read once here and reused by every save: the SN goes out as the
		// logicid parameter and the mobile number as the cardid parameter.
		curtUsid = getCurrentMember().getSN();
		curtCardid = getCurrentMember().getMobile();
		curtName = getCurrentMember().getRealName();

		// Calendar.MONTH is zero-based, so mMonth runs from 0 to 11 and every formatter below adds
		// one before padding. These five values also set where the date and time dialogs open.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);

		// initWidget must run before initData, because initData changes the visibility of rows
		// that only initWidget looks up; in the other order those fields would still be null.
		initWidget();

		initData();

	}

	/**
	 * Stays bg when the intent carries no type extra; otherwise initData replaces it with the
	 * extra as given, and all matching on it ignores case.
	 */
	private String type = "bg"; // bg bp bw height bmi tape spo2 step ecg
	/**
	 * Server value for the glucose kind that goes out as bgtype; it keeps this default unless the
	 * user picks a label in the rl_bg_type dialog.
	 */
	private String bgtype = "Fasting";

	/**
	 * Reading kind code from "1" to "9", set by initData. The save handler chooses its checks and
	 * endpoint by it, and both back paths choose the chart screen by it.
	 */
	String xzlx = "1";

	// 初始化数据
	private void initData() {
		// getStringExtra gives null when the extra is absent, which keeps the default; an intent
		// with type "BP" still selects the blood pressure rows because the compare ignores case.
		Intent intent = this.getIntent();
		if (intent.getStringExtra("type") != null) {
			type = intent.getStringExtra("type");
		}
		Log.i(TAG, "type!!!!!++++++++" + type);
		// Each branch makes visible the one or two rows for its kind, hides every other reading
		// row, and sets xzlx; only the glucose branches also show the rl_bg_type picker row.
		if (type.equalsIgnoreCase("bg")) {
			rl_bg.setVisibility(View.VISIBLE);
			rl_bg_type.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			xzlx = "1";
		} else if (type.equalsIgnoreCase("bp")) {
			rl_bp_ss.setVisibility(View.VISIBLE);
			rl_bp_sz.setVisibility(View.VISIBLE);
			rl_bg.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "2";
		} else if (type.equalsIgnoreCase("bw")) {
			rl_bg.setVisibility(View.GONE);
			rl_bw.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "3";
		} else if (type.equalsIgnoreCase("height")) {
			rl_bg.setVisibility(View.GONE);
			rl_height.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "4";
		} else if (type.equalsIgnoreCase("bmi")) {
			rl_bg.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.VISIBLE);
			rl_bmi_bw.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "5";
		} else if (type.equalsIgnoreCase("tape")) {
			rl_bg.setVisibility(View.GONE);
			rl_tape.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "6";
		} else if (type.equalsIgnoreCase("spo2")) {
			rl_bg.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "7";
		} else if (type.equalsIgnoreCase("step")) {
			rl_bg.setVisibility(View.GONE);
			rl_step.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "8";
		} else if (type.equalsIgnoreCase("ecg")) {
			rl_bg.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "9";
		} else {
			rl_bg_type.setVisibility(View.VISIBLE);
			rl_bg.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			xzlx = "1";
		}
	}

	// 初始化控件
	private void initWidget() {

		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());

		rl_bg_type = (RelativeLayout) findViewById(R.id.rl_bg_type);
		// rl_bg_type, btn_back and btn_save share mOnClickListener, which tells them apart by view
		// id.
		rl_bg_type.setOnClickListener(mOnClickListener);

		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		rl_bp_ss = (RelativeLayout) findViewById(R.id.rl_bp_ss);
		rl_bp_sz = (RelativeLayout) findViewById(R.id.rl_bp_sz);
		rl_bw = (RelativeLayout) findViewById(R.id.rl_bw);
		rl_height = (RelativeLayout) findViewById(R.id.rl_height);
		rl_bmi_height = (RelativeLayout) findViewById(R.id.rl_bmi_height);
		rl_bmi_bw = (RelativeLayout) findViewById(R.id.rl_bmi_bw);
		rl_tape = (RelativeLayout) findViewById(R.id.rl_tape);
		rl_spo2 = (RelativeLayout) findViewById(R.id.rl_spo2);
		rl_step = (RelativeLayout) findViewById(R.id.rl_step);
		rl_ecg = (RelativeLayout) findViewById(R.id.rl_ecg);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		bg_type = (TextView) findViewById(R.id.bg_type);

		et_survey_time = (EditText) findViewById(R.id.et_survey_time);
		// Pads the month and day to two digits: month index 2 prints "03" and day 7 prints "07".
		// The field therefore reads yyyy-MM-dd, the date part that save later sends in meterdate.
		et_survey_time.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : mMonth + 1).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay).toString());
		et_survey_time.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Only ACTION_DOWN opens the dialog, so the MOVE and UP events of the same tap do
				// not open more. The soft keyboard is hidden before the dialog is shown.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					NormalUtil.hideSoftInput(SelfHealthSurveyAddActivity.this, et_survey_time);
					// The dialog opens at mYear, mMonth and mDay. dateSetListener never updates
					// these fields, so every tap starts from the date captured in onCreate, even
					// after an earlier pick.
					new DatePickerDialog(SelfHealthSurveyAddActivity.this,
							dateSetListener, mYear,
							mMonth, mDay).show();
				}
				// Returning false leaves the event unconsumed, so the EditText still gets its
				// default touch handling.
				return false;
			}
		});

		et_survey_timepicker = (EditText) findViewById(R.id.et_survey_timepicker);
		// Same two-digit padding as the date: hour 9 and minute 5 print "09:05".
		et_survey_timepicker.setText(new StringBuilder()
				.append((mHour < 10) ? "0" + mHour : mHour).append(":")
				.append((mMin < 10) ? "0" + mMin : mMin).toString());
		et_survey_timepicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					NormalUtil.hideSoftInput(SelfHealthSurveyAddActivity.this, et_survey_timepicker);
					// The false argument asks for a 12-hour picker, but the listener receives
					// hourOfDay from 0 to 23, so the field always holds 24-hour HH:mm text.
					new TimePickerDialog(SelfHealthSurveyAddActivity.this,
							timeSetListener, mHour,
							mMin, false).show();
				}
				return false;
			}
		});

		et_survey_bg = (EditText) findViewById(R.id.et_survey_bg);
		et_survey_bp_ss = (EditText) findViewById(R.id.et_survey_bp_ss);
		et_survey_bp_sz = (EditText) findViewById(R.id.et_survey_bp_sz);
		et_survey_bw = (EditText) findViewById(R.id.et_survey_bw);
		et_survey_height = (EditText) findViewById(R.id.et_survey_height);
		et_survey_bmi_height = (EditText) findViewById(R.id.et_survey_bmi_height);
		et_survey_bmi_bw = (EditText) findViewById(R.id.et_survey_bmi_bw);
		et_survey_tape = (EditText) findViewById(R.id.et_survey_tape);
		et_survey_spo2 = (EditText) findViewById(R.id.et_survey_spo2);
		et_survey_step = (EditText) findViewById(R.id.et_survey_step);
		et_survey_ecg = (EditText) findViewById(R.id.et_survey_ecg);

		// Kept as a local because nothing reads this button again after its listener is set.
		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(mOnClickListener);

	}

	/**
	 * Set once in onCreate; only the initial field text and the picker start positions read them.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;

	// 定义时间日期设置监听事件
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 在TextView上显示日期
			et_survey_time.setText(new StringBuilder()
					.append(year)
					.append("-")
					.append((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1)
							: monthOfYear + 1).append("-")
					.append((dayOfMonth < 10) ? "0" + (dayOfMonth) : dayOfMonth)
					.toString());
			scrq = new StringBuilder()
					.append(year)
					.append("-")
					.append((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1)
							: monthOfYear + 1).append("-")
					.append((dayOfMonth < 10) ? "0" + (dayOfMonth) : dayOfMonth)
					.toString();
		}
	};
	// 定义日期时间设置监听事件
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			et_survey_timepicker.setText(new StringBuilder()
					.append((hourOfDay < 10) ? "0" + hourOfDay : hourOfDay)
					.append(":")
					.append((minute < 10) ? "0" + minute : minute).toString());
			scsj = new StringBuilder()
					.append((hourOfDay < 10) ? "0" + hourOfDay : hourOfDay)
					.append(":")
					.append((minute < 10) ? "0" + minute : minute).toString();
		}
	};

	/**
	 * Reads a reading field as a number. Text that is not a number reads as negative infinity, so
	 * it falls below every lower bound checked on save.
	 */
	private static double parseReading(String text) {
		try {
			// Double.parseDouble ignores leading and trailing whitespace, so " 6.5 " reads as 6.5.
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * One listener serves the glucose-kind row, the back button and the save button, dispatching
	 * on the view id; any other id falls to default and does nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_bg_type:
				// The dialog always opens with the first entry checked, whatever label was chosen
				// before.
				AlertDialog.Builder builder = new AlertDialog.Builder(SelfHealthSurveyAddActivity.this);
				builder.setSingleChoiceItems(getResources().getStringArray(
						R.array.bg_types), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Looks the label up again by index in the same array resource.
								// The three labels compared below map to the server values Pre
								// Meal, Post Meal and Fasting; a label that matches none of them
								// still updates the shown text but leaves bgtype unchanged.
								String temp = getResources().getStringArray(
										R.array.bg_types)[which];
								if (temp.equalsIgnoreCase("餐前血糖")) {
									bgtype = "Pre Meal";
								} else if (temp.equalsIgnoreCase("餐后血糖")) {
									bgtype = "Post Meal";
								} else if (temp.equalsIgnoreCase("空腹血糖")) {
									bgtype = "Fasting";
								}
								SelfHealthSurveyAddActivity.this.bg_type
										.setText(temp);
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case R.id.btn_back:
				// Finishes before starting the chart screen, so this form leaves the back stack.
				// The screen is chosen by xzlx with the same mapping as onKeyDown, and code "5"
				// leads to the fat chart.
				if (xzlx.equalsIgnoreCase("1")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvBgChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("2")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvBpChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("3")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvBwChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("4")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvHeightChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("5")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvFatChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("6")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvTapeChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("7")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvSpo2ChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("8")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvStepChartActivity.class);
					finish();
					startActivity(intent);
				} else if (xzlx.equalsIgnoreCase("9")) {
					Intent intent = new Intent(
							SelfHealthSurveyAddActivity.this,
							DvEcgChartActivity.class);
					finish();
					startActivity(intent);
				}
				break;
			case R.id.btn_save:
				// The date and time are checked first, so when they are blank the user sees only
				// that message, even if the reading is blank too. Within each kind the checks run
				// in order and only the first one that fails shows its message.
				if (!(StringUtil.isNotNull(et_survey_time.getText().toString()) && StringUtil
						.isNotNull(et_survey_timepicker.getText().toString()))) {
					Toast.makeText(SelfHealthSurveyAddActivity.this,
							R.string.survey_rq_notnull, Toast.LENGTH_SHORT)
							.show();
				} else if (xzlx.equalsIgnoreCase("1")) {// 血糖
					if (!StringUtil.isNotNull(et_survey_bg.getText()
							.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bg_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_bg.getText()
							.toString()) <= 0.0)
							|| (parseReading(et_survey_bg.getText()
									.toString()) > 30.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bg_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						// The keyboard is hidden and the loading view shown only after input
						// passes the checks; the loading view stays up until myHandler receives
						// the thread's message.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						// The reading is sent as the text typed, not as the parsed number.
						paramsMap.put("bg", et_survey_bg.getText().toString());
						paramsMap.put("bgtype", bgtype);
						// Joins the date, a space, the time and ":00", giving the pattern
						// yyyy-MM-dd HH:mm:ss with the seconds always zero.
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						// The request runs on a new thread so the network call stays off the UI
						// thread; handle number 1 is the value myHandler passes on to check().
						new Thread(new HttpThread("si/selfhealth/bg/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("2")) {// 血压
					if (!StringUtil.isNotNull(et_survey_bp_ss.getText()
							.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bp_ss_notnull,
								Toast.LENGTH_SHORT).show();
					} else if ((parseReading(et_survey_bp_ss.getText()
							.toString()) < 50.0)
							|| (parseReading(et_survey_bp_ss.getText()
									.toString()) > 300.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bp_ss_range, Toast.LENGTH_SHORT)
								.show();
					} else if (!StringUtil.isNotNull(et_survey_bp_sz.getText()
							.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bp_sz_notnull,
								Toast.LENGTH_SHORT).show();
					} else if ((parseReading(et_survey_bp_sz.getText()
							.toString()) < 20.0)
							|| (parseReading(et_survey_bp_sz.getText()
									.toString()) > 180.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bp_sz_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("sbp", et_survey_bp_ss.getText()
								.toString());
						paramsMap.put("dbp", et_survey_bp_sz.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/bp/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("3")) {// 体重
					if (!StringUtil.isNotNull(et_survey_bw.getText().toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bw_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_bw.getText()
							.toString()) < 0.0)
							|| (parseReading(et_survey_bw.getText()
									.toString()) > 200.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bw_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("weight", et_survey_bw.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/bw/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("4")) {// 身高
					if (!StringUtil.isNotNull(et_survey_height.getText()
							.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_height_notnull,
								Toast.LENGTH_SHORT).show();
					} else if ((parseReading(et_survey_height.getText()
							.toString()) < 20.0)
							|| (parseReading(et_survey_height.getText()
									.toString()) > 280.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_height_range,
								Toast.LENGTH_SHORT).show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("height", et_survey_height.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/height/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("5")) {// BMI
					// Weight is checked before height, with the same bounds and messages as the
					// separate weight and height kinds.
					if (!StringUtil
							.isNotNull(et_survey_bmi_bw.getText().toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bw_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_bmi_bw.getText()
							.toString()) < 0.0)
							|| (parseReading(et_survey_bmi_bw.getText()
									.toString()) > 200.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_bw_range, Toast.LENGTH_SHORT)
								.show();
					} else if (!StringUtil
							.isNotNull(et_survey_bmi_height.getText()
									.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_height_notnull,
								Toast.LENGTH_SHORT).show();
					} else if ((parseReading(et_survey_bmi_height
							.getText().toString()) < 20.0)
							|| (parseReading(et_survey_bmi_height
									.getText().toString()) > 280.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_height_range,
								Toast.LENGTH_SHORT).show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						// Both values go out under their own bmiheight and bmibw parameter names,
						// as typed; the index itself is not computed here.
						paramsMap.put("bmiheight", et_survey_bmi_height
								.getText().toString());
						paramsMap.put("bmibw", et_survey_bmi_bw.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/fat/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("6")) {// 腰围
					if (!StringUtil.isNotNull(et_survey_tape.getText()
							.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_tape_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_tape.getText()
							.toString()) < 0.0)
							|| (parseReading(et_survey_tape.getText()
									.toString()) > 300.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_tape_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("tape", et_survey_tape.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/tape/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("7")) {// 血氧
					if (!StringUtil
							.isNotNull(et_survey_spo2.getText().toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_spo2_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_spo2.getText()
							.toString()) < 70.0)
							|| (parseReading(et_survey_spo2.getText()
									.toString()) > 100.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_spo2_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("spo2", et_survey_spo2.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/spo2/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("8")) {// 步数
					if (!StringUtil.isNotNull(et_survey_step.getText()
							.toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_step_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_step.getText()
							.toString()) < 0.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_step_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("step", et_survey_step.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/step/create",
								paramsMap, 1)).start();
					}
				} else if (xzlx.equalsIgnoreCase("9")) {// 心电图
					if (!StringUtil
							.isNotNull(et_survey_ecg.getText().toString())) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_ecg_notnull, Toast.LENGTH_SHORT)
								.show();
					} else if ((parseReading(et_survey_ecg.getText()
							.toString()) < 0.0)
							|| (parseReading(et_survey_ecg.getText()
									.toString()) > 200.0)) {
						Toast.makeText(SelfHealthSurveyAddActivity.this,
								R.string.survey_ecg_range, Toast.LENGTH_SHORT)
								.show();
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						showLoadingView();
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("logicid", curtUsid);
						paramsMap.put("cardid", curtCardid);
						paramsMap.put("heartrate", et_survey_ecg.getText()
								.toString());
						paramsMap.put("meterdate", et_survey_time.getText()
								.toString()
								+ " "
								+ et_survey_timepicker.getText().toString()
								+ ":00");
						paramsMap.put("metertype", "0");
						new Thread(new HttpThread("si/selfhealth/ecg/create",
								paramsMap, 1)).start();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so the handler is bound to the
	 * main looper and handleMessage runs on the UI thread, where toasts and finish can be called.
	 * HttpThread posts to it from its worker thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The loading view is dismissed for every message before the dispatch, which pairs
			// with showLoadingView in each save branch; only what value 1 is processed further.
			dismissLoadingView();

			switch (msg.what) {
			case 1:
				check(msg);
				break;
			}
		}

		// Parses the response string as a fastjson object. getBooleanValue yields false for a
		// missing key, so a reply with neither success nor wserror set to true only hides the
		// loading view and leaves the form open for another try.
		private void check(Message msg) {
			String result = msg.getData().get("result").toString();

			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if (json.getBooleanValue("success")) {
				Toast.makeText(SelfHealthSurveyAddActivity.this,
						R.string.survey_add_success, Toast.LENGTH_SHORT)
						.show();
				// Result code 20 is set for the calling screen before finish closes the form.
				setResult(20);
				finish();
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(SelfHealthSurveyAddActivity.this,
						R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 判断数据发送，开启线程
	class HttpThread implements Runnable {

		/**
		 * The parameter map built by the click handler. Each save builds a new map, so no two
		 * threads share one.
		 */
		private Map<String, String> mParamsMap;

		/**
		 * Path appended to Constants.CCBUSINESS_ADDRESS, for example si/selfhealth/bg/create.
		 */
		private String mWsdlUrl;

		/**
		 * Becomes the what value of the message sent to myHandler; zero means no message is
		 * posted.
		 */
		private int mHandleNum;

		/** 提交方式 0-GET 1-POST */
		private int mHttpType;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// Every HttpThread built here uses POST with the parameter map.
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result;
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				// mBaseActivity is the activity reference inherited from BaseActivity; the full
				// URL is the base address followed by mWsdlUrl.
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			}
			// With a nonzero handle number the raw response string goes into a Bundle under
			// "result", the key that check() reads, and the message's what equals the handle
			// number.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				// sendMessage queues the message on the main looper, so the result is handled on
				// the UI thread after run returns.
				myHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Replaces the normal back behavior with finish followed by the chart screen for xzlx, and
	 * returns true to consume the key. Since initData always leaves xzlx as one of the nine codes,
	 * the back key never reaches super, while every other key does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (xzlx.equalsIgnoreCase("1")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvBgChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("2")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvBpChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("3")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvBwChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("4")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvHeightChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("5")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvFatChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("6")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvTapeChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("7")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvSpo2ChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("8")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvStepChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			} else if (xzlx.equalsIgnoreCase("9")) {
				Intent intent = new Intent(SelfHealthSurveyAddActivity.this,
						DvEcgChartActivity.class);
				finish();
				startActivity(intent);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
