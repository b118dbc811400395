/*
 * Stand-in for the AChartEngine library (not the library's own code). AChartEngine is not served by
 * any reachable repository; this file was written from the app's nine Dv*ChartActivity screens and
 * holds the members they call, plus what the stand-in chart view reads to draw.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How a whole line chart is drawn: colours, text sizes, axis ranges, labels, margins, pan and
 * click settings, and one XYSeriesRenderer per series. The chart view reads it on every draw, so
 * settings changed after the view was made take effect at the next repaint. An axis bound left
 * unset (NaN) is taken from the data. Text sizes and margins are in pixels.
 */
public class XYMultipleSeriesRenderer {

	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	private int mMarginsColor = Color.TRANSPARENT;

	private float mAxisTitleTextSize = 12;
	private float mChartTitleTextSize = 15;
	private float mLabelsTextSize = 10;
	private float mLegendTextSize = 12;
	private float mPointSize = 3;

	private boolean mShowGrid;
	private int mXLabelsColor = Color.DKGRAY;
	private int mYLabelsColor = Color.DKGRAY;
	private int mAxesColor = Color.GRAY;
	private int mLabelsColor = Color.DKGRAY;

	private boolean mPanXEnabled = true;

	private double mXAxisMin = Double.NaN;
	private double mXAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private double mYAxisMax = Double.NaN;
	private double[] mPanLimits;

	private int[] mMargins = new int[] { 20, 30, 10, 20 };

	private String mChartTitle;
	private String mYTitle;

	private int mXLabels = 5;
	private int mYLabels = 5;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private boolean mDisplayChartValues;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();

	private boolean mClickEnabled;
	private int mSelectableBuffer = 15;

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();

	// ---- set by the screens ----

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	/** Colour inside the plot area (when applyBackgroundColor). */
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	/** Colour around the plot area (when applyBackgroundColor). */
	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		mChartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		mLegendTextSize = size;
	}

	/** Radius of the point marks. */
	public void setPointSize(float size) {
		mPointSize = size;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	/** The chart has one Y scale (0); its label colour. */
	public void setYLabelsColor(int scale, int color) {
		mYLabelsColor = color;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	/** Colour of the titles and legend text. */
	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	/** The stand-in view has no zoom: the screens turn it off, and nothing is kept. */
	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
	}

	/** Whether a drag moves the visible range along X (the screens never pan along Y). */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	/** {xMin, xMax, yMin, yMax}: how far a drag may move the visible range. */
	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	/** {top, left, bottom, right} in pixels. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	/** null draws no chart title. */
	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	/** About how many numeric X labels to draw; 0 draws none (text labels still show). */
	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	/** About how many numeric Y labels to draw. */
	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	/** Whether each point's value is written beside it. */
	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	/** A text label under x; a label added again for the same x replaces the old one. */
	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	/** Removes every text label added so far. */
	public void clearXTextLabels() {
		mXTextLabels.clear();
	}

	/** Whether a tap on the chart reaches its OnClickListener. */
	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}

	/** How near (pixels) a touch must be to a point to select it. */
	public void setSelectableBuffer(int buffer) {
		mSelectableBuffer = buffer;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void removeAllRenderers() {
		mRenderers.clear();
	}

	// ---- read by the chart view ----

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	public float getChartTitleTextSize() {
		return mChartTitleTextSize;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public float getLegendTextSize() {
		return mLegendTextSize;
	}

	public float getPointSize() {
		return mPointSize;
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	public int getYLabelsColor() {
		return mYLabelsColor;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public boolean isPanXEnabled() {
		return mPanXEnabled;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public double[] getPanLimits() {
		return mPanLimits;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public int getXLabels() {
		return mXLabels;
	}

	public int getYLabels() {
		return mYLabels;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public boolean isClickEnabled() {
		return mClickEnabled;
	}

	public int getSelectableBuffer() {
		return mSelectableBuffer;
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}
}
