/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * A line chart view. Every draw reads the dataset and the renderer as they are then: background
 * and margin colours, chart title, grid, axes, numeric Y labels, numeric and text X labels, the
 * vertical Y title, each series as a line with its point marks (series i uses series renderer
 * i), optional point values, and a legend of the series titles at the bottom.
 * A horizontal drag pans the X range (if enabled) within the pan limits, by moving the renderer's
 * X axis bounds. A tap (when click is enabled) goes to the
 * OnClickListener; getCurrentSeriesAndPoint() then gives the point nearest that tap, if it lies
 * within the renderer's selectable buffer.
 */
public class GraphicalView extends View {

	private static final int GRID_COLOR = 0xFFDDDDDD;

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final DecimalFormat mFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
	private final float mDensity;
	private final int mTouchSlop;

	// layout of the last computation (layoutChart)
	private final RectF mPlot = new RectF();
	private double mXMin, mXMax, mYMin, mYMax;
	private final List<Double> mYTicks = new ArrayList<Double>();

	// touch
	private boolean mHasTouch;
	private float mTouchX, mTouchY;
	private float mLastX;
	private boolean mDragging;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mDensity = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Draws the chart again from the current dataset and renderer (may be called off the UI
	 * thread).
	 */
	public void repaint() {
		postInvalidate();
	}

	/**
	 * The point nearest the last touch, or null when there was no touch or no point lies within
	 * the selectable buffer of it.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!mHasTouch || getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		layoutChart();
		SeriesSelection best = null;
		double bestDist = mRenderer.getSelectableBuffer();
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			for (int j = 0; j < series.getItemCount(); j++) {
				double x = series.getX(j);
				double y = series.getY(j);
				if (x < mXMin || x > mXMax) {
					continue;
				}
				double d = Math.hypot(toScreenX(x) - mTouchX, toScreenY(y) - mTouchY);
				if (d <= bestDist) {
					bestDist = d;
					best = new SeriesSelection(y);
				}
			}
		}
		return best;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHasTouch = true;
			mTouchX = x;
			mTouchY = y;
			mLastX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && (Math.abs(x - mTouchX) > mTouchSlop || Math.abs(y - mTouchY) > mTouchSlop)) {
				mDragging = mRenderer.isPanXEnabled();
				if (mDragging && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				pan(x - mLastX);
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging && mRenderer.isClickEnabled()) {
				performClick();
			}
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	/** Moves the visible X range by a drag of dx pixels, kept within the pan limits. */
	private void pan(float dx) {
		layoutChart();
		if (mPlot.width() <= 0 || dx == 0) {
			return;
		}
		double shift = -dx * (mXMax - mXMin) / mPlot.width();
		double[] range = limit(mXMin + shift, mXMax + shift, mRenderer.getPanLimits());
		if (range != null) {
			mRenderer.setXAxisMin(range[0]);
			mRenderer.setXAxisMax(range[1]);
		}
		invalidate();
	}

	/** Slides [min, max] back inside the X pan limits (limits[0], limits[1]); null if it cannot fit. */
	private static double[] limit(double min, double max, double[] limits) {
		if (limits != null && limits.length >= 2) {
			double low = limits[0];
			double high = limits[1];
			if (max - min > high - low) {
				return null;
			}
			if (min < low) {
				max += low - min;
				min = low;
			}
			if (max > high) {
				min -= max - high;
				max = high;
			}
		}
		return new double[] { min, max };
	}

	// ---------------------------------------------------------------- layout

	/** Works out the visible ranges, the Y ticks and the plot rectangle for the current size. */
	private void layoutChart() {
		double dataXMin = Double.POSITIVE_INFINITY, dataXMax = Double.NEGATIVE_INFINITY;
		double dataYMin = Double.POSITIVE_INFINITY, dataYMax = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			for (int j = 0; j < series.getItemCount(); j++) {
				dataXMin = Math.min(dataXMin, series.getX(j));
				dataXMax = Math.max(dataXMax, series.getX(j));
				dataYMin = Math.min(dataYMin, series.getY(j));
				dataYMax = Math.max(dataYMax, series.getY(j));
			}
		}
		boolean hasData = dataXMin <= dataXMax;
		if (!hasData) {
			dataXMin = 0;
			dataXMax = 1;
			dataYMin = 0;
			dataYMax = 1;
		}

		mXMin = Double.isNaN(mRenderer.getXAxisMin()) ? dataXMin : mRenderer.getXAxisMin();
		mXMax = Double.isNaN(mRenderer.getXAxisMax()) ? dataXMax : mRenderer.getXAxisMax();
		if (mXMax <= mXMin) {
			mXMin -= 0.5;
			mXMax = mXMin + 1;
		}
		mYMin = Double.isNaN(mRenderer.getYAxisMin()) ? dataYMin : mRenderer.getYAxisMin();
		if (Double.isNaN(mRenderer.getYAxisMax())) {
			// head room above the highest point
			mYMax = dataYMax + Math.abs(dataYMax - mYMin) * 0.1;
		} else {
			mYMax = mRenderer.getYAxisMax();
		}
		if (mYMax <= mYMin) {
			mYMax = mYMin + 1;
		}
		ticks(mYMin, mYMax, mRenderer.getYLabels(), mYTicks);

