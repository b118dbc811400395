/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Makes chart views.
 */
public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * A line chart of the dataset's series, drawn as the renderer says. The view keeps both and
	 * reads them again at each repaint.
	 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
