/*
 * Records microphone audio to an AMR narrowband file through one static MediaRecorder.
 * startRecording replaces any earlier recorder and the target file, stopRecording ends and
 * releases it, and getVoice reports the current level while a recorder exists.
 */
package cn.solvelia.jkdl.dz.util.manager;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;

import cn.solvelia.jkdl.dz.util.io.FileUtil;

import java.io.IOException;

public class RecordMachine {

	private static MediaRecorder mMediaRecorder;

	@SuppressLint("InlinedApi")
	public static void startRecording(String path)
			throws IllegalStateException, IOException {
		// Releases any earlier recorder so only one uses the microphone.
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		FileUtil.deleteFile(path);
		FileUtil.createFile(path);
		mMediaRecorder = new MediaRecorder();
		// If any setup step throws, the finally block releases the half-built recorder and the
		// exception still reaches the caller.
		boolean started = false;
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setOutputFile(path);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			started = true;
		} finally {
			if (!started) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}

	public static void stopRecording() {
		try {
			if (mMediaRecorder != null) {
				mMediaRecorder.stop();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}

	public static int getVoice() {
		if(mMediaRecorder == null){
			return 0;
		}
		// Scales the peak amplitude since the last call to 0..99; for example 16384 * 100 / 32768
		// = 50.
		return mMediaRecorder.getMaxAmplitude() * 100 / 32768;
	}
}
