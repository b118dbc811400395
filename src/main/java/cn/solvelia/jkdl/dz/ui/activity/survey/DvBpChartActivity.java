/*
 * Shows a member's blood pressure readings as a two-line chart and a list, loaded from a server.
 * onCreate styles the shared renderer, builds the chart view and binds the buttons, then loadDatas
 * starts an HttpThread that POSTs the request on a worker thread. The reply comes back as message
 * 1 to handler, which rebuilds the list adapter, date labels, advice text and chart series.
 * mDataset and mRenderer are shared by the chart view and every reload, so each reload clears them
 * and re-adds two series with matching renderers. Returning from the add screen with result code
 * 20 loads the data again.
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
import cn.solvelia.jkdl.dz.model.AppZjBp;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyBpAdapter;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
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

/**
 * 血压设备曲线图
 */
public class DvBpChartActivity extends BaseActivity {

	LinearLayout layout;
	private GraphicalView mChartView;

	TextView tv_cname;

	private LinearLayout chart;// 左右布局切换时下方折线图的布局
	private Button btn_back, btn_graph, btn_data;

	private String curtUsid;

	private Button btn_survey_add;

	private ListView lv_survey_bp;
	private SurveyBpAdapter surveybgadapter;
	private LinearLayout lr_list, lr_bw;
	private TextView tv_survey_advice, tv_title;

