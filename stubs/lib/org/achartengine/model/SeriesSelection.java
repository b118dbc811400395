/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine.model;

/**
 * The point picked by a touch; the screens read its y value.
 */
public class SeriesSelection {

	private final double mValue;

	public SeriesSelection(double value) {
		mValue = value;
	}

	/** The y value of the selected point. */
	public double getValue() {
		return mValue;
	}
}
