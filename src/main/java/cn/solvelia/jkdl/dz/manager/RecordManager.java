/*
 * Drives voice recording for SendMessageActivity. The RecordButton reports codes 1 to 5 to
 * onRecordStatusChanged, which starts or stops RecordMachine and switches the status panel's
 * views. A NormalHandler delivers delayed messages back to handleMessage: one ends the 1 s prepare
 * phase, a countdown limits length, a 300 ms loop refreshes the voice level, and one hides the
 * panel. mStatus moves from STOP to PREPARE on start and to RECORDING after one second. Releasing
 * while still in PREPARE shows a too-short warning instead of sending.
 */
package cn.solvelia.jkdl.dz.manager;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.io.HandlerCallback;
import cn.solvelia.jkdl.dz.util.io.NormalHandler;
import cn.solvelia.jkdl.dz.util.manager.RecordMachine;
import cn.solvelia.jkdl.dz.util.ui.widget.RecordButton;

public class RecordManager implements RecordButton.OnRecordStatusChangedListener, HandlerCallback {
	private static final int STATUS_STOP = 1;
	private static final int STATUS_PREPARE = 2;
	private static final int STATUS_RECORDING = 3;

	private static final int MSG_RECORD_PREPARE_COMPLETE = 1;
	private static final int MSG_RECORD_START_COUNT_DOWN = 2;
	private static final int MSG_RECORD_VOICE_REFRESH = 3;
	private static final int MSG_RECORD_INVISIABLE = 4;

	private NormalHandler<HandlerCallback> mHandler;

	/**
	 * Position changes (codes 2 and 3) redraw nothing while in STOP or PREPARE; the
	 * prepare-complete message redraws them once RECORDING begins.
	 */
	private int mStatus = STATUS_STOP;
	private String mFilename;
	/**
	 * Updated on code 3 even during PREPARE, so the prepare-complete and countdown handlers can
	 * act on where the pointer was last seen.
	 */
	private boolean mOutSide;
	private SendMessageActivity mActivity;
	private long mStartTimestamp;

	public RecordManager(SendMessageActivity activity) {
		mActivity = activity;

		mHandler = new NormalHandler<HandlerCallback>(this);

		RecordButton rbRecord = (RecordButton) mActivity.findViewById(R.id.rb_record);
		rbRecord.setOnRecordStatusChangedListener(this);
	}

	@Override
	public void onRecordStatusChanged(int status) {
		View rlRecordStatus = mActivity.findViewById(R.id.rl_record_status);
		View pbRecord = mActivity.findViewById(R.id.pb_record);
		View rlRecordInfo = mActivity.findViewById(R.id.rl_record_info);
		ImageView ivRecordWarning = (ImageView) mActivity.findViewById(R.id.iv_record_warning);
		View llRecordProgress = mActivity.findViewById(R.id.ll_record_progress);
		TextView tvRecordPrompt = (TextView) mActivity.findViewById(R.id.tv_record_prompt);

		switch (status) {
		case 1: // start recording
			mOutSide = false;
			// Cancels a pending hide left from an earlier too-short attempt, which would otherwise
			// hide the new panel.
			mHandler.removeMessages(MSG_RECORD_INVISIABLE);
			try {
				// Named by the current millisecond time under the app's file path, e.g.
				// ".../jkgs/pub/audio/record/1700000000000.amr".
				mFilename = AppInfoUtil.getAppFilePath(mActivity) + "/jkgs/pub/audio/record/"
						+ System.currentTimeMillis() + ".amr";
				RecordMachine.startRecording(mFilename);
			} catch (Exception e) {
				e.printStackTrace();
				// If recording cannot start, the button is stopped and the panel hidden; the break
				// skips the prepare setup and scheduling below.
				RecordButton rbRecord = (RecordButton) mActivity.findViewById(R.id.rb_record);
				mStatus = STATUS_STOP;
				rbRecord.stopRecord();
				rlRecordStatus.setVisibility(View.INVISIBLE);
				break;
			}

			mStatus = STATUS_PREPARE;
			rlRecordStatus.setVisibility(View.VISIBLE);
			pbRecord.setVisibility(View.VISIBLE);
			rlRecordInfo.setVisibility(View.GONE);
			tvRecordPrompt.setVisibility(View.GONE);
			mStartTimestamp = System.currentTimeMillis();
			// After one second the prepare phase ends and the visible recording state begins.
			mHandler.sendEmptyMessageDelayed(MSG_RECORD_PREPARE_COMPLETE, 1000);
			// First countdown tick arrives at 51 s with 10; each tick decrements and reschedules a
			// second later, showing 9 at 51 s down to 1 at 59 s, and at 60 s the count hits 0 and
			// recording ends.
			sendCountDownMessage(10, 51 * 1000);
			break;
		case 2: // pointer inside the button
			if (mStatus != STATUS_STOP && mStatus != STATUS_PREPARE) {
				pbRecord.setVisibility(View.GONE);
				rlRecordInfo.setVisibility(View.VISIBLE);
				llRecordProgress.setVisibility(View.VISIBLE);
				ivRecordWarning.setVisibility(View.GONE);
				tvRecordPrompt.setVisibility(View.VISIBLE);
				tvRecordPrompt.setText(R.string.send_message_record_up_cancel);
			}
			break;
		case 3: // pointer outside the button
			mOutSide = true;
			if (mStatus != STATUS_STOP && mStatus != STATUS_PREPARE) {
				pbRecord.setVisibility(View.GONE);
				rlRecordInfo.setVisibility(View.VISIBLE);
				llRecordProgress.setVisibility(View.GONE);
				ivRecordWarning.setVisibility(View.VISIBLE);
				ivRecordWarning.setBackgroundResource(R.drawable.ic_record_cancel);
				tvRecordPrompt.setVisibility(View.VISIBLE);
				tvRecordPrompt.setText(R.string.send_message_record_release_cancel);
			}
			break;
		case 4: // cancel recording
			mOutSide = false;
			if (mStatus != STATUS_STOP) {
				// Clearing all pending messages also ends the 300 ms voice refresh loop and the
				// countdown.
				clearMessages();
				mStatus = STATUS_STOP;
				RecordMachine.stopRecording();
				rlRecordStatus.setVisibility(View.INVISIBLE);
			}
			break;
		case 5: // finish recording and send
			if (mStatus != STATUS_STOP) {
				clearMessages();
				RecordMachine.stopRecording();

				// Released within the first second: the recording is stopped but not sent, and a
				// warning is shown instead.
				if (mStatus == STATUS_PREPARE) {
					pbRecord.setVisibility(View.GONE);
					rlRecordInfo.setVisibility(View.VISIBLE);
					llRecordProgress.setVisibility(View.GONE);
					ivRecordWarning.setVisibility(View.VISIBLE);
					ivRecordWarning.setBackgroundResource(R.drawable.ic_record_warning);
					tvRecordPrompt.setVisibility(View.VISIBLE);
					tvRecordPrompt.setText(R.string.send_message_record_small);
					// Scheduled after clearMessages, which would otherwise remove this hide
					// message at once.
					mHandler.sendEmptyMessageDelayed(MSG_RECORD_INVISIABLE, 1500);
				} else {
					rlRecordStatus.setVisibility(View.INVISIBLE);
					// The cast applies to the millisecond difference before dividing, so 4700 ms
					// gives 4 seconds, truncated.
					int during = (int) (System.currentTimeMillis() - mStartTimestamp) / 1000;
					mActivity.sendRecord(mFilename, during);
				}

				mStatus = STATUS_STOP;
			}
			break;
		default:
			break;
		}
	}

