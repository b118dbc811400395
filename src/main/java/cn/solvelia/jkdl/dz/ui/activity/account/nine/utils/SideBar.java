/*
 * Draws the 27 index letters in equal bands from top to bottom and turns touches into letter
 * choices. A touch's y position picks a band. When the touch moves into a new band, the listener
 * gets that letter, the optional dialog TextView shows it, and the bar is redrawn with that band
 * highlighted through the shared choose field. Lifting or cancelling clears the highlight and
 * hides the dialog.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条（A-Z 和 #）。手指按到某个字母时回调监听，并在中间的 TextView 上显示该字母。
 */
public class SideBar extends View {

	/**
	 * Public and mutable; onDraw and the touch mapping both use its length, so changing it changes
	 * the band sizes.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	// 触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 当前选中的字母下标，-1 为没有
	private int choose = -1;
	private Paint paint = new Paint();
	// 显示当前字母的提示框
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 每个字母的高度
		float singleHeight = height / (float) b.length;
		// Text is 80% of a band, capped at 14sp; for example a 540px bar gives 20px bands and 16px
		// text, unless 14sp scales to less.
		float textSize = Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity);

		for (int i = 0; i < b.length; i++) {
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			// 选中的字母换色
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			// Centres each letter horizontally by shifting left half its measured width.
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// The baseline sits near the band's centre: band top plus half a band plus half the
			// text size, raised by half the descent.
			float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f - paint.descent() / 2f;
			canvas.drawText(b[i], xPos, yPos, paint);
			// reset clears every setting, which is why the loop sets them all again on each pass.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// 按下位置占总高度的比例乘以字母个数，就是按到的字母下标
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Fires only when the band changes, so moving within one letter does not repeat the
			// callback.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consumes every event so the view keeps receiving the move and up events of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