	/**
	 * Shared with the chart view; after each load it holds the systolic series at index 0 and the
	 * diastolic at index 1, matching the renderer order in mChartViewPaint.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private int num = 5;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingView();
			switch (msg.what) {
			// 加载血压数据
			case 1:
				handleLoadBgsCycle(msg);
				break;
			}
		}

		// Reads the JSON string stored under "result" by HttpThread; a false "success" is split
		// into a network error and an empty result.
		private void handleLoadBgsCycle(Message msg) {
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
					"result"));
			if (retObj.getBooleanValue("success")) {
				List<AppZjBp> bpdatas = JSONObject
						.parseArray(retObj.getString("dvbpdatas"),
								AppZjBp.class);
				surveybgadapter = new SurveyBpAdapter(DvBpChartActivity.this,
						bpdatas);
				lv_survey_bp.setAdapter(surveybgadapter);

				// 绘图
				String date = "";
				// Readings are placed in reverse list order: for size 3, items 2, 1 and 0 land at
				// x 1, 2 and 3, and each date label uses the same x.
				if (bpdatas != null && bpdatas.size() > 0) {
					mRenderer.clearXTextLabels();
					// Up to eight readings use a fixed window of eight slots from 0.5 to 8.5.
					if (bpdatas.size() <= 8) {
						for (int i = 0; i < bpdatas.size(); i++) {
							date = DateUtil.dateFormate(
									bpdatas.get(bpdatas.size() - 1 - i)
											.getMeterdate(), "MM-dd");
							mRenderer.addXTextLabel(i + 1, date);
						}
						mRenderer.setXAxisMin(0.5);
						mRenderer.setXAxisMax(8.5);
						mRenderer.setPanLimits(new double[] { 0, 9, 0, 200 });
					} else {
						for (int i = 0; i < bpdatas.size(); i++) {
							date = DateUtil.dateFormate(
									bpdatas.get(bpdatas.size() - 1 - i).getMeterdate(),
									"MM-dd");
							mRenderer.addXTextLabel(i + 1, date);
						}
						// With more than eight, the window shows the newest end: for size 12 it
						// spans x 4 to 12.5, and the pan limit of 13 lets the user scroll back to
						// x 1.
						mRenderer.setXAxisMin(bpdatas.size() - 8);
						mRenderer.setXAxisMax(bpdatas.size() + 0.5);
						mRenderer.setPanLimits(new double[] { 0,
								bpdatas.size() + 1, 0, 200 });
					}
					// Zero numeric labels, so only the date text labels appear on the x axis.
					mRenderer.setXLabels(0);// 以自定义的日期文字代替数字刻度
				}
				if (bpdatas != null && bpdatas.size() > 0) {
					// Advice uses the first list item; Integer.parseInt throws
					// NumberFormatException if either value is not an integer string.
					AppZjBp appzjbp = bpdatas.get(0);
					tv_survey_advice.setText(WarningsTldUtils.gxy(Integer
							.parseInt(appzjbp.getSbp().toString()), Integer
							.parseInt((appzjbp.getDbp().toString()))));
				}
				Log.i("result", new StringBuilder(String.valueOf(
						bpdatas == null ? 0 : bpdatas.size())).toString());
				// Clearing is needed because setDataset always adds two new series; without it the
				// lines would pile up on each reload.
				mDataset.clear();
				setDataset(bpdatas);
				// Renderers are rebuilt so their count stays two, equal to the series count.
				mChartViewPaint();
				mChartView.repaint();
			} else {
				// On a network error only a toast is shown; the chart keeps its previous data.
				if (retObj.getBooleanValue("wserror")) {
					Toast.makeText(DvBpChartActivity.this, R.string.neterror, Toast.LENGTH_LONG)
							.show();
				} else {
					// An empty result still draws two placeholder series at (0, 0).
					mDataset.clear();
					setDataset(null);
					mChartViewPaint();
					mChartView.repaint();
					Toast.makeText(DvBpChartActivity.this, R.string.no_data, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * Handles the back button, the two tab buttons, which swap the chart and list panels and
	 * restyle both buttons, and the add button.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY);
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_press));
				btn_data.setTextColor(getResources().getColor(
						R.color.btn_survey_n));
				btn_data.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.VISIBLE);
				lr_list.setVisibility(View.VISIBLE);
				lr_bw.setVisibility(View.GONE);
				lv_survey_bp.setVisibility(View.GONE);
				break;
			case R.id.btn_data:
				btn_data.setTextColor(Color.DKGRAY);
				btn_data.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_press));

				btn_graph.setTextColor(getResources().getColor(
						R.color.btn_survey_n));
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.GONE);
				lr_list.setVisibility(View.GONE);
				lr_bw.setVisibility(View.VISIBLE);
				lv_survey_bp.setVisibility(View.VISIBLE);
				break;
			// The add screen's result is handled by onActivityResult, which checks only the result
			// code.
			case R.id.btn_survey_add:
				Intent intent = new Intent(DvBpChartActivity.this,
						SelfHealthSurveyAddActivity.class);
				intent.putExtra("type", "bp");
				startActivityForResult(intent, 100);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dvbp);

		Log.i("activity", "onCreate");

		// The member's SN is sent as "logicid" in every load.
		curtUsid = getCurrentMember().getSN();

		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setAxisTitleTextSize(25);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setLabelsTextSize(18);
		mRenderer.setLegendTextSize(22);
		mRenderer.setPointSize(7f);
		mRenderer.setShowGrid(true);// 显示网格
		mRenderer.setXLabelsColor(Color.BLUE);// 设置横坐标上文字颜色
		mRenderer.setYLabelsColor(0, Color.BLUE);// 设置纵坐标上文字颜色
		mRenderer.setYLabels(6);

		mRenderer.setXLabels(7);

		mRenderer.setAxesColor(Color.BLUE);
		mRenderer.setZoomButtonsVisible(false);

		// Only horizontal panning is enabled, so the y range stays fixed here.
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(300);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setPanEnabled(true, false);
		mRenderer.setMargins(new int[] { 40, 40, 10, 0 });

		// The colors passed here replace the blue axes color set above, because setChartSettings
		// calls setAxesColor again.
		setChartSettings(mRenderer, null, "Month",
				getResources().getString(R.string.bp_y_title), 0.5, 12.5, -10,
				40, Color.rgb(0, 175, 228), Color.rgb(0, 175, 228));

		// The chart view is bound to the shared dataset and renderer, so later updates need only
		// change those objects and repaint.
		if (mChartView == null) {
			Log.i("chart", "null");
			layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
			// A 10-pixel buffer lets a tap near a point still select it.
			mRenderer.setClickEnabled(true);
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					// Null when the tap is not near a point; otherwise the point's value is shown
					// with "mmHg".
					if (seriesSelection != null) {
						Toast.makeText(
								DvBpChartActivity.this,
								new StringBuilder(String.valueOf(seriesSelection
										.getValue())).append("mmHg")
										.toString(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);

			// Runs before any data arrives, so the two renderers exist while the dataset is still
			// empty.
			mChartViewPaint();
		} else {
			Log.i("chart", "not null");
			mChartView.repaint();
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("血压");
		tv_survey_advice = (TextView) findViewById(R.id.tv_survey_advice);

		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		btn_back = (Button) findViewById(R.id.btn_back);// 返回
		btn_back.setOnClickListener(mOnClickListener);
		lv_survey_bp = (ListView) findViewById(R.id.lv_survey_bw);

		btn_graph = (Button) findViewById(R.id.btn_graph);// 切换到折线图
		btn_graph.setOnClickListener(mOnClickListener);

		btn_data = (Button) findViewById(R.id.btn_data);// 切换到数据列表
		btn_data.setOnClickListener(mOnClickListener);
		// Same view id as the layout that received the chart view.
		chart = (LinearLayout) findViewById(R.id.chart);
		lr_list = (LinearLayout) findViewById(R.id.lr_list);
		lr_bw = (LinearLayout) findViewById(R.id.lr_bw);

		// 添加按钮
		btn_survey_add = (Button) findViewById(R.id.btn_survey_add);
		btn_survey_add.setOnClickListener(mOnClickListener);

		// Must run after all views are found: loadDatas calls the graph-tab click, which uses both
		// tab buttons, the panels and the list view.
		loadDatas(curtUsid);

	}

	/**
	 * Set chart settings.
	 * 
	 * @param renderer
	 * @param title
	 * @param xTitle
	 * @param yTitle
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param axesColor
	 * @param labelsColor
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// Title, y-axis title, axes color and labels color are applied to the given renderer.
		renderer.setChartTitle(title);
		renderer.setYTitle(yTitle);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 
	 * 该方法与loadData的回调方法在同一个线程里
	 * 
	 * @param bpdatas
	 */
	private void setDataset(List<AppZjBp> bpdatas) {

		// Series titles appear in the chart legend; both branches below map item size-1-i to x
		// i+1, the same mapping as the date labels.
		XYSeries seriesSbp = new XYSeries("收缩压");
		XYSeries seriesDbp = new XYSeries("舒张压");
		if (bpdatas != null && bpdatas.size() > 0) {

			if (bpdatas.size() <= 8) {
				for (int i = 0; i < bpdatas.size(); i++) {
					seriesSbp.add(i + 1, Double.parseDouble(bpdatas.get(
							bpdatas.size() - 1 - i).getSbp().toString()));
					seriesDbp.add(i + 1, Double.parseDouble(bpdatas.get(
							bpdatas.size() - 1 - i).getDbp().toString()));
				}
			} else {
				for (int i = 0; i < bpdatas.size(); i++) {
					seriesSbp.add(i + 1, Double.parseDouble(bpdatas.get(
							bpdatas.size() - 1 - i).getSbp().toString()));
					seriesDbp.add(i + 1, Double.parseDouble(bpdatas.get(
							bpdatas.size() - 1 - i).getDbp().toString()));
				}
			}
		} else {
			// A single placeholder point keeps each series from being empty.
			seriesSbp.add(0, 0);
			seriesDbp.add(0, 0);
		}

		// Systolic is added before diastolic, the same order as the renderers in mChartViewPaint.
		mDataset.addSeries(seriesSbp);
		mDataset.addSeries(seriesDbp);

	}

