/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine.model;

/**
 * The point picked by a touch: which series, which point of it, and the point's x and y.
 */
public class SeriesSelection {

	private final int mSeriesIndex;
	private final int mPointIndex;
	private final double mXValue;
	private final double mValue;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		mSeriesIndex = seriesIndex;
		mPointIndex = pointIndex;
		mXValue = xValue;
		mValue = value;
	}

	public int getSeriesIndex() {
		return mSeriesIndex;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	public double getXValue() {
		return mXValue;
	}

	/** The y value of the selected point. */
	public double getValue() {
		return mValue;
	}
}
