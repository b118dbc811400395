/*
 * Registers a receiver for app broadcasts whose action is the package name followed by an integer
 * code, turns each received intent into a Message and hands it through a NormalHandler to the
 * current BroadcastListener. The instance registers in its constructor, and onDestory must be
 * called to unregister it. getFullAction is also used by senders, such as MediaPlayerMachine, to
 * build matching actions.
 */
package cn.solvelia.jkdl.dz.util.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;

import cn.solvelia.jkdl.dz.util.io.HandlerCallback;
import cn.solvelia.jkdl.dz.util.io.NormalHandler;

public class BroadcastManager implements HandlerCallback {
	/** 图片请求 */
	public static final int ACTION_IMAGE_REQUEST = 1;
	/** 文件下载 */
	public static final int ACTION_FILE_DOWNLOAD = 2;

	public static final int ACTION_HTTP_REQUEST = 3;

	public static final int ACTION_ACTIVATE_EXIT = 4;

	public static final int ACTION_LOGOUT = 5;
	
	public static final int ACTION_LAST_MESSAGE_CHANGED = 6;

	
	/**音频播放完成*/
	public static final int ACTION_AUDIO_PLAY_COMPLETE = 7;
	
	
	/**
	 * Intent extra keys copied into arg1, arg2 and obj; missing ints become 0.
	 */
	public static final String EXTRA_ARG1 = "extra_arg1";
	public static final String EXTRA_ARG2 = "extra_arg2";
	public static final String EXTRA_OBJECT = "extra_object";

	private BroadcastListener mBroadcastListener;
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes the package name to get the code: with package "a.b", the action "a.b7"
			// gives 7.
			int messageCode = Integer.parseInt(intent.getAction().replaceFirst(
					context.getPackageName(), ""));
			Message msg = new Message();
			msg.what = messageCode;
			msg.arg1 = intent.getIntExtra(EXTRA_ARG1, 0);
			msg.arg2 = intent.getIntExtra(EXTRA_ARG2, 0);
			msg.obj = intent.getSerializableExtra(EXTRA_OBJECT);
			// Goes through the handler rather than calling the listener directly, so the listener
			// runs on the handler's looper thread.
			mHandler.sendMessage(msg);
		}
	};
	private Context mContext;
	private NormalHandler<HandlerCallback> mHandler;

	public void setBroadcastListener(BroadcastListener broadcastListener) {
		mBroadcastListener = broadcastListener;
	}

	/**
	 * Each entry in actions is a code such as ACTION_LOGOUT, registered as its full
	 * package-prefixed action.
	 */
	public BroadcastManager(Context context, int[] actions) {
		mContext = context;
		mHandler = new NormalHandler<HandlerCallback>(this);
		IntentFilter intentFilter = new IntentFilter();
		for (int i = 0; i < actions.length; i++) {
			String action = getFullAction(context, actions[i]);
			intentFilter.addAction(action);
		}
		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	/**
	 * Unregisters the receiver and drops the listener; messages already queued are then ignored by
	 * handleMessage.
	 */
	public void onDestory() {
		mContext.unregisterReceiver(mBroadcastReceiver);
		mBroadcastListener = null;
	}

	/**
	 * For package "a.b" and code 5 this returns "a.b5".
	 */
	public static String getFullAction(Context context, int messageCode) {
		return new StringBuilder(context.getPackageName())
				.append(messageCode).toString();
	}

	@Override
	public void handleMessage(Message msg) {
		if (mBroadcastListener != null) {
			mBroadcastListener.notifyBroadcast(msg);
		}
	}
}
