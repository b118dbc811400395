/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one chart, in the order they were added (series i is drawn with series
 * renderer i).
 */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public void clear() {
		mSeries.clear();
	}

	public int getSeriesCount() {
		return mSeries.size();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
