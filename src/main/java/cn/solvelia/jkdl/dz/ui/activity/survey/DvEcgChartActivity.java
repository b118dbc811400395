/*
 * Shows the current member's weekly heart-rate readings as a line chart or as a list, switched by
 * two tab buttons. onCreate sets up the shared renderer, builds the chart view, wires the buttons
 * and then calls loadDatas. loadDatas selects the graph tab and starts an HttpThread that posts
 * cycle=week and the member's SN. The thread passes the raw response string to handler as message
 * 1. On the UI thread, handleLoadBgsCycle parses it, fills the list adapter, rebuilds the x labels
 * and axis window, and replaces the chart series; a return from the add screen with result code 20
 * reloads everything.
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
import cn.solvelia.jkdl.dz.model.AppZjEcg;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyEcgAdapter;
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

public class DvEcgChartActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(DvEcgChartActivity.class);
	
	/**
	 * Holds the heart-rate series the chart draws; the handler clears it and refills it through
	 * setDataset after each response other than a service error.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/**
	 * Shared by the chart view and the handler, which rewrites its x labels, x range and pan
	 * limits for each response.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private GraphicalView mChartView;
	//标题
	private TextView tv_title;
	TextView tv_cname;
	private LinearLayout chart;
	//返回，图表，数据
	private Button btn_back, btn_graph,btn_data;
	private LinearLayout lr_list, lr_bw;
	private ListView lv_survey_bg;
	private SurveyEcgAdapter surveybgadapter;
	private Button btn_survey_add;
	/**
	 * SN of the current member, sent as logicid on the first load and on every reload after the
	 * add screen.
	 */
	private String curtUsid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvecg);
		curtUsid = getCurrentMember().getSN();
		Log.i("activity", "onCreate");
		mRenderer.setApplyBackgroundColor(true);
	    mRenderer.setBackgroundColor(Color.WHITE);
	    mRenderer.setMarginsColor(Color.WHITE);  
	    mRenderer.setAxisTitleTextSize(25) ;  
	    mRenderer.setChartTitleTextSize(30) ;  
	    mRenderer.setLabelsTextSize(18) ;  
	    mRenderer.setLegendTextSize(22) ;  
	    mRenderer.setPointSize( 7f);  
	    mRenderer.setShowGrid( true) ;  
	    mRenderer.setXLabelsColor(Color.BLUE) ;  
	    mRenderer.setYLabelsColor( 0, Color.BLUE) ;  
	    mRenderer.setAxesColor(Color.BLUE);  
	    
	    mRenderer.setZoomButtonsVisible(false);
	    // The y axis is fixed at 0–200, zoom is off, and only horizontal panning is allowed, so
	    // the user can scroll back when there are more than eight readings.
	    mRenderer.setYAxisMin(0D);
	    mRenderer.setYAxisMax(200D);
	    mRenderer.setZoomEnabled(false, false);
	    mRenderer.setPanEnabled(true,false);
	   
	    // Only the title, y title and colours are applied inside setChartSettings; "Month" and the
	    // numeric bounds passed here never reach the renderer.
	    setChartSettings(mRenderer, null, "Month", getResources().getString(R.string.ecg_y_title),
	        0.5,12.5, -10, 40, Color.rgb(0,175,228), Color.rgb(0,175,228));
	    // achartengine reads margins as top, left, bottom, right.
	    int margin[] = {40,40,10,0};
	    mRenderer.setMargins(margin);
	    
	    // On a new instance the field is still null, so the chart view is built and attached here.
	    if (mChartView == null) {
	    	Log.i("chart","null");
	      LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
	      mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
	      mRenderer.setClickEnabled(true);
	      // A tap within the selectable buffer of a point selects it, and the toast shows that
	      // point's y value, the heart rate, followed by 次.
	      mRenderer.setSelectableBuffer(10);
	      mChartView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	          SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
	          if (seriesSelection != null) {
	            Toast.makeText(DvEcgChartActivity.this, ""+seriesSelection.getValue()+"次", 
	            		Toast.LENGTH_SHORT).show();
	          }
	        }
	      });
	      
	      layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
	          ViewGroup.LayoutParams.FILL_PARENT));
	      setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);
	      // The series renderer is added before any data arrives, so the one series loaded later
	      // already has a style.
	      mChartViewPaint();
	    } else {
	    	Log.i("chart","not null");
	      mChartView.repaint();
	    }
	    tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("心率");
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		btn_graph = (Button) findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(mOnClickListener);
		btn_data = (Button) findViewById(R.id.btn_data);
		btn_data.setOnClickListener(mOnClickListener);
		lv_survey_bg = (ListView)findViewById(R.id.lv_survey_bw);
		chart = (LinearLayout) findViewById(R.id.chart);
		lr_list = (LinearLayout) findViewById(R.id.lr_list);
		lr_bw = (LinearLayout) findViewById(R.id.lr_bw);
		btn_survey_add = (Button)findViewById(R.id.btn_survey_add);
		btn_survey_add.setOnClickListener(mOnClickListener);
		// This has to come after every findViewById above, because loadDatas at once runs the
		// graph-tab click, which uses btn_data, chart, lr_list, lr_bw and lv_survey_bg.
		loadDatas(curtUsid);
	  }
	
	 protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
		      String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
		      int labelsColor) {
		    renderer.setChartTitle(title);
		    renderer.setYTitle(yTitle);
		    renderer.setAxesColor(axesColor);
		    renderer.setLabelsColor(labelsColor);
		  }
	 
	/**
	 * Places readings at x = 1..n in reversed list order: index i takes element size-1-i, so for
	 * [a, b, c] c sits at x=1 and a at x=3. Both size branches do the same thing. Null or empty
	 * input adds a single (0, 0) point. Each heart rate is parsed from its toString, so a
	 * non-numeric value throws NumberFormatException.
	 */
	private void setDataset(List<AppZjEcg> bgdatas) {
		XYSeries series = new XYSeries("心率");
		if (bgdatas != null && bgdatas.size() > 0) {
			if (bgdatas.size()<=8) {
				for (int i = 0; i < bgdatas.size(); i++) {
					series.add(i + 1, Double.parseDouble(bgdatas.get(bgdatas.size() - 1 - i).getHeartrate().toString()));
				}
			}else{
				for (int i = 0; i < bgdatas.size(); i++) {
					series.add(i+1,Double.parseDouble(bgdatas.get(bgdatas.size() - 1 - i).getHeartrate().toString()));
				}
			}
		} else {
			series.add(0, 0);
		}
	    // Callers clear mDataset first, so the chart holds one series at a time.
	    mDataset.addSeries(series);
	}
	 
	
	
	@Override
	protected void onDestroy() {
		// Removes the loading view before the activity is torn down, in case a request is still
		// running.
		this.dismissLoadingView();
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		Log.i("activity","onPause");
		super.onPause();
	}


	/**
	 * Replaces every series renderer with one style, filled blue circles, which applies to series
	 * index 0.
	 */
	private void mChartViewPaint() {
		      mRenderer.removeAllRenderers();
		      XYSeriesRenderer r = new XYSeriesRenderer();
		      r.setColor(Color.rgb(0,175,228));
		      r.setPointStyle(PointStyle.CIRCLE);
		      r.setFillPoints(true);
		      mRenderer.addSeriesRenderer(r);
	 }
	
	private void setSeriesWidgetsEnabled(boolean enabled) {
    
	  }
	
	/**
	 * 加载数据
	 */
	private void loadDatas(String logicid) {
		showLoadingView();
		// As a tap on the graph tab: the chart shows and that tab is marked selected.
		mOnClickListener.onClick(btn_graph);
		Map<String, String> map = new HashMap<String, String>();
		map.put("cycle", "week");
		map.put("logicid", logicid);
		// The request runs off the UI thread; its result comes back through handler as message 1.
		new Thread(new HttpThread("si/selfhealth/ecg", map, 1)).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 causes a reload; any other result leaves the shown data as it is.
		if (20 == resultCode) {
			loadDatas(curtUsid);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Runs one HTTP call on a worker thread and posts the response string to handler with what =
	 * mHandleNum; a handle number of 0 posts nothing.
	 */
	class HttpThread implements Runnable {
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;//0 get,1 post;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			// The constructor always picks POST, so run sends mParamsMap with doPost.
			this.mHttpType = 1;
		}

		@Override
		public void run() {
			String result;
			if (mHttpType==0) {
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl,null);
			} else {
				result =HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			}
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				// handler is created when the activity is constructed on the main thread, so
				// handleMessage runs there and may touch views.
				DvEcgChartActivity.this.handler.sendMessage(msg);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before parsing, so the loading view goes away even if the parse fails.
			DvEcgChartActivity.this.dismissLoadingView();
			switch (msg.what) {
			case 1:{
				handleLoadBgsCycle(msg);
				break;
			}
			}
		}
		/**
		 * 一周心率统计
		 * @param msg
		 */
		private void handleLoadBgsCycle(Message msg){
			// Expects a JSON object with success, ecgdatas and wserror keys.
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				List<AppZjEcg> bgdatas = JSONObject.parseArray(retObj.getString("ecgdatas"), AppZjEcg.class);
				surveybgadapter = new SurveyEcgAdapter(DvEcgChartActivity.this, bgdatas);
				lv_survey_bg.setAdapter(surveybgadapter);
				//set x labels
				if(bgdatas!=null && bgdatas.size()>0){
					mRenderer.clearXTextLabels();
					if(bgdatas.size()<=8){
						mRenderer.setXLabels(0);
						for(int i=0;i<bgdatas.size();i++){
							String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size()-1-i).getMeterdate(), "MM-dd");
							mRenderer.addXTextLabel(i + 1, date);
						}
						// With up to eight readings the window 0.5–8.5 shows every slot, and
						// panning stays within 0–9.
						mRenderer.setXAxisMin(0.5);
						mRenderer.setXAxisMax(8.5);
						mRenderer.setPanLimits(new double[] { 0, 9, 0, 200 });
					}else{
						mRenderer.setXLabels(0);
						for(int i=0;i<bgdatas.size();i++){
							String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size()-1-i).getMeterdate(), "MM-dd");
							mRenderer.addXTextLabel(i + 1, date);
						}
						// With more than eight the window ends just past the last point; for 12
						// readings it spans 4–12.5 and shows points 4–12, while pan limits 0–13
						// let the user scroll back to point 1.
						mRenderer.setXAxisMin(bgdatas.size()-8);
						mRenderer.setXAxisMax(bgdatas.size()+0.5);
						mRenderer.setPanLimits(new double[] { 0, bgdatas.size()+1, 0, 200 });
					}
				}
				Log.i("result",(bgdatas == null ? 0 : bgdatas.size())+"");
				// Cleared before adding, or series would pile up over reloads.
				mDataset.clear();
				setDataset(bgdatas);
				mChartView.repaint();
			} else {
				// On a service error the chart keeps its old data and only a toast shows;
				// otherwise the chart is reset to the single (0, 0) point.
				if(retObj.getBooleanValue("wserror")){
					Toast.makeText(DvEcgChartActivity.this, R.string.neterror,
							Toast.LENGTH_LONG).show();
				}else{
					mDataset.clear();
					setDataset(null);
					mChartView.repaint();
					Toast.makeText(DvEcgChartActivity.this, R.string.no_data,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Handles back, the two tab buttons and the add button; each tab swaps the pressed and
	 * unpressed looks of the two buttons and the visible panels.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_back: 
				finish();
				break;
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY);
				btn_graph.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_press));
				btn_data.setTextColor(getResources().getColor(R.color.btn_survey_n));
				btn_data.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.VISIBLE);
				// The graph tab shows chart and lr_list and hides lr_bw and the list; the data tab
				// does the reverse.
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
				intent = new Intent(DvEcgChartActivity.this, SelfHealthSurveyAddActivity.class);
				intent.putExtra("type", "ecg");
				// The add screen's result code, not this request code, decides in onActivityResult
				// whether to reload.
				startActivityForResult(intent, 100);
			    break;
			default:
				break;
			}
		}
	};

}
