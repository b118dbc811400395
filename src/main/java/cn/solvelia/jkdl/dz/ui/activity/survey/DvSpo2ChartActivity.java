/*
 * Shows the current member's blood-oxygen readings as a line chart or as a list, with two tab
 * buttons to switch between them. onCreate sets up the renderer and chart view once and wires the
 * buttons, then loadDatas shows a loading view, selects the graph tab and starts an HttpThread on
 * a worker thread. That thread posts the raw reply to handler with what=1. The handler, running on
 * the main thread, parses the JSON, fills the list adapter, rebuilds the x-axis date labels and
 * visible window, replaces the single series in mDataset and repaints. Coming back from the add
 * screen with result code 20 starts the same load again.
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
import cn.solvelia.jkdl.dz.model.AppZjSpo2;
import cn.solvelia.jkdl.dz.ui.adapter.SurveySpo2Adapter;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;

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

public class DvSpo2ChartActivity extends BaseActivity {
	private TextView tv_title;
	TextView tv_cname;
	private Button btn_back, btn_survey_add;
	private GraphicalView mChartView;
	/**
	 * The renderer and dataset are passed once to the line chart view in onCreate; later code
	 * changes these same objects and calls repaint instead of building a new view.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private SurveySpo2Adapter surveybgadapter;
	private ListView lv_survey_bg;
	private Button btn_graph;
	private Button btn_data;
	private LinearLayout chart;
	private LinearLayout lr_list, lr_bw;
	/**
	 * The member serial number, read in onCreate and sent as logicid on every load and reload.
	 */
	private String curtUsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvspo2);
		Log.i("activity", "onCreate");
		curtUsid = this.getCurrentMember().getSN();
		// 设置renderer(没有数据时数轴样式)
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
		// The y axis is fixed to 70–100, so readings outside that band fall outside the visible
		// area.
		mRenderer.setYAxisMin(70);
		mRenderer.setYAxisMax(100);
		mRenderer.setZoomEnabled(false, false);
		// Only horizontal panning is allowed and zoom is off, so with more than eight readings the
		// user scrolls sideways to reach the other points.
		mRenderer.setPanEnabled(true, false);

		setChartSettings(mRenderer, null, "Month",
				getResources().getString(R.string.spo2_y_title), 0.5, 12.5, -10,
				40, Color.rgb(0,175,228),Color.rgb(0, 175,228));
		// achartengine reads these margins in pixels in the order top, left, bottom, right.
		mRenderer.setMargins(new int[] { 40, 40, 10, 0 });

		// The chart view is built once for this activity instance and added into the R.id.chart
		// layout.
		if (mChartView == null) {
			Log.i("chart", "null");
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(this, mDataset,
					mRenderer);
			mRenderer.setClickEnabled(true);
			// A click within 10 pixels of a point selects it, and the listener then shows that
			// point's value followed by a percent sign.
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					// getCurrentSeriesAndPoint returns null when the click is not near a point,
					// and then nothing is shown.
					if (seriesSelection != null) {
						Toast.makeText(
								DvSpo2ChartActivity.this,
								seriesSelection.getValue() + "%",
								Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);
			// Installs the one series renderer; setDataset later adds the one matching series, and
			// the two are paired by index.
			mChartViewPaint();
		} else {
			Log.i("chart", "not null");
			mChartView.repaint();
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("血氧");
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(this.getCurrentMember().getRealName());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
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

		loadDatas(curtUsid);
	}

	/**
	 * Applies the chart title, y-axis title, axis color and label color to the given renderer.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// 设置渲染器显示的标题
		 renderer.setChartTitle(title);
		renderer.setYTitle(yTitle);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * Builds one series from the list, read from its last element back to its first, so the last
	 * element sits at x=1. For example, [a,b,c] gives (1,c), (2,b), (3,a). Each getSpo2 value is
	 * parsed as a double, and a value that is not numeric throws NumberFormatException.
	 */
	private void setDataset(List<AppZjSpo2> spo2datas) {
		XYSeries series = new XYSeries("血氧");
		if (spo2datas != null && spo2datas.size() > 0) {
			if (spo2datas.size() <= 8) {
				for (int i = 0; i < spo2datas.size(); i++) {
					series.add((i+1), Double.parseDouble(spo2datas.get(
							(spo2datas.size() -1-i)).getSpo2()
							.toString()));

				}
			} else {
				for (int i = 0; i < spo2datas.size(); i++) {
					
					series.add(i + 1, Double.parseDouble(spo2datas.get(
							(spo2datas.size() -1-i)).getSpo2()
							.toString()));

				}
			}
			 
			
		} else {
			// With a null or empty list a single (0,0) point keeps a series in the dataset; it
			// lies below the 70–100 y range.
			series.add(0,0);
		}

		// Callers clear mDataset first, so the dataset holds only this series, paired with the
		// single renderer.
		mDataset.addSeries(series);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dispatches by view id; loadDatas also calls this directly with btn_graph to reset
			// the tabs to the graph view.
			switch (v.getId()) {
			case R.id.btn_back:
				DvSpo2ChartActivity.this.finish();
				break;
			// Graph tab: btn_graph gets the pressed style, chart and lr_list are shown, and lr_bw
			// and the list are hidden.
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
				lv_survey_bg.setVisibility(View.GONE);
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
				lv_survey_bg.setVisibility(View.VISIBLE);
				break;
			// Opens the add screen with type "spo2" under request code 100; onActivityResult
			// reloads only when the result code is 20.
			case R.id.btn_survey_add:
				
				Intent intent = new Intent(DvSpo2ChartActivity.this,
						SelfHealthSurveyAddActivity.class);
				
				intent.putExtra("type", "spo2");
				
				DvSpo2ChartActivity.this.startActivityForResult(intent, 100);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		dismissLoadingView();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading view is dismissed before the reply is parsed, so it closes on every
			// branch.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				handleLoadBgsCycle(msg);
				break;
			}
		}

		private void handleLoadBgsCycle(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");

			JSONObject retObj = JSONObject.parseObject(result);
			// If success is true, the data is drawn. Otherwise, if wserror is true, a
			// network-error toast is shown and the chart is left alone; if not, the chart is reset
			// to the placeholder point and a no-data toast is shown.
			if (retObj.getBooleanValue("success")) {
				List<AppZjSpo2> spo2datas = JSONObject.parseArray(retObj.getString("spo2datas"), AppZjSpo2.class);
				
				surveybgadapter = new SurveySpo2Adapter(DvSpo2ChartActivity.this,spo2datas);
				lv_survey_bg.setAdapter(surveybgadapter);
				
				if (spo2datas != null&&spo2datas.size()>0) {
					// Each reading's meterdate, formatted MM-dd, is placed at the same reversed
					// index that setDataset uses, so every label sits under its own point.
					mRenderer.clearXTextLabels();
					if(spo2datas.size()<=8) {
						for(int i=0;i<spo2datas.size();i++){
							String date = DateUtil.dateFormate(spo2datas.get(spo2datas.size()-1-i).getMeterdate(), "MM-dd");
							mRenderer.addXTextLabel(i+1, date);
						}
						// With eight or fewer readings the window 0.5–8.5 shows slots 1–8 with
						// half-slot padding, and panning is limited to 0–9.
						mRenderer.setXAxisMin(0.5);
						mRenderer.setXAxisMax(8.5);

						mRenderer.setPanLimits(new double[] {0,9,0,200});
					}else {

						for(int i=0;i<spo2datas.size();i++){
							String date = DateUtil.dateFormate(spo2datas.get(spo2datas.size()-1-i).getMeterdate(), "MM-dd");
							mRenderer.addXTextLabel(i+1, date);
						}
						// With more readings the window ends at size+0.5 and starts at size−8. For
						// example, 20 readings show 12 to 20.5, and panning is limited to 0–21.
						mRenderer.setXAxisMin(spo2datas.size()-8);
						mRenderer.setXAxisMax(spo2datas.size()+0.5);

						mRenderer.setPanLimits(new double[] {0,spo2datas.size()+1,0,200});
					}

					// Zero numeric labels leaves only the date text labels added above.
					mRenderer.setXLabels(0);
				}

				Log.i("result", (spo2datas == null ? 0 : spo2datas.size())+"");
				// The dataset is cleared before the series is rebuilt, so repeated loads do not
				// stack series.
				mDataset.clear();
				setDataset(spo2datas);
				mChartView.repaint();
			} else {
				boolean isNetError=retObj.getBooleanValue("wserror");
				if( isNetError )
				{
					Toast.makeText(DvSpo2ChartActivity.this, R.string.neterror,
							Toast.LENGTH_LONG).show();
				}else
				{				
					mDataset.clear();
					setDataset(null);
					mChartView.repaint();
					Toast.makeText(DvSpo2ChartActivity.this, R.string.no_data,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private void mChartViewPaint() {
		// Clearing first leaves exactly one series renderer, matching the one series setDataset
		// adds.
		mRenderer.removeAllRenderers();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.rgb(0,175, 228));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		mRenderer.addSeriesRenderer(r);
	}
	private void setSeriesWidgetsEnabled(boolean enabled) {

	}
	/**
	 * init data
	 * 
	 * @param logicid
	 */
	private void loadDatas(String logicid) {
		// Shows the chart panel and resets the tabs to the graph tab selected.
		showLoadingView();
		mOnClickListener.onClick(btn_graph);
		Map<String,String> map = new HashMap<String,String>();
		// The request asks for a week cycle for this member; handle number 1 routes the reply to
		// handleLoadBgsCycle.
		map.put("cycle", "week");
		map.put("logicid", logicid);

		new Thread(new HttpThread("si/selfhealth/spo2",map,1)).start();
	}
	@Override
	protected void onPause() {
		Log.i("activity", "onPause");
		super.onPause();
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch checks the result code, not the request code.
		switch (resultCode) { 
		case 20:
			loadDatas(curtUsid);
			break; 
		} 

		super.onActivityResult(requestCode, resultCode, data); 
	} 


	/**
	 * Runs the request on a worker thread and passes the raw reply string to handler under
	 * "result", with what set to the handle number.
	 */
	class HttpThread implements Runnable {

		private Map<String,String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;

		public HttpThread(String wslUrl,Map<String,String> param,int handleNum) {
			this.mParamsMap = param;
			this.mWsdlUrl = wslUrl;
			this.mHandleNum = handleNum;
			// The type is set to 1 here, so run takes the POST branch with the parameter map.
			this.mHttpType = 1;
		}

		public void run() {
			String result = null;

			if (mHttpType == 0)
				result = HttpClientUtil
				.doGet(DvSpo2ChartActivity.this.mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			else {
				result = HttpClientUtil.doPost(DvSpo2ChartActivity.this.mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}

			// A handle number of 0 sends no message.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString( "result", result );
				msg.setData(bundle);
				msg.what = mHandleNum;
				handler.sendMessage(msg);
			}
		}
	}

}
