package cn.solvelia.jkdl.dz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import cn.solvelia.jkdl.dz.R;

/**
 * 评分对话框：五颗星，用户点选的星数存进静态的 iGrade，
 * 调用方在确定按钮的回调里读取后清零。
 */
public class GradeDialog extends Dialog {

	/** 用户选的分数（0-5） */
	public static int iGrade = 0;

	public GradeDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context mContext;
		private String mPositiveButtonText;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * 确定按钮的文字和回调
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.mPositiveButtonText = positiveButtonText;
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public GradeDialog create() {
			final GradeDialog dialog = new GradeDialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.widget_grade_dialog, null);

			RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.widget_grade_rating);
			ratingBar.setRating(iGrade);
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
					iGrade = (int) rating;
				}
			});

			Button positive = (Button) layout.findViewById(R.id.widget_grade_positive);
			if (mPositiveButtonText != null) {
				positive.setText(mPositiveButtonText);
			}
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPositiveButtonClickListener != null) {
						mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
