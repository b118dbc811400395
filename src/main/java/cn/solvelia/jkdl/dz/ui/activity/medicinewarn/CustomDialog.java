/*
 * Builds a dialog where the user sets how many doses a day (1 to 6) and the time of each. The
 * minus and plus buttons change the count and rebuild the rows. Tapping a row opens a 24-hour
 * TimePickerDialog, and the chosen HH:mm is written back into the builder's list. Lowering the
 * count does not remove entries from that list, so raising it again brings back the earlier times.
 * On confirm, the count and the first that-many times go into MedicineWarnModel's static fields
 * before the positive listener runs.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.solvelia.jkdl.dz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置每天服药次数及每次服药时间的对话框。
 * 点确定时把次数和时间写入 MedicineWarnModel，再调用确定按钮的监听。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		/** 每天最多服药次数 */
		private static final int MAX_TIMES = 6;
		/** 新增一次服药时默认的时间 */
		private static final String[] DEFAULT_TIMES = { "08:00", "12:00", "18:00", "21:00", "10:00", "15:00" };

		private Context context;
		private String title;
		private int times = 1;
		private List<String> alltimes = new ArrayList<String>();
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		private TextView tv_dialog_times;
		private LinearLayout ll_dialog_timelist;
		private LayoutInflater inflater;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Null, zero or a negative value keeps the previous count. A larger value is clamped, so 9
		 * becomes 6.
		 */
		public Builder setTimes(Integer times) {
			if (times != null && times > 0) {
				this.times = Math.min(times, MAX_TIMES);
			}
			return this;
		}

		public Builder setAlltimes(List<String> alltimes) {
			// Copied, so edits made in the dialog do not touch the caller's list.
			this.alltimes = new ArrayList<String>(alltimes);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			inflater = LayoutInflater.from(context);
			final CustomDialog dialog = new CustomDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = inflater.inflate(R.layout.dialog_medicinewarn_times, null);
			dialog.setContentView(layout);

			((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
			// showTimes writes into these two views, so they must be looked up before it first
			// runs.
			tv_dialog_times = (TextView) layout.findViewById(R.id.tv_dialog_times);
			ll_dialog_timelist = (LinearLayout) layout.findViewById(R.id.ll_dialog_timelist);
			// 已有时间不足次数时用默认时间补齐
			fillTimes();
			showTimes();

			layout.findViewById(R.id.btn_dialog_minus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count never drops below 1. Entries past the new count stay in alltimes
					// and return if the count is raised again.
					if (times > 1) {
						times--;
						showTimes();
					}
				}
			});
			layout.findViewById(R.id.btn_dialog_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (times < MAX_TIMES) {
						times++;
						// fillTimes must run before showTimes, because showTimes reads
						// alltimes.get(i) for every i below times.
						fillTimes();
						showTimes();
					}
				}
			});

			Button btn_dialog_positive = (Button) layout.findViewById(R.id.btn_dialog_positive);
			btn_dialog_positive.setText(positiveButtonText);
			btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用方在监听里从 MedicineWarnModel 读回结果
					MedicineWarnModel.setTimes(times);
					// With 4 stored times and a count of 2, only the first two are saved. The copy
					// detaches the saved list from the builder's list, so later picker edits don't
					// change it.
					MedicineWarnModel.setAlltime(new ArrayList<String>(alltimes.subList(0, times)));
					if (positiveButtonClickListener != null) {
						// When a listener is set, the dialog is not dismissed here; dismissing is
						// up to that listener.
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			Button btn_dialog_negative = (Button) layout.findViewById(R.id.btn_dialog_negative);
			btn_dialog_negative.setText(negativeButtonText);
			btn_dialog_negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}

		/**
		 * Pads alltimes with defaults up to the current count. For example, ["07:30"] with a count
		 * of 3 gets DEFAULT_TIMES[1] and [2] appended, giving 07:30, 12:00, 18:00.
		 */
		private void fillTimes() {
			while (alltimes.size() < times) {
				alltimes.add(DEFAULT_TIMES[alltimes.size() % DEFAULT_TIMES.length]);
			}
		}

		/** 显示次数和每次的时间，点时间可修改 */
		private void showTimes() {
			tv_dialog_times.setText(times + "次");
			// The old rows are removed first, otherwise each rebuild would append a second set.
			ll_dialog_timelist.removeAllViews();
			for (int i = 0; i < times; i++) {
				// A final copy of i, because the row and picker listeners capture it and fire
				// later.
				final int index = i;
				View row = inflater.inflate(R.layout.item_medicinewarn_time, null);
				((TextView) row.findViewById(R.id.tv_time_label)).setText("第" + (i + 1) + "次");
				final TextView tv_time_value = (TextView) row.findViewById(R.id.tv_time_value);
				tv_time_value.setText(alltimes.get(i));
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The stored HH:mm text presets the picker's hour and minute.
						// Integer.parseInt throws on a time that is not two numbers split by a
						// colon.
						String[] hm = alltimes.get(index).split(":");
						new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								// Zero-pads both parts, so hour 9 and minute 5 become "09:05",
								// matching the default format.
								String time = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":"
										+ (minute < 10 ? "0" + minute : "" + minute);
								// Updates the list entry and this row's text in place, without
								// rebuilding the other rows.
								alltimes.set(index, time);
								tv_time_value.setText(time);
							}
						}, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
					}
				});
				ll_dialog_timelist.addView(row);
			}
		}
	}
}
