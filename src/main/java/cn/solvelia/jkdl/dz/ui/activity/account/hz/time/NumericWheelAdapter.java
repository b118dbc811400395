/*
 * Supplies a wheel with consecutive integers from min to max inclusive, formatting each one with
 * an optional format string.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

/**
 * 数字滚轮Adapter
 * 提供 minValue 到 maxValue 之间的整数
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int mMinValue;
	private int mMaxValue;
	// 格式, 如 "%02d"
	private String mFormat;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mFormat = format;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes return null, and WheelView then skips drawing that slot.
		if (index >= 0 && index < getItemsCount()) {
			int value = mMinValue + index;
			// With min 1 and format "%02d", index 2 gives value 3, shown as "03".
			return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: 1 to 12 gives 12. If max is below min, the count is zero or negative.
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(mMaxValue), Math.abs(mMinValue));
		int maxLen = Integer.toString(max).length();
		// Adds one character for the minus sign; -5 to 10 gives the length of "10" plus one, which
		// is 3.
		if (mMinValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
