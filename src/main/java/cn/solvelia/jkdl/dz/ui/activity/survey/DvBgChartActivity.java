/*
 * Shows the current member's blood-sugar readings as a line chart and as a list, with advice text
 * for one reading. onCreate sets up the shared renderer and chart view, binds the tab buttons,
 * then calls loadDatas. loadDatas shows a loading view and runs an HttpThread that POSTs a
 * week-cycle request for the member. The thread sends the raw response to the handler as message
 * 1. handleLoadBgsCycle then fills the list, rebuilds the date labels and the single series in
 * mDataset, and repaints the chart. A result code of 20 from the add screen triggers the same
 * reload.
 */
package cn.solvelia.jkdl.dz.ui.activity.survey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.AppZjBg;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyBgAdapter;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;
import cn.solvelia.jkdl.dz.util.solvelia.WarningsTldUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DvBgChartActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(DvBgChartActivity.class);
	private TextView tv_title;
	private Button btn_back;
	private GraphicalView mChartView;
	TextView tv_cname;
	private Button btn_graph;
	private Button btn_data;
	private Button btn_survey_add;
	private LinearLayout chart;
	private LinearLayout lr_bw;
	private LinearLayout lr_list;
	private ListView lv_survey_bg;
	private TextView tv_survey_advice;
	private SurveyBgAdapter surveybgadapter;
	private String curtUsid;
	/**
	 * Owned by the chart view built in onCreate; the handler clears and refills it on every load,
	 * so it only ever holds the latest series.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvbg);

		MyApp app = (MyApp) getApplicationContext();
		curtUsid = app.getCurrentMember().getSN();

		Log.i("activity", "onCreate");
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setAxisTitleTextSize(25);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setLabelsTextSize(18);
		mRenderer.setLegendTextSize(22);
		mRenderer.setPointSize(7f);
		mRenderer.setShowGrid(true);
		mRenderer.setXLabelsColor(Color.BLUE);
		mRenderer.setYLabelsColor(0, Color.BLUE);
		mRenderer.setAxesColor(Color.BLUE);
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(30);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setPanEnabled(true, false);
		// setChartSettings applies only the title, Y title and colours, so the Y range 0 to 30 set
		// just above is the one that stays in effect.
		setChartSettings(mRenderer, null, "Month", getResources().getString(R.string.bg_y_title), 0.5, 12.5, -10, 40, Color.rgb(0, 175, 228),
				Color.rgb(0, 175, 228));
		mRenderer.setMargins(new int[] { 40, 40, 10, 0 });
		if (mChartView == null) {
			Log.i("chart", "null");
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			// The view keeps mDataset and mRenderer themselves, so later changes to either show up
			// once repaint() is called.
			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
			mRenderer.setClickEnabled(true);
			// A tap counts as hitting a point if it lands within 10 pixels of it.
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This is null when the last touch was not near any point, so empty taps show
					// no toast.
					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						Toast.makeText(DvBgChartActivity.this, String.valueOf(seriesSelection.getValue()) + "mmol/l", Toast.LENGTH_SHORT).show();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);
			// Installs the one series renderer that pairs with the one series setDataset adds; the
			// chart needs the two counts to match.
			mChartViewPaint();
		} else {
			Log.i("chart", "not null");
			mChartView.repaint();
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("血糖");
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		tv_survey_advice = (TextView) findViewById(R.id.tv_survey_advice);
		btn_graph = (Button) findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(mOnClickListener);
		btn_data = (Button) findViewById(R.id.btn_data);
		btn_data.setOnClickListener(mOnClickListener);
		lv_survey_bg = (ListView) findViewById(R.id.lv_survey_bw);
		chart = (LinearLayout) findViewById(R.id.chart);
		lr_list = (LinearLayout) findViewById(R.id.lr_list);
		lr_bw = (LinearLayout) findViewById(R.id.lr_bw);
		btn_survey_add = (Button) findViewById(R.id.btn_survey_add);
		btn_survey_add.setOnClickListener(mOnClickListener);
		// This must come after every view lookup, because loadDatas fires the graph-tab click,
		// which touches chart, lr_list, lr_bw and lv_survey_bg.
		loadDatas(curtUsid);
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin, double xMax, double yMin,
			double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setYTitle(yTitle);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * Reverses the list so its last element lands at x = 1, matching the labels set in
	 * handleLoadBgsCycle. For example, readings [a, b, c] become (1, c), (2, b), (3, a). Both size
	 * branches do the same thing. A null or empty list gives a single point at (0, 0) so the
	 * series is never empty. A bg value that is not numeric makes parseDouble throw.
	 */
	private void setDataset(List<AppZjBg> bgdatas) {
		XYSeries alphaSeries = new XYSeries("血糖");
		if (bgdatas != null && bgdatas.size() > 0) {
			if (bgdatas.size() <= 8) {
				for (int i = 0; i < bgdatas.size(); i++) {
					alphaSeries.add(i + 1, Double.parseDouble(bgdatas.get(bgdatas.size() - 1 - i).getBg().toString()));
				}
			} else {
				for (int i = 0; i < bgdatas.size(); i++) {
					alphaSeries.add(i + 1, Double.parseDouble(bgdatas.get(bgdatas.size() - 1 - i).getBg().toString()));
				}
			}
		} else {
			alphaSeries.add(0.0, 0.0);
		}
		// This appends to mDataset, so callers clear it first or old series would pile up.
		mDataset.addSeries(alphaSeries);
	}

	/**
	 * The graph and data tabs swap which panels are visible and which button looks pressed. The
	 * add button opens the entry screen with request code 100.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY);
				btn_graph.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_press));
				btn_data.setTextColor(getResources().getColor(R.color.btn_survey_n));
				btn_data.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.VISIBLE);
				lr_list.setVisibility(View.VISIBLE);
				lr_bw.setVisibility(View.GONE);
				lv_survey_bg.setVisibility(View.GONE);
				break;
			case R.id.btn_data:
				btn_data.setTextColor(Color.DKGRAY);
				btn_data.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_press));
				btn_graph.setTextColor(getResources().getColor(R.color.btn_survey_n));
				btn_graph.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.GONE);
				lr_list.setVisibility(View.GONE);
				lr_bw.setVisibility(View.VISIBLE);
				lv_survey_bg.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_survey_add:
				Intent bw_survey_add_intent = new Intent(DvBgChartActivity.this, SelfHealthSurveyAddActivity.class);
				bw_survey_add_intent.putExtra("type", "bg");
				startActivityForResult(bw_survey_add_intent, 100);
				break;
			}
		}

	};

	/**
	 * The handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs there even though HttpThread sends from a worker. It dismisses the
	 * loading view for every message, whatever its code.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				handleLoadBgsCycle(msg);
				break;
			}
		}
	};

	// 处理按周加载的血糖数据
	private void handleLoadBgsCycle(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			List<AppZjBg> bgdatas = JSONObject.parseArray(retObj.getString("dvbgdatas"), AppZjBg.class);
			surveybgadapter = new SurveyBgAdapter(DvBgChartActivity.this, bgdatas);
			lv_survey_bg.setAdapter(surveybgadapter);
			if (bgdatas != null && bgdatas.size() > 0) {
				// Label i + 1 uses the same reversed index as setDataset, so each date sits under
				// its own point.
				mRenderer.clearXTextLabels();
				if (bgdatas.size() <= 8) {
					for (int i = 0; i < bgdatas.size(); i++) {
						String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size() - 1 - i).getMeterdate(), "MM-dd");
						mRenderer.addXTextLabel(i + 1, date);
					}
					// With up to 8 readings, the fixed window 0.5 to 8.5 shows them all.
					mRenderer.setXAxisMin(0.5);
					mRenderer.setXAxisMax(8.5);
					mRenderer.setPanLimits(new double[] { 0, 9, 0, 200 });
				} else {
					for (int i = 0; i < bgdatas.size(); i++) {
						String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size() - 1 - i).getMeterdate(), "MM-dd");
						mRenderer.addXTextLabel(i + 1, date);
					}
					// With more than 8 readings, the window opens on the newest end. For 12
					// readings it spans 4 to 12.5, and panning is limited to 0 to 13.
					mRenderer.setXAxisMin(bgdatas.size() - 8);
					mRenderer.setXAxisMax(bgdatas.size() + 0.5);
					mRenderer.setPanLimits(new double[] { 0, bgdatas.size() + 1, 0, 200 });
				}
				// Zero numeric X labels leaves only the date text labels.
				mRenderer.setXLabels(0);
			}
			if (bgdatas != null && bgdatas.size() > 0) {
				// Element 0 is plotted at the far right, so the advice text follows the rightmost
				// reading.
				AppZjBg appzjbg = bgdatas.get(0);
				tv_survey_advice.setText(WarningsTldUtils.bg(Double.parseDouble(appzjbg.getBg().toString())));
			}

			Log.i("result", (bgdatas == null ? 0 : bgdatas.size()) + "");
			// Clears the old series before setDataset adds the new one, keeping exactly one series
			// for the one renderer.
			mDataset.clear();
			setDataset(bgdatas);
			mChartView.repaint();
		} else {
			// On a network error flag, only a toast shows and the chart keeps its previous data.
			// Any other failure resets the chart to the single (0, 0) point and reports no data.
			if (retObj.getBooleanValue("wserror")) {
				Toast.makeText(DvBgChartActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
			}else{
				mDataset.clear();
				setDataset(null);
				mChartView.repaint();
				Toast.makeText(DvBgChartActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		dismissLoadingView();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("activity", "onPause");
		super.onPause();
	}

	private void mChartViewPaint() {
		// Clearing first keeps exactly one series renderer even if this method runs more than
		// once.
		mRenderer.removeAllRenderers();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.rgb(0, 175, 228));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		mRenderer.addSeriesRenderer(r);
	}

	private void setSeriesWidgetsEnabled(boolean enabled) {

	}

	private void loadDatas(String logicid) {
		// The loading view shown here is dismissed by the handler once the response message
		// arrives.
		showLoadingView();
		// As a tap on the graph tab: the chart shows and that tab is marked selected.
		mOnClickListener.onClick(btn_graph);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cycle", "week");
		// logicid is the member SN read in onCreate; cycle asks for the weekly data.
		paramsMap.put("logicid", logicid);
		// Message code 1 routes the response to handleLoadBgsCycle.
		new Thread(new HttpThread("si/selfhealth/bg", paramsMap, 1)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so a result of 20 reloads the data whatever the request
		// code was.
		if (20 == resultCode) {
			loadDatas(curtUsid);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs one HTTP call off the main thread and hands the response string to the handler. The
	 * constructor fixes mHttpType to 1, so every call takes the POST branch. A handleNum of 0
	 * would skip posting a message.
	 */
	class HttpThread implements Runnable {

		private String mWsdlUrl;
		private Map<String, String> mParamsMap;
		private int mHttpType;
		private int mHandleNum;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			this.mHttpType = 1;
		}

		public void run() {
			// If the call returns nothing else, this empty string is what goes into the bundle.
			String result = "";
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			}
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				// Handler.sendMessage is meant to be called from other threads; the message is
				// queued and handled on the main thread.
				handler.sendMessage(msg);
			}
		}
	}

}
