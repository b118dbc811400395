/*
 * Shows a member's tape measurements both as a line chart and as a list, loaded from a web
 * service. onCreate styles the shared renderer, adds the chart view to the chart layout, wires the
 * buttons, and last calls loadDatas. loadDatas switches to the graph tab and starts an HttpThread,
 * which posts the request on a background thread and hands the raw response to handler as message
 * 1. On the main thread the handler parses the JSON, fills the list adapter, rebuilds the date
 * labels and the x range, and replaces the dataset's single series before repainting. Coming back
 * from the add screen with result code 20 runs the load again.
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
import cn.solvelia.jkdl.dz.model.AppZjTape;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyTapeAdapter;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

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

public class DvTapeChartActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(DvTapeChartActivity.class);
	
	private TextView tv_title;
	TextView tv_cname;
	private GraphicalView mChartView;
	private LinearLayout chart;
	/**
	 * The chart view built in onCreate and the handler both use this dataset and renderer; the
	 * view reads them when it draws, so later changes appear only after repaint().
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset(); 
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private LinearLayout lr_list;
	private LinearLayout lr_bw;
	private Button btn_graph;
	private Button btn_data;
	private ListView lv_survey_bg;
	private Button btn_back;
	private Button btn_survey_add;
	private SurveyTapeAdapter surveybgadapter;
	private String curtUsid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvtape);
		// Kept so onActivityResult can reload the same member's data.
		curtUsid = getCurrentMember().getSN();
		
			Log.i("activity", "onCreate");
			mRenderer.setApplyBackgroundColor(true);
			mRenderer.setBackgroundColor(Color.WHITE);
			mRenderer.setMarginsColor(Color.WHITE);
			mRenderer.setAxisTitleTextSize(25);
			mRenderer.setChartTitleTextSize(30);
			mRenderer.setLabelsTextSize(18);
		    mRenderer.setLegendTextSize(22);
		    mRenderer.setPointSize(7);
		    mRenderer.setShowGrid(true);
		    mRenderer.setXLabelsColor(Color.BLUE);
		    mRenderer.setYLabelsColor(0, Color.BLUE);
		    mRenderer.setAxesColor(Color.BLUE);
		    mRenderer.setZoomButtonsVisible(false);
		    mRenderer.setYAxisMin(0);
		    mRenderer.setYAxisMax(300);
		    mRenderer.setZoomEnabled(false, false);
		    mRenderer.setPanEnabled(true, false);
		    
		// setChartSettings reads only the title, the Y title and the two colours, so the x title
		// and the min/max numbers passed here have no effect.
		setChartSettings(mRenderer, null , 
				"Month", 
				getResources().getString(R.string.tape_y_title), 
				0.5, 
				12.5, 
				-10, 
				40, 
				Color.rgb(0, 175, 228), 
				Color.rgb(0, 175, 228));
	    // achartengine reads margins in the order top, left, bottom, right.
	    mRenderer.setMargins(new int[]{40, 40, 10, 0});
	    
		if (mChartView == null) 
		{
		Log.i("chart", "null");
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
			mRenderer.setClickEnabled(true); 
			// A tap within 10 pixels of a point counts as selecting it.
			mRenderer.setSelectableBuffer(10); 
			mChartView.setOnClickListener(new View.OnClickListener() { 
			 @Override 
			 public void onClick(View v) { 
			     // This is null when the tap is not close enough to any point, so no toast is
			     // shown.
			     SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
			     if (seriesSelection != null) {  
			    	 Toast.makeText
			    	 (DvTapeChartActivity.this,
			    	 new StringBuilder().append(seriesSelection.getValue()).append("cm").toString(), Toast.LENGTH_SHORT).show(); 
			     }  
			 } 
			});  
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			          ViewGroup.LayoutParams.FILL_PARENT));
			
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
			
				// Installs one series renderer, which matches the single series that setDataset
				// adds on each load.
				mChartViewPaint();
		} else {
		Log.i("chart", "not null");
			mChartView.repaint();
		}
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("腰围");
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		btn_graph = (Button)findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(mOnClickListener);
		btn_data = (Button)findViewById(R.id.btn_data);
		btn_data.setOnClickListener(mOnClickListener);
		lv_survey_bg = (ListView)findViewById(R.id.lv_survey_bw);
		chart = (LinearLayout) findViewById(R.id.chart);
		lr_list = (LinearLayout)findViewById(R.id.lr_list);
		lr_bw = (LinearLayout)findViewById(R.id.lr_bw);
		btn_survey_add = (Button) findViewById(R.id.btn_survey_add);
		btn_survey_add.setOnClickListener(mOnClickListener);
		// Must come after every findViewById above, because loadDatas runs the graph-tab click
		// branch, which uses btn_graph, btn_data, chart, lr_list, lr_bw and lv_survey_bg.
		loadDatas(curtUsid);
	}
	
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
            String xTitle, String yTitle, double xMin, double xMax, double yMin,
            double yMax, int axesColor, int labelsColor) {
      renderer.setChartTitle(title);
      renderer.setYTitle(yTitle);
      renderer.setAxesColor(axesColor);
      renderer.setLabelsColor(labelsColor);
    }
	
	/**
	 * Replaces nothing itself: it appends one series, so callers clear mDataset first. The list is
	 * read from the end: for [a, b, c] the points are (1, c), (2, b), (3, a). Both size branches
	 * do the same thing. A tapes value that is not numeric makes parseDouble throw
	 * NumberFormatException.
	 */
	private void setDataset(List<AppZjTape> bgdatas) {
		XYSeries series = new XYSeries("腰围");
		if(bgdatas != null && bgdatas.size() > 0)
		{
			if(bgdatas.size() <= 8)
			{
				for(int i = 0;i < bgdatas.size();i ++)
				{
					series.add(i + 1,Double.parseDouble(bgdatas.get(bgdatas.size() - 1 - i).getTapes().toString()));
				}
			}
			else
			{
				for(int i = 0;i < bgdatas.size();i ++)
				{
					series.add(i + 1,Double.parseDouble(bgdatas.get(bgdatas.size() - 1 - i).getTapes().toString()));
				}
			}
		}
		else
		{
			// Null or empty input still yields a series, with a single point at (0, 0).
			series.add(0, 0);
		}
		mDataset.addSeries(series);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading view shown in loadDatas is dismissed for every message, whatever the
			// result.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				handleLoadBgsCycle(msg);
				break;
			}
		}
		
		private void handleLoadBgsCycle(Message msg){
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
					"result"));
			// On success the list and the chart are rebuilt from the same tapedatas array.
			if (retObj.getBooleanValue("success")) 
			{
				List<AppZjTape> bgdatas = JSONObject.parseArray(retObj.getString("tapedatas"), AppZjTape.class);
				surveybgadapter = new SurveyTapeAdapter(DvTapeChartActivity.this, bgdatas);
				lv_survey_bg.setAdapter(surveybgadapter);
				
				// Labels use the same reversed index as setDataset, so label i+1 sits under point
				// i+1.
				if(bgdatas != null && bgdatas.size() > 0)
				{
					mRenderer.clearXTextLabels();
					if(bgdatas.size() <= 8)
					{
						for(int i = 0;i < bgdatas.size();i ++)
						{
							String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size() - 1 - i).getMeterdate(),"MM-dd");
							mRenderer.addXTextLabel(i + 1, date);
						}
						// With at most 8 points the window 0.5 to 8.5 keeps slots 1 to 8 in view.
						mRenderer.setXAxisMin(0.5);
						mRenderer.setXAxisMax(8.5);
						mRenderer.setPanLimits(new double[] {0, 9, 0, 200});
					}
					else
					{
						for(int i = 0;i < bgdatas.size();i ++)
						{
							String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size() - 1 - i).getMeterdate(),"MM-dd");
							mRenderer.addXTextLabel(i + 1, date);
						}
						// With more points the window shows the newest end: for 12 items it runs
						// from 4 to 12.5, and panning is allowed from 0 to 13.
						mRenderer.setXAxisMin(bgdatas.size() - 8);
						mRenderer.setXAxisMax(bgdatas.size() + 0.5);
						mRenderer.setPanLimits(new double[] {0, bgdatas.size() + 1, 0, 200});
					}
					// Turns off numeric x labels so that only the date text labels are drawn.
					mRenderer.setXLabels(0);
				}
				Log.i("result", (bgdatas == null ? 0 : bgdatas.size()) + "");
				// Clearing first keeps exactly one series, matching the one renderer.
				mDataset.clear();
				setDataset(bgdatas);
				mChartView.repaint();
			}
			else
			{
				// A network error leaves the current chart and list unchanged and only shows a
				// message.
				if(retObj.getBooleanValue("wserror"))
					Toast.makeText(DvTapeChartActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
				else
				{
					// Any other failure resets the chart to the empty (0, 0) series.
					mDataset.clear();
					setDataset(null);
					mChartView.repaint();
					Toast.makeText(DvTapeChartActivity.this,R.string.no_data, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Shared by the back, graph, data and add buttons, and also called directly from loadDatas to
	 * select the graph tab.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.btn_back:
				DvTapeChartActivity.this.finish();
				break;
				
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
				
			// The graph tab shows chart and lr_list and hides lr_bw and the list; the data tab
			// does the reverse. In each case the pressed button gets the pressed drawable and the
			// other one the unpressed drawable.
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
				Intent intent = new Intent(DvTapeChartActivity.this, SelfHealthSurveyAddActivity.class);
				intent.putExtra("type", "tape");
				// onActivityResult reloads when the result code is 20, whatever the request code.
				startActivityForResult(intent, 100);
				break;
				
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Removes a loading view that may still be up if the activity closes before the response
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
	 * Clears every series renderer and adds one filled-circle renderer in the same colour as the
	 * axes.
	 */
	private void mChartViewPaint()
	{
		mRenderer.removeAllRenderers();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.rgb(0, 175, 228));
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		mRenderer.addSeriesRenderer(r);
	}
	
	private void setSeriesWidgetsEnabled(boolean enabled) {
	}
	
	/**
	 * The loading view shown here is dismissed by the handler. Handle number 1 selects case 1
	 * there, and cycle=week is sent to the service together with the member id.
	 */
	private void loadDatas(String logicid) {
		showLoadingView();
		// As a tap on the graph tab: the chart shows and that tab is marked selected.
		mOnClickListener.onClick(btn_graph);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("cycle", "week");
		map.put("logicid", logicid);
		new Thread(new HttpThread("si/selfhealth/tape", map, 1)).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; requestCode is not.
		if(20 == resultCode)
		{
			loadDatas(curtUsid);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Does the request off the main thread and sends the response text back through handler.
	 */
	class HttpThread implements Runnable {
		private String mWsdlUrl;
		private Map<String, String> mParamsMap;
		private int mHttpType;
		private int mHandleNum;
		
		public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// Fixed at 1 and set nowhere else, so run always takes the POST branch.
			mHttpType = 1;
		}
		
		public void run() {
			String result = "";
			if(mHttpType == 0)
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			else
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			// A handle number of 0 means the response is discarded and no message is sent.
			if(mHandleNum != 0){
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				// Delivery through handler puts the result on the main thread, where the views can
				// be changed.
				handler.sendMessage(msg);
			}
		}
	}
}
