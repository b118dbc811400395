/*
 * A push-to-talk button that turns touch gestures into record status codes for one listener and
 * swaps its text and background between pressed and idle. Pressing reports start. While the button
 * is held, a finger above the top edge reports pause and anywhere else reports resume. Lifting
 * above the top edge or a system cancel reports cancel, and lifting anywhere else reports
 * complete. stopRecord restores the idle look without notifying.
 */
package cn.solvelia.jkdl.dz.util.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import cn.solvelia.jkdl.dz.R;

/**
 * 录音按钮控件*/
public class RecordButton extends Button {

	/** 状态-开始录音 */
	public static final int STATUS_RECORD_START = 1;

	/** 状态-恢复录音 */
	public static final int STATUS_RECORD_RESUME = 2;

	/** 状态-暂停录音 */
	public static final int STATUS_RECORD_PAUSE = 3;

	/** 状态-取消录音 */
	public static final int STATUS_RECORD_CANCEL = 4;

	/** 状态-录音结束 */
	public static final int STATUS_RECORD_COMPLETE = 5;

	/** 录音按钮状态监听-接口 */
	public interface OnRecordStatusChangedListener {

		/** 录音按钮状态改变通知 */
		public void onRecordStatusChanged(int changedStatus);
	}

	/** 录音按钮状态监听 */
	private OnRecordStatusChangedListener mOnRecordStatusChangedListener;

	/** 设置录音按钮状态监听 */
	public void setOnRecordStatusChangedListener(
			OnRecordStatusChangedListener onRecordStatusChangedListener) {

		this.mOnRecordStatusChangedListener = onRecordStatusChangedListener;
	}

	/******************************************************************/

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public RecordButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordButton(Context context) {
		this(context, null);
	}

	/******************************************************************/

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			setText(R.string.send_message_release_over);
			setBackgroundResource(R.drawable.btn_record_long_p);

			if (mOnRecordStatusChangedListener != null) {

				mOnRecordStatusChangedListener
						.onRecordStatusChanged(STATUS_RECORD_START);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			// Y is measured from the button's top, so a negative value means the finger has slid
			// above it; a status is reported on every move event, not only when it changes.
			if (event.getY() < 0) {
				if (mOnRecordStatusChangedListener != null) {
					mOnRecordStatusChangedListener
							.onRecordStatusChanged(STATUS_RECORD_PAUSE);
				}

			} else {
				if (mOnRecordStatusChangedListener != null) {
					mOnRecordStatusChangedListener
							.onRecordStatusChanged(STATUS_RECORD_RESUME);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			setText(R.string.send_message_press_speak);
			setBackgroundResource(R.drawable.btn_record_long_n);

			if (event.getY() < 0) {
				if (mOnRecordStatusChangedListener != null) {
					mOnRecordStatusChangedListener
							.onRecordStatusChanged(STATUS_RECORD_CANCEL);
				}

			} else {
				if (mOnRecordStatusChangedListener != null) {
					mOnRecordStatusChangedListener
							.onRecordStatusChanged(STATUS_RECORD_COMPLETE);
				}
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			setText(R.string.send_message_press_speak);
			setBackgroundResource(R.drawable.btn_record_long_n);

			if (mOnRecordStatusChangedListener != null) {
				mOnRecordStatusChangedListener
						.onRecordStatusChanged(STATUS_RECORD_CANCEL);
			}

			break;
		}

		// Consuming every event keeps the move and up events coming after a press and bypasses
		// Button's own click handling.
		return true;
	}
	
	public void stopRecord() {
		// Restores the idle text and background only; no status is sent to the listener.
		setText(R.string.send_message_press_speak);
		setBackgroundResource(R.drawable.btn_record_long_n);
	}
}