		int[] m = margins();
		float pad = 4 * mDensity;
		float labelSize = mRenderer.getLabelsTextSize();

		float top = m[0] + labelSize / 2;
		if (mRenderer.getChartTitle() != null) {
			top += mRenderer.getChartTitleTextSize() + pad;
		}
		mPaint.setTextSize(labelSize);
		float yLabelWidth = 0;
		for (double v : mYTicks) {
			yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(format(v)));
		}
		float left = m[1] + yLabelWidth + pad;
		if (mRenderer.getYTitle() != null) {
			left += mRenderer.getAxisTitleTextSize() + pad;
		}
		float right = getWidth() - m[3] - Math.max(pad, labelSize);
		float bottom = getHeight() - m[2] - labelSize - pad;
		if (mDataset.getSeriesCount() > 0) {
			bottom -= mRenderer.getLegendTextSize() + 2 * pad;
		}
		mPlot.set(left, top, Math.max(left, right), Math.max(top, bottom));
	}

	private int[] margins() {
		int[] m = mRenderer.getMargins();
		if (m == null || m.length < 4) {
			return new int[] { 0, 0, 0, 0 };
		}
		return m;
	}

	private float toScreenX(double x) {
		return (float) (mPlot.left + (x - mXMin) / (mXMax - mXMin) * mPlot.width());
	}

	private float toScreenY(double y) {
		return (float) (mPlot.bottom - (y - mYMin) / (mYMax - mYMin) * mPlot.height());
	}

	/** About count evenly spaced round values from min to max. */
	private static void ticks(double min, double max, int count, List<Double> out) {
		out.clear();
		if (count <= 0 || max <= min) {
			return;
		}
		double step = niceNumber((max - min) / count);
		double start = Math.ceil(min / step - 1e-9) * step;
		for (int i = 0; i < 1000; i++) {
			double v = start + i * step;
			if (v > max + step * 1e-6) {
				break;
			}
			out.add(Math.abs(v) < step * 1e-9 ? 0 : v);
		}
	}

	/** The round number (1, 2 or 5 times a power of ten) nearest above-ish x. */
	private static double niceNumber(double x) {
		double exp = Math.floor(Math.log10(x));
		double power = Math.pow(10, exp);
		double f = x / power;
		double nice;
		if (f < 1.5) {
			nice = 1;
		} else if (f < 3) {
			nice = 2;
		} else if (f < 7) {
			nice = 5;
		} else {
			nice = 10;
		}
		return nice * power;
	}

	private String format(double v) {
		return mFormat.format(v);
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		layoutChart();
		int[] m = margins();
		float pad = 4 * mDensity;
		float labelSize = mRenderer.getLabelsTextSize();

		// backgrounds
		mPaint.setStyle(Paint.Style.FILL);
		if (mRenderer.isApplyBackgroundColor()) {
			canvas.drawColor(mRenderer.getMarginsColor());
			mPaint.setColor(mRenderer.getBackgroundColor());
			canvas.drawRect(mPlot, mPaint);
		}

		// chart title
		if (mRenderer.getChartTitle() != null) {
			mPaint.setColor(mRenderer.getLabelsColor());
			mPaint.setTextSize(mRenderer.getChartTitleTextSize());
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, m[0] + mRenderer.getChartTitleTextSize(), mPaint);
		}

		// X label positions: numeric ticks and text labels inside the visible range
		List<Double> xTicks = new ArrayList<Double>();
		ticks(mXMin, mXMax, mRenderer.getXLabels(), xTicks);
		double eps = (mXMax - mXMin) * 1e-6;

		// grid
		if (mRenderer.isShowGrid()) {
			mPaint.setColor(GRID_COLOR);
			mPaint.setStrokeWidth(1);
			for (double v : mYTicks) {
				float sy = toScreenY(v);
				canvas.drawLine(mPlot.left, sy, mPlot.right, sy, mPaint);
			}
			for (double v : xTicks) {
				float sx = toScreenX(v);
				canvas.drawLine(sx, mPlot.top, sx, mPlot.bottom, mPaint);
			}
			for (Double v : mRenderer.getXTextLabels().keySet()) {
				if (v >= mXMin - eps && v <= mXMax + eps) {
					float sx = toScreenX(v);
					canvas.drawLine(sx, mPlot.top, sx, mPlot.bottom, mPaint);
				}
			}
		}

		// axes
		mPaint.setColor(mRenderer.getAxesColor());
		mPaint.setStrokeWidth(Math.max(1, mDensity));
		canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mPaint);
		canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);

		// Y labels
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(labelSize);
		mPaint.setColor(mRenderer.getYLabelsColor());
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (double v : mYTicks) {
			canvas.drawText(format(v), mPlot.left - pad, toScreenY(v) + labelSize / 3, mPaint);
		}

		// X labels
		mPaint.setColor(mRenderer.getXLabelsColor());
		mPaint.setTextAlign(mRenderer.getXLabelsAlign());
		float labelY = mPlot.bottom + pad + labelSize;
		for (double v : xTicks) {
			canvas.drawText(format(v), toScreenX(v), labelY, mPaint);
		}
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			double v = label.getKey();
			if (v >= mXMin - eps && v <= mXMax + eps && label.getValue() != null) {
				canvas.drawText(label.getValue(), toScreenX(v), labelY, mPaint);
			}
		}

		// Y title, written upwards along the left edge
		if (mRenderer.getYTitle() != null) {
			float size = mRenderer.getAxisTitleTextSize();
			float tx = m[1] + size;
			float ty = mPlot.centerY();
			mPaint.setColor(mRenderer.getLabelsColor());
			mPaint.setTextSize(size);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.save();
			canvas.rotate(-90, tx, ty);
			canvas.drawText(mRenderer.getYTitle(), tx, ty, mPaint);
			canvas.restore();
		}

		// series
		float pointSize = mRenderer.getPointSize();
		canvas.save();
		canvas.clipRect(mPlot.left - pointSize - 1, mPlot.top - pointSize - 1, mPlot.right + pointSize + 1,
				mPlot.bottom + pointSize + 1);
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			drawSeries(canvas, mDataset.getSeriesAt(i), seriesRenderer(i), pointSize);
		}
		canvas.restore();

		// point values, written above the visible points (not clipped, so they may reach the margins)
		if (mRenderer.isDisplayChartValues()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(labelSize);
			mPaint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < mDataset.getSeriesCount(); i++) {
				XYSeries series = mDataset.getSeriesAt(i);
				mPaint.setColor(seriesRenderer(i).getColor());
				for (int j = 0; j < series.getItemCount(); j++) {
					double x = series.getX(j);
					if (x >= mXMin - eps && x <= mXMax + eps) {
						canvas.drawText(format(series.getY(j)), toScreenX(x), toScreenY(series.getY(j)) - pointSize - 2,
								mPaint);
					}
				}
			}
		}

		// legend
		if (mDataset.getSeriesCount() > 0) {
			float size = mRenderer.getLegendTextSize();
			float baseline = getHeight() - m[2] - pad;
			float x = mPlot.left;
			mPaint.setTextSize(size);
			mPaint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < mDataset.getSeriesCount(); i++) {
				XYSeries series = mDataset.getSeriesAt(i);
				XYSeriesRenderer r = seriesRenderer(i);
				float cy = baseline - size / 3;
				mPaint.setColor(r.getColor());
				mPaint.setStrokeWidth(Math.max(2, 2 * mDensity));
				canvas.drawLine(x, cy, x + size * 1.5f, cy, mPaint);
				if (r.getPointStyle() == PointStyle.CIRCLE) {
					canvas.drawCircle(x + size * 0.75f, cy, Math.min(pointSize, size / 3), mPaint);
				}
				x += size * 1.5f + pad;
				mPaint.setColor(mRenderer.getLabelsColor());
				String title = series.getTitle() == null ? "" : series.getTitle();
				canvas.drawText(title, x, baseline, mPaint);
				x += mPaint.measureText(title) + 3 * pad;
			}
		}
	}

	/** Series renderer i; a plain blue one if the screen added fewer renderers than series. */
	private XYSeriesRenderer seriesRenderer(int index) {
		if (index < mRenderer.getSeriesRendererCount()) {
			return mRenderer.getSeriesRendererAt(index);
		}
		return new XYSeriesRenderer();
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer r, float pointSize) {
		int count = series.getItemCount();
		if (count == 0) {
			return;
		}
		mPaint.setColor(r.getColor());
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(Math.max(2, 2 * mDensity));
		mPath.reset();
		for (int j = 0; j < count; j++) {
			float sx = toScreenX(series.getX(j));
			float sy = toScreenY(series.getY(j));
			if (j == 0) {
				mPath.moveTo(sx, sy);
			} else {
				mPath.lineTo(sx, sy);
			}
		}
		canvas.drawPath(mPath, mPaint);

		if (r.getPointStyle() == PointStyle.CIRCLE) {
			mPaint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int j = 0; j < count; j++) {
				canvas.drawCircle(toScreenX(series.getX(j)), toScreenY(series.getY(j)), pointSize, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
	}
}
