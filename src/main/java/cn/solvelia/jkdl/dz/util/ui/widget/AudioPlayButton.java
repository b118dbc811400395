/*
 * An image button that animates a play indicator. startAudio sends a message to the button's own
 * handler. Each time handleMessage runs, it shows one of three drawables and sends the message
 * again 500 ms later, until stopAudio removes pending messages and restores the idle drawable.
 * draw rotates the canvas by a settable angle about the view centre before drawing normally.
 */
package cn.solvelia.jkdl.dz.util.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageButton;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.io.HandlerCallback;
import cn.solvelia.jkdl.dz.util.io.NormalHandler;

public class AudioPlayButton extends ImageButton implements HandlerCallback {
	/**
	 * 切换播放动画图片的消息
	 */
	private static final int MSG_AUDIO_START = 1;
	
	/**
	 * 图片的角度
	 */
	private float mRotateDegree;
	
	/**
	 * 处理播放动画的handler
	 */
	protected NormalHandler<HandlerCallback> mHandler = new NormalHandler<HandlerCallback>(this);
	
	/**
	 * 是否正在播放
	 */
	private boolean mPlaying;
	
	/**
	 * 当前图片
	 */
	private int mImageIndex;
	
	
	public AudioPlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public AudioPlayButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AudioPlayButton(Context context) {
		this(context, null);
	}
	
	public void startAudio() {
		// The mPlaying guard stops a second call from starting a second, parallel chain of
		// messages.
		if (!mPlaying) {
			mPlaying = true;
			mHandler.sendEmptyMessage(MSG_AUDIO_START);
			mImageIndex = 0;
		}
	}
	
	public void stopAudio() {
		mPlaying = false;
		mHandler.removeMessages(MSG_AUDIO_START);
		setBackgroundResource(R.drawable.ic_audio_play);
	}
	

	
	/**
	 * Only stores the angle, which takes effect on the next draw; nothing here asks for a redraw.
	 */
	public void setRotateDegree(float rotateDegree) {
		this.mRotateDegree = rotateDegree;
	}

	
	/*
	 * 绘制方法，按角度旋转
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.rotate(mRotateDegree, getWidth() / 2, getHeight() / 2);
		super.draw(canvas);
		canvas.restore();
	}

	/**
	 * 获取当前播放动画的图片
	 * @return
	 */
	private int getImageResourceId() {
		// An index outside 0 to 2 falls back to the first frame.
		int rid = R.drawable.ic_audio_play1;
		switch (mImageIndex) {
		case 0:
			rid = R.drawable.ic_audio_play1;
			break;
		case 1:
			rid = R.drawable.ic_audio_play2;
			break;
		case 2:
			rid = R.drawable.ic_audio_play3;
			break;
		default:
			break;
		}
		return rid;
	}

	/**
	 * 处理handler
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_AUDIO_START:
				setBackgroundResource(getImageResourceId());
				// The index cycles 0, 1, 2, 0: after frame 2 is shown, the increment gives 3,
				// which wraps to 0.
				mImageIndex ++;
				mImageIndex = mImageIndex > 2 ? 0 : mImageIndex;
				// Sending the message again is what keeps the loop running; it ends only when
				// stopAudio removes the pending message.
				mHandler.sendEmptyMessageDelayed(MSG_AUDIO_START, 500);
				break;
			default:
				break;
		}
	}
}
