/*
 * A layout that infers keyboard visibility from changes in its own height and reports each shown
 * or hidden transition to a single listener.
 */
package cn.solvelia.jkdl.dz.util.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 键盘状态监测类
 * 
 */
public class KeyboardMonitorLayout extends RelativeLayout {
	private OnKeyboardChangedListener mOnKeyboardChangedListener = null;

	private boolean mKeyboardShow = false;

	/**
	 * The first size change is the initial layout, so it is never treated as a keyboard change.
	 */
	private boolean mFirst = true;

	public KeyboardMonitorLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardMonitorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardMonitorLayout(Context context) {
		super(context);
	}

	public void setOnKeyboardChangedListener(
			OnKeyboardChangedListener _onKeyboardChangedListener) {
		this.mOnKeyboardChangedListener = _onKeyboardChangedListener;
	}

	public boolean getKeyboardShow() {
		return mKeyboardShow;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mFirst) {
			mFirst = false;
		} else {
			// A change counts only if it is strictly between 100 and 380 dp. At density 2 that
			// range is 200 to 760 px, so shrinking from 1800 to 1300 px (500 px) reports the
			// keyboard as shown.
			float screenMinHeight = 100 * getResources().getDisplayMetrics().density;
			float screenMaxHeight = 380 * getResources().getDisplayMetrics().density;
			// With no listener set, size changes do not update mKeyboardShow either.
			if (mOnKeyboardChangedListener != null) {
				if (oldh - h > screenMinHeight && oldh - h < screenMaxHeight) {
					// The state flag suppresses repeated callbacks for the same direction.
					if (mKeyboardShow == false) {
						mKeyboardShow = true;
						mOnKeyboardChangedListener.onKeyboardChanged(true);
					}
				} else if (h - oldh > screenMinHeight && h - oldh < screenMaxHeight) {
					if (mKeyboardShow == true) {
						mKeyboardShow = false;
						mOnKeyboardChangedListener.onKeyboardChanged(false);
					}
				}
			}
		}
	}

	public interface OnKeyboardChangedListener {
		void onKeyboardChanged(boolean keyboardShow);
	}
}
