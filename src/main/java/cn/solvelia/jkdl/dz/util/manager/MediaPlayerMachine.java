/*
 * Plays one local audio file at a time through a single shared MediaPlayer, holding a screen-dim
 * wake lock while sound plays and broadcasting ACTION_AUDIO_PLAY_COMPLETE when a track ends.
 * playMedia creates the shared instance; resumeMedia, pauseMedia and stopMedia do nothing until it
 * exists. mPause records a pause so that resume restarts only paused audio.
 */
package cn.solvelia.jkdl.dz.util.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MediaPlayerMachine {

	/**
	 * 这里注意release WakeLock
	 */
	private boolean mPause;
	
	/**
	 * Created once; later getInstance calls keep the first context.
	 */
	private static MediaPlayerMachine mInstance;

	private Context mContext;

	private MediaPlayerMachine(Context context) {
		mContext = context;
	}

	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private WakeLock mWakeLock;

	public static synchronized MediaPlayerMachine getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MediaPlayerMachine(context);
		}
		return mInstance;
	}

	private OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Sends the completion code as a package-prefixed action that a BroadcastManager
			// registered for it receives, then releases the wake lock.
			Intent intent = new Intent(BroadcastManager.getFullAction(
					mContext, BroadcastManager.ACTION_AUDIO_PLAY_COMPLETE));
			mContext.sendBroadcast(intent);
			MediaPlayerMachine.releaseWakeLock();
		}
	};

	/**
	 * Stops any current track, resets the player and prepares the file synchronously before
	 * starting it; any failure is printed and playback does not start.
	 */
	public static void playMedia(Context context, String path) {
		MediaPlayerMachine.getInstance(context);
		try {
			if(mInstance.mMediaPlayer.isPlaying()){
				mInstance.mMediaPlayer.stop();
			}
			mInstance.mMediaPlayer
					.setOnCompletionListener(mInstance.mOnCompletionListener);
			mInstance.mMediaPlayer.reset();
			File file = new File(path);
			FileInputStream fis = getFileInputStream(file);
			try {
				mInstance.mMediaPlayer.setDataSource(fis.getFD());
			} finally {
				// The stream is closed once setDataSource returns, even if that call throws.
				fis.close();
			}
			mInstance.mMediaPlayer.prepare();
			mInstance.mMediaPlayer.start();
			acquireWakeLock();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static FileInputStream getFileInputStream(File file) throws FileNotFoundException{
		return new FileInputStream(file);
	}

	public static void resumeMedia() {
		if (mInstance != null) {
			// Has no effect unless pauseMedia set the flag, so a stopped or finished track is not
			// restarted.
			if (mInstance.mPause) {
				mInstance.mPause = false;
				mInstance.mMediaPlayer.start();
				acquireWakeLock();
			}
		}
	}

	public static void pauseMedia() {
		if (mInstance != null) {
			if (mInstance.mMediaPlayer.isPlaying()) {
				mInstance.mMediaPlayer.pause();
				mInstance.mPause = true;
				releaseWakeLock();
			}
		}
	}

	public static void stopMedia() {
		if (mInstance != null) {
			mInstance.mMediaPlayer.stop();
			mInstance.mPause = false;
			releaseWakeLock();
		}
	}

	@SuppressLint("InlinedApi")
	private static void acquireWakeLock() {

		// A lock is created only when none is held, so repeated calls keep one lock.
		if (mInstance.mWakeLock == null) {
			PowerManager powerManager = (PowerManager) mInstance.mContext
					.getSystemService(Context.POWER_SERVICE);
			mInstance.mWakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "My Lock");
			mInstance.mWakeLock.acquire();
		}
	}

	private static void releaseWakeLock() {
		if (mInstance.mWakeLock!=null && mInstance.mWakeLock.isHeld()) {
			mInstance.mWakeLock.release();
			// Clearing the field lets the next acquireWakeLock create a new lock.
			mInstance.mWakeLock = null;
		}
	}
}