	@Override
	protected void onDestroy() {
		// Hides a loading view that may still be showing if the activity ends before the reply
		// arrives.
		dismissLoadingView();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("activity", "onPause");
		super.onPause();
	}

	/**
	 * Initialization the chart view content.
	 */
	private void mChartViewPaint() {

		// Without clearing, each reload would add two more renderers than there are series.
		mRenderer.removeAllRenderers();
		XYSeriesRenderer sbpRenderer = new XYSeriesRenderer();
		sbpRenderer.setColor(Color.rgb(0, 175, 228));

		sbpRenderer.setPointStyle(PointStyle.CIRCLE);
		sbpRenderer.setFillPoints(true);
		mRenderer.addSeriesRenderer(sbpRenderer);
		XYSeriesRenderer dbpRenderer = new XYSeriesRenderer();

		dbpRenderer.setPointStyle(PointStyle.CIRCLE);
		dbpRenderer.setColor(Color.rgb(87, 186, 5));

		dbpRenderer.setFillPoints(true);
		mRenderer.addSeriesRenderer(dbpRenderer);

		mChartView.repaint();
	}

	private void setSeriesWidgetsEnabled(boolean enabled) {

	}

	/**
	 * 加载最近一个周期的数据
	 * 
	 * @param logicid
	 *            必要参数：当前登录用户的id
	 */
	private void loadDatas(String logicid) {
		// Matched by dismissLoadingView in handler when the reply message arrives.
		showLoadingView();
		// As a tap on the graph tab: the chart shows and that tab is marked selected.
		mOnClickListener.onClick(btn_graph);
		Map<String, String> map = new HashMap<String, String>();
		// Requests one week of readings.
		map.put("cycle", "week");
		map.put("logicid", logicid);
		// Handle number 1 routes the reply to the case 1 branch of handler.
		new Thread(new HttpThread("si/selfhealth/bp", map, 1)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 20 triggers a reload for any request code.
		if (20 == resultCode) {
			// 添加数据成功后返回，更新当前列表数据
			loadDatas(curtUsid);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs one HTTP call off the main thread and passes the reply text to handler under the key
	 * "result", with what set to the handle number.
	 */
	class HttpThread implements Runnable {

		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHttpType; // http方法类型 0/GET 1/POST
		private int mHandleNum;

		/**
		 * http调用线程
		 * 
		 * @param wsdlUrl
		 * @param paramsMap
		 * @param handleNum
		 */
		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// Always 1 here, so run takes the POST branch.
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result = "";
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				// The path is appended to the base address, and the parameter map is sent as the
				// POST parameters.
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			// 0 表示不需要回调处理
			if (mHandleNum != 0) {
				// The bundle key must stay "result", the key handleLoadBgsCycle reads.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				msg.setData(bundle);
				msg.what = mHandleNum;
				// The message is processed on the thread that owns handler, where the views may be
				// updated.
				handler.sendMessage(msg);
			}
		}
	}
}
