/*
 * Lets the user pick a start and an end date, each shown as yyyy-MM-dd text, and sends both to
 * SatisfactionMainActivity. initViews wires the views and sets both dates to today, and onCreate
 * may then replace them with dates from the starting intent. Each date row opens a wheel picker
 * dialog seeded from its current text, and a today button resets it. sTime1 and sTime2 track what
 * each TextView shows, while the query button sends the TextView text itself.
 */
package cn.solvelia.jkdl.dz.ui.activity.satisfaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.JudgeDate;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.ScreenInfo;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.WheelMain;
import cn.solvelia.jkdl.dz.util.normal.TimeUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectTimeActivity extends BaseActivity {
	private Button btn_back;
	ImageView backImageView;
	EditText idCard;
	TextView time1;
	TextView time2;
	LayoutInflater inflater;
	RelativeLayout timeLay1;
	RelativeLayout timeLay2;
	LinearLayout timeToday1;
	LinearLayout timeToday2;
	/**
	 * Uses the same pattern JudgeDate checks before parsing, so a shown date parses back into the
	 * picker's Calendar.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	WheelMain wheelMain;
	ImageView query;
	/**
	 * These track the text of time1 and time2. initViews sets both before any listener can fire,
	 * so the equals calls in the handlers always have a value to work on.
	 */
	String sTime1;
	String sTime2;
	String time11;
	String time22;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryrecords);

		this.inflater = LayoutInflater.from(this);
		// This must run before the extras are read, because it sets both dates to today; reading
		// the extras first would let that reset overwrite the passed dates.
		initViews();
		try {
			time11 = getIntent().getStringExtra("time11");
			time22 = getIntent().getStringExtra("time22");
			type = getIntent().getStringExtra("type");
			// Any type other than "1" keeps today's dates. With no type extra, this call throws
			// and the catch below also keeps them.
			if (type.equals("1")) {
				// The shown text changes, and sTime1 and sTime2 follow it.
				time1.setText(time11);
				time2.setText(time22);
				sTime1 = time1.getText().toString();
				sTime2 = time2.getText().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		timeLay1 = (RelativeLayout) findViewById(R.id.timeLay1);
		timeToday1 = (LinearLayout) findViewById(R.id.timeToday1);
		time1 = (TextView) findViewById(R.id.time1);
		timeLay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each click builds a fresh picker view and WheelMain. The shared wheelMain field
				// holds the latest one, and the OK handler reads from it.
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(SelectTimeActivity.this);
				wheelMain = new WheelMain(timepickerview, false);
				wheelMain.screenheight = screenInfo.getHeight();
				String _time = time1.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Text that is not a yyyy-MM-dd date leaves the Calendar at the current moment, so
				// the picker opens on today.
				if (JudgeDate.isDate(_time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(_time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so a March date gives 2; initDateTimePicker
				// receives that value unchanged.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);

				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(mBaseActivity).setTitle("选择时间").setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only a different picked date updates the text and sTime1;
								// picking the same date changes nothing.
								if (!sTime1.equals(wheelMain.getTime())) {
									time1.setText(wheelMain.getTime());
									sTime1 = wheelMain.getTime();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
		timeToday1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares against today's date from TimeUtil and shows a toast instead of
				// resetting when they match.
				if (sTime1.equals(TimeUtil.getNowDay())) {
					Toast.makeText(mBaseActivity, "已经是今天了", Toast.LENGTH_SHORT).show();
				} else {
					sTime1 = TimeUtil.getNowDay();
					time1.setText(sTime1);
				}
			}
		});
		// The default start date is today, in the form TimeUtil.getNowDay returns.
		sTime1 = TimeUtil.getNowDay();
		time1.setText(sTime1);

		timeLay2 = (RelativeLayout) findViewById(R.id.timeLay2);
		timeToday2 = (LinearLayout) findViewById(R.id.timeToday2);
		time2 = (TextView) findViewById(R.id.time2);
		// Follows the same picker flow as the first row, but for the end date, writing time2 and
		// sTime2.
		timeLay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(SelectTimeActivity.this);
				wheelMain = new WheelMain(timepickerview, false);
				wheelMain.screenheight = screenInfo.getHeight();
				String _time = time2.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (JudgeDate.isDate(_time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(_time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);

				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(mBaseActivity).setTitle("选择时间").setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!sTime2.equals(wheelMain.getTime())) {
									time2.setText(wheelMain.getTime());
									sTime2 = wheelMain.getTime();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
		timeToday2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sTime2.equals(TimeUtil.getNowDay())) {
					Toast.makeText(mBaseActivity, "已经是今天了", Toast.LENGTH_SHORT).show();
				} else {
					sTime2 = TimeUtil.getNowDay();
					time2.setText(sTime2);
				}

			}
		});
		// The default end date is also today, so an unchanged query sends the same day for both.
		sTime2 = TimeUtil.getNowDay();
		time2.setText(sTime2);

		query = (ImageView) findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the shown text of both rows as the time1 and time2 extras, in whatever
				// order the user picked them.
				Intent intent = new Intent(mBaseActivity, SatisfactionMainActivity.class);
				intent.putExtra("time1", time1.getText().toString());
				intent.putExtra("time2", time2.getText().toString());
				startActivity(intent);
			}
		});

	}
}
