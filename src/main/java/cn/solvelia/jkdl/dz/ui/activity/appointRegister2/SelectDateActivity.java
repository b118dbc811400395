/*
 * Shows a calendar of bookable days for a chosen department or doctor, and moves on once a day is
 * tapped. initData asks getdoctordate for the dates of the deptId and doctorId extras.
 * handleMessage keeps the reply in dates, highlights the days in the current or next month, and
 * listens for a selection. doOnClick then checks the picked day against dates. It opens
 * SelectTimeActivity, or SelectDoctorActivity when sj_ys is "2", and forwards the extras it
 * received.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.timessquare.CalendarPickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约日期选择页面.
 */
public class SelectDateActivity extends AppointBaseActivity {

	Button btn_back;

	/**
	 * Read from the sj_ys extra. "2" sends a picked day to doctor selection and shows deptXName in
	 * the header; other values go to time selection.
	 */
	String sj_ys;

	String type;

	TextView tv_ks;

	CalendarPickerView calendar;

	/**
	 * format turns a picked Date into the yyyy-MM-dd text compared with the server's dates.
	 * format1 gives the yyyy-MM month used to filter the highlights.
	 */
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat format1 = new SimpleDateFormat("yyyy-MM");

	/**
	 * Set when the activity is created; the current and next month are judged from it.
	 */
	Date date = new Date();

	List<AppointmentDateEntity> dates;

