/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine.chart;

/**
 * How the points of a line series are marked.
 */
public enum PointStyle {
	/** A circle, filled or outlined as the series renderer says. */
	CIRCLE
}
