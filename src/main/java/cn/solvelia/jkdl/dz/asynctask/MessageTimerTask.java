/*
 * Loops while the running thread is not interrupted, waiting about one minute per pass and then
 * telling a listener which kind of tick this was. A counter of passes picks the tick type, and an
 * interrupt ends the loop by way of the caught exception.
 */
package cn.solvelia.jkdl.dz.asynctask;

import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

public class MessageTimerTask extends AsyncTask {

	public static final int TIME_FOREGROUND = 1;
	public static final int TIME_BACKGROUND_DAYTIME = 2;
	public static final int TIME_BACKGROUND_NIGHT = 3;

	private NotifyTimeListener mNotifyTimeListener;

	/**
	 * Counts completed waits; it is never reset, so the cycle below repeats every 60 passes.
	 */
	private long count = 0;

	public void setNotifyTimeListener(NotifyTimeListener notifyTimeListener) {
		mNotifyTimeListener = notifyTimeListener;
	}

	@Override
	protected synchronized void taskExecute() {
		try {
			while (!isInterrupted()) {
				// The method is synchronized, so wait holds this object's monitor and releases it
				// while waiting; a notify on this object would end the wait early.
				wait(60 * 1000L);
				count++;
				if (mNotifyTimeListener != null) {
					// The order matters: pass 60 is also a multiple of 6 but gives NIGHT, pass 12
					// gives DAYTIME, and pass 7 gives FOREGROUND.
					if (count % 60 == 0) {
						mNotifyTimeListener.notifyTime(TIME_BACKGROUND_NIGHT);
					} else if (count % 6 == 0) {
						mNotifyTimeListener.notifyTime(TIME_BACKGROUND_DAYTIME);
					} else {
						mNotifyTimeListener.notifyTime(TIME_FOREGROUND);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static interface NotifyTimeListener {
		public void notifyTime(int timeType);
	}
}