	List<Date> listDates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yygh_selectdate);
		type = getIntent().getStringExtra("type");
		sj_ys = getIntent().getStringExtra("sj_ys");
		initView();
		initData();
	}

	private void initView() {
		tv_ks = (TextView) findViewById(R.id.tv_ks);
		// The checks run in order and each later match overwrites the text, so sj_ys "2" always
		// ends with deptXName-deptName.
		if ("1".equals(sj_ys)) {
			tv_ks.setText(getIntent().getStringExtra("deptName") + "-" + getIntent().getStringExtra("doctorName"));
		}
		if ("1".equals(type)) {
			tv_ks.setText(getIntent().getStringExtra("deptName") + "-" + getIntent().getStringExtra("doctorName"));
		}
		if ("2".equals(type)) {
			tv_ks.setText(getIntent().getStringExtra("deptName") + "-" + getIntent().getStringExtra("doctorName"));
		}
		if ("2".equals(sj_ys)) {
			tv_ks.setText(getIntent().getStringExtra("deptXName") + "-" + getIntent().getStringExtra("deptName"));
		}

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

	}

	/**
	 * Takes the picked day as yyyy-MM-dd text. If it matches no entry in dates nothing opens, and
	 * each matching entry starts the next screen. The "1" branch and the fallback branch send the
	 * same extras to SelectTimeActivity.
	 */
	void doOnClick(String s) {
		if ("1".equals(sj_ys)) {
			for (AppointmentDateEntity dateEntity : dates) {
				if (s.equals(dateEntity.getDate())) {
					Intent intent = new Intent(mBaseActivity, SelectTimeActivity.class);
					intent.putExtra("Date", s);
					intent.putExtra("deptId", getIntent().getStringExtra("deptId"));
					intent.putExtra("deptName", getIntent().getStringExtra("deptName"));
					intent.putExtra("doctorName", getIntent().getStringExtra("doctorName"));
					intent.putExtra("doctorId", getIntent().getStringExtra("doctorId"));
					intent.putExtra("type", type);
					intent.putExtra("address", getIntent().getStringExtra("address"));
					intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
					startActivity(intent);
				}
			}
		} else if ("2".equals(sj_ys)) {
			for (AppointmentDateEntity dateEntity : dates) {
				if (s.equals(dateEntity.getDate())) {
					Intent intent = new Intent(mBaseActivity, SelectDoctorActivity.class);
					intent.putExtra("Date", s);
					intent.putExtra("deptName", getIntent().getStringExtra("deptName"));
					intent.putExtra("deptId", getIntent().getStringExtra("deptId"));
					// Regdate is forwarded from this screen's own intent, not taken from the
					// picked day.
					intent.putExtra("Regdate", getIntent().getStringExtra("Regdate"));
					intent.putExtra("sj_ys", "2");
					intent.putExtra("type", type);
					intent.putExtra("address", getIntent().getStringExtra("address"));
					intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
					startActivity(intent);
				}
			}
		} else {
			for (AppointmentDateEntity dateEntity : dates) {
				if (s.equals(dateEntity.getDate())) {
					Intent intent = new Intent(mBaseActivity, SelectTimeActivity.class);
					intent.putExtra("Date", s);
					intent.putExtra("deptId", getIntent().getStringExtra("deptId"));
					intent.putExtra("deptName", getIntent().getStringExtra("deptName"));
					intent.putExtra("doctorName", getIntent().getStringExtra("doctorName"));
					intent.putExtra("doctorId", getIntent().getStringExtra("doctorId"));
					intent.putExtra("type", type);
					intent.putExtra("address", getIntent().getStringExtra("address"));
					intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
					startActivity(intent);
				}
			}
		}
	}

	private void initData() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		// When coming from a department search, doctorId holds the fixed 平诊 text.
		map.put("deptid", getIntent().getStringExtra("deptId"));// 科室代码
		map.put("doctorid", getIntent().getStringExtra("doctorId"));//供医生预约接口
		map.put("pageindex", "1");
		map.put("pagesize", "500");
		new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "getdoctordate", map, 1, Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject json = JSON.parseObject(result);
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			if (json.getBooleanValue("success")) {
				dates = JSON.parseArray(json.getString("data"), AppointmentDateEntity.class);
				if (dates != null && dates.size() > 0) {

					// minDate is now, so earlier days are outside the range. maxDate is moved to
					// the 1st of the month and then two months on, so the range runs from now to
					// the 1st of the month after next. For example, on the 20th of a month the end
					// becomes the 1st of the month two ahead.
					Calendar minDate = Calendar.getInstance();
					Calendar maxDate = Calendar.getInstance();
					Calendar nextMonth = Calendar.getInstance();
					nextMonth.setTime(date);
					nextMonth.add(Calendar.MONTH, 1);
					maxDate.set(Calendar.DAY_OF_MONTH, 1);
					maxDate.add(Calendar.MONTH, 2);

					// 只高亮本月和下月的可预约日期
					listDates = new ArrayList<Date>();
					for (AppointmentDateEntity dateEntity : dates) {
						// A date string shorter than seven characters, or one that cannot be
						// parsed, is skipped.
						try {
							// The first seven characters of a yyyy-MM-dd string are its yyyy-MM
							// month, so "yyyy-MM-20" is compared as "yyyy-MM" with the current and
							// next months.
							if (dateEntity.getDate().substring(0, 7).equals(format1.format(date))
									|| dateEntity.getDate().substring(0, 7).equals(format1.format(nextMonth.getTime()))) {
								listDates.add(format.parse(dateEntity.getDate()));
							}
						} catch (Exception e) {

						}
					}

					calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
					calendar.setVisibility(View.VISIBLE);
					// Today is preselected and the highlighted days mark the bookable ones. Any
					// day in range can still be picked, and doOnClick does the filtering.
					calendar.init(minDate.getTime(), maxDate.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date())
							.withHighlightedDates(listDates);
					calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

						@Override
						public void onDateUnselected(Date date) {

						}

						@Override
						public void onDateSelected(Date date) {
							// The picked Date is formatted back to yyyy-MM-dd so it can be
							// compared with the server's strings.
							doOnClick(format.format(date));

						}
					});

				} else {
					// An empty or missing list leaves the calendar hidden.
					NormalUtil.showToast(mBaseActivity, R.string.no_data);
				}

			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}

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

}