	private void sendCountDownMessage(int arg, long delayMillis) {
		Message msg = new Message();
		msg.what = MSG_RECORD_START_COUNT_DOWN;
		msg.arg1 = arg;
		mHandler.sendMessageDelayed(msg, delayMillis);
	}

	private void clearMessages() {
		mHandler.removeMessages(MSG_RECORD_PREPARE_COMPLETE);
		mHandler.removeMessages(MSG_RECORD_START_COUNT_DOWN);
		mHandler.removeMessages(MSG_RECORD_VOICE_REFRESH);
		mHandler.removeMessages(MSG_RECORD_INVISIABLE);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_RECORD_PREPARE_COMPLETE:
			// Starts the voice refresh loop and redraws the panel for the pointer position
			// recorded while preparing.
			mStatus = STATUS_RECORDING;
			mHandler.sendEmptyMessage(MSG_RECORD_VOICE_REFRESH);
			if (mOutSide) {
				onRecordStatusChanged(3);
			} else {
				onRecordStatusChanged(2);
			}
			break;
		case MSG_RECORD_START_COUNT_DOWN:
			// The delivered message's arg1 is decremented and the result is carried into the next
			// scheduled tick.
			msg.arg1--;
			if (msg.arg1 <= 0) {
				RecordButton rbRecord = (RecordButton) mActivity.findViewById(R.id.rb_record);
				// On reaching zero, the button is stopped and the recording is cancelled if the
				// pointer is outside, or sent otherwise.
				rbRecord.stopRecord();

				if (mOutSide) {
					onRecordStatusChanged(4);
				} else {
					onRecordStatusChanged(5);
				}
				break;
			}

			String text = mActivity.getString(R.string.send_message_record_during, msg.arg1);
			NormalUtil.showToast(mActivity, text);
			sendCountDownMessage(msg.arg1, 1000);
			break;
		case MSG_RECORD_VOICE_REFRESH:
			int level = RecordMachine.getVoice();
			ImageView ivVoice = (ImageView) mActivity.findViewById(R.id.iv_voice);
			ivVoice.setImageLevel(level);
			// Reschedules itself every 300 ms until clearMessages removes it.
			mHandler.sendEmptyMessageDelayed(MSG_RECORD_VOICE_REFRESH, 300);
			break;
		case MSG_RECORD_INVISIABLE:
			View rlRecordStatus = mActivity.findViewById(R.id.rl_record_status);
			rlRecordStatus.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
