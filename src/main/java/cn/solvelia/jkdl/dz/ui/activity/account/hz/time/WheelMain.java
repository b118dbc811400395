/*
 * Builds a year, month and day picker from three WheelViews in the given view and keeps the day
 * wheel's range in step with the chosen year and month. initDateTimePicker must run before
 * getTime, because the wheels are only looked up there. screenheight should be set before that
 * call too, because it sizes the text.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

import android.view.View;

import cn.solvelia.jkdl.dz.R;

import java.util.Calendar;

/**
 * 日期滚轮控件(年, 月, 日), 使用 R.layout.timepicker 中的三个 WheelView
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View mView;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** 屏幕高度, 用于计算滚轮文字大小 */
	public int screenheight;
	private boolean hasTime;

	public WheelMain(View view, boolean hasTime) {
		super();
		this.mView = view;
		this.hasTime = hasTime;
	}

	/**
	 * 初始化日期滚轮
	 * @param year 年
	 * @param month 月, 从 0 开始 (Calendar.MONTH)
	 * @param day 日
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// 年
		wv_year = (WheelView) mView.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// The year is stored as an offset from 1900, so 2015 becomes index 115.
		wv_year.setCurrentItem(year - START_YEAR);

		// 月
		wv_month = (WheelView) mView.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The month argument is already 0-based, so it maps straight onto the 1..12 wheel: index 0
		// shows 01.
		wv_month.setCurrentItem(month);

		// 日
		wv_day = (WheelView) mView.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day count comes from the given year and month; the adapter has to be in place before
		// setCurrentItem below, or that call is ignored.
		wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(year, month), "%02d"));
		// Days are 1-based while wheel indexes are 0-based, so day 5 becomes index 4.
		wv_day.setCurrentItem(day - 1);

		// 年月变化时更新当月天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Recomputes from the current wheel items. Year 2016 with month index 1 gives 29
				// days, so a selected day 31 is clamped by setAdapter to index 28, shown as 29.
				int days = getDaysOfMonth(wv_year.getCurrentItem() + START_YEAR,
						wv_month.getCurrentItem());
				wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
			}
		};
		// The day wheel gets no listener, since changing the day never changes the range.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// 根据屏幕密度来指定选择器字体的大小
		int textSize = (screenheight / 100) * 3;
		// screenheight defaults to 0, which gives a size of 0, so 24 is used unless a height was
		// set; a 1920 pixel screen gives 1920/100 = 19, times 3 = 57.
		if (textSize <= 0) {
			textSize = 24;
		}
		// onMeasure and onDraw read TEXT_SIZE, so the new size applies from the next measure and
		// draw.
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
	}

	private int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear removes today's day of month so setting the month cannot roll over. On the 31st,
		// setting February would otherwise resolve into March before the maximum is read.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return 选中的日期, 格式 yyyy-MM-dd
	 */
	public String getTime() {
		// Adds 1900 back to the year and 1 to both 0-based indexes, so items 115, 2 and 4 give
		// 2015-03-05.
		return String.format("%04d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
