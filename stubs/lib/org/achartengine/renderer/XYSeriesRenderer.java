/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn: line and point colour, point mark, filled or outlined points.
 */
public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private PointStyle mPointStyle;
	private boolean mFillPoints;

	public void setColor(int color) {
		mColor = color;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public int getColor() {
		return mColor;
	}

	/** null draws no point marks, only the line. */
	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}
}
