/*
 * Shows the current member's height records both as a line chart and as a list, with two tab
 * buttons switching between them. onCreate configures one shared chart renderer and dataset,
 * builds the chart view, wires the buttons and then starts a load. loadDatas posts a request on a
 * background HttpThread, which passes the raw response to handler as message 1. The handler parses
 * the JSON, replaces the list adapter, sets the date labels and visible x window on the renderer,
 * rebuilds the single series and repaints. Coming back from the add screen with result code 20
 * runs the same load again.
 */
package cn.solvelia.jkdl.dz.ui.activity.survey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import cn.solvelia.jkdl.dz.model.AppZjHeight;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyHeightAdapter;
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

/**
 * Description:身高
 */
public class DvHeightChartActivity extends BaseActivity { 

    private static final String TAG = LogUtil.makeLogTag(DvHeightChartActivity.class);
    
    private SurveyHeightAdapter surveybgadapter;
	private ListView lv_survey_bg;

	private Button btn_back;
	private Button btn_graph;
	private Button btn_data;
	private Button btn_survey_add;
	private LinearLayout chart;
	private LinearLayout lr_list;
	private LinearLayout lr_bw;
	
	private TextView tv_title;
	TextView tv_cname;
	
	/** The main dataset that includes all the series that go into a chart. */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/** The main renderer that includes all the renderers customizing a chart. */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/** The chart view that displays the data. */
	private GraphicalView mChartView;
	
	/**
	 * Serial number of the current member, sent as the logicid request parameter; it is kept so a
	 * reload after adding a record queries the same member.
	 */
	private String curtUsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvheight);

        curtUsid = getCurrentMember().getSN();
		 
        Log.i("activity","onCreate");
		        mRenderer.setApplyBackgroundColor(true);
		        mRenderer.setBackgroundColor(Color.WHITE);
		        mRenderer.setMarginsColor(Color.WHITE);
		        mRenderer.setAxisTitleTextSize(25f);
		        mRenderer.setChartTitleTextSize(30f);
		        mRenderer.setLabelsTextSize(18f); 
		        mRenderer.setLegendTextSize(22f);
		        mRenderer.setPointSize(7f);
		        mRenderer.setYLabels(6); //设置Y轴显示6个点的刻度
		        mRenderer.setXLabels(4); //设置X轴显示4个点的刻度
		        mRenderer.setDisplayChartValues(true); //设置值可见
		        
		        mRenderer.setXLabelsAlign(Paint.Align.RIGHT); 
		        mRenderer.setShowGrid(true);  
		        mRenderer.setXLabelsColor(Color.BLUE);
		        mRenderer.setYLabelsColor(0, Color.BLUE);
		        mRenderer.setAxesColor(Color.BLUE); 
		        mRenderer.setZoomButtonsVisible(false); //不显示缩放按钮
		        // The y range is fixed at 0 to 300 and zoom is off on both axes, so all loads
		        // share the same vertical scale.
		        mRenderer.setYAxisMin(0d);
		        mRenderer.setYAxisMax(300d);
		        mRenderer.setZoomEnabled(false,false);
		        // 只允许在X轴方向平移
		        mRenderer.setPanEnabled(true,false);
		        
		        // setChartSettings applies only the chart title, the y title and the two colours;
		        // the x range is set later in the handler, once the record count is known.
		        setChartSettings(mRenderer,null, "Month", getResources().getString(R.string.height_y_title), 0.5, 12.5, -10, 40,
		                        Color.rgb(0,175,228), Color.rgb(0,175,228));
		        
		        // Margins in AChartEngine order: top, left, bottom, right.
		        mRenderer.setMargins(new int[] {40 , 40, 10, 0 });
		        
		        // A fresh activity instance has no chart view yet, so the chart is built once here
		        // and later loads only repaint it.
		        if (mChartView == null) {
		        	Log.i("chart","null");
				            LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
				            mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
				            mRenderer.setClickEnabled(true);
				            // Lets a tap up to 10 pixels from a point still select that point.
				            mRenderer.setSelectableBuffer(10);
				            mChartView.setOnClickListener(new View.OnClickListener() {
				              @Override
				              public void onClick(View v) {
				                // handle the click event on the chart
				                SeriesSelection seriesSelection = mChartView
				                                .getCurrentSeriesAndPoint();
				                // getCurrentSeriesAndPoint gives null when the tap is not near any
				                // point, so taps on empty chart space show no toast.
				                if (seriesSelection != null) {
				                  Toast.makeText(
				                                  DvHeightChartActivity.this,
				                                  seriesSelection.getValue() + "cm",
				                                  Toast.LENGTH_SHORT).show();
				                }
				              }
				            });
				            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				                            ViewGroup.LayoutParams.FILL_PARENT));
				            // The dataset is still empty here, so this passes false;
				            // setSeriesWidgetsEnabled has an empty body.
				            boolean enabled = mDataset.getSeriesCount() > 0;
				            setSeriesWidgetsEnabled(enabled);
				            
				            // Installs the one series renderer that matches the one series each
				            // setDataset call adds.
				            mChartViewPaint();
		        } else {
				            Log.i("chart","not null");
				            mChartView.repaint();
		         }
		         
		        tv_title = (TextView)findViewById(R.id.tv_title);
		        tv_title.setText("身高");
		        tv_cname = (TextView)findViewById(R.id.tv_cname);
		        tv_cname.setText(getCurrentMember().getRealName());
		        
		        btn_back = (Button) findViewById(R.id.btn_back);
		        btn_back.setOnClickListener(mOnClickListener);		        
		        btn_graph = (Button)findViewById(R.id.btn_graph);
		        btn_graph.setOnClickListener(mOnClickListener);		        
		        btn_data = (Button)findViewById(R.id.btn_data);
		        btn_data.setOnClickListener(mOnClickListener);
		        
		        lv_survey_bg = (ListView)findViewById(R.id.lv_survey_bw);
		        chart = (LinearLayout) findViewById(R.id.chart);
		        lr_list=(LinearLayout)findViewById(R.id.lr_list);
		        lr_bw=(LinearLayout)findViewById(R.id.lr_bw);
		        
			    // 添加按钮
		        btn_survey_add=(Button)findViewById(R.id.btn_survey_add);
		        btn_survey_add.setOnClickListener(mOnClickListener);
		        // Must stay after all the findViewById calls, because loadDatas immediately runs
		        // the graph-tab click, which touches btn_graph, btn_data, chart, lr_list, lr_bw
		        // and lv_survey_bg.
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
	 * Builds the single height series with x positions 1..n in reverse list order: for records [a,
	 * b, c], c is at x=1, b at x=2 and a at x=3. Each height is parsed from its toString form, so
	 * a non-numeric value throws NumberFormatException. The two size branches add the same points.
	 */
	private void setDataset(List<AppZjHeight> bgdatas) {
		XYSeries series = new XYSeries("身高");
		if(bgdatas!=null&&bgdatas.size()>0)
		{
			if(bgdatas.size()<=8)
			{
				for(int i = 0;i < bgdatas.size();i++)
				{
					series.add(i+1, Double.parseDouble(bgdatas.get(bgdatas.size()-1-i).getHeight().toString()));	
				}
			}else{
				for(int i = 0;i < bgdatas.size();i++)
				{
					series.add(i+1, Double.parseDouble(bgdatas.get(bgdatas.size()-1-i).getHeight().toString()));	
				}
			}
		}else{
			// With null or no records a lone point at (0, 0) is added, so the chart still gets one
			// series to pair with its one renderer.
			series.add(0, 0);
			
		}
		// Adds to the existing dataset, so callers clear mDataset first; otherwise series would
		// pile up across loads.
		mDataset.addSeries(series);
	}    

		@Override
	    protected void onDestroy() {
	        // Dismisses the loading indicator so it does not outlive the activity when a request
	        // is still running.
	        dismissLoadingView();
	        super.onDestroy();
	    }
	    
	    @Override
	    protected void onPause() {
	        Log.i("activity","onPause");
            super.onPause();
	    }
	    

	    private void setSeriesWidgetsEnabled(boolean enabled) {
	    	
	    }
	    
		// 设置图表的外观
		private void mChartViewPaint() {
			// Removing all renderers first means repeated calls still leave exactly one series
			// renderer.
			mRenderer.removeAllRenderers();
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(Color.rgb(0,175,228));
			r.setPointStyle(PointStyle.CIRCLE);
			r.setFillPoints(true);
			mRenderer.addSeriesRenderer(r);	
		}
	    
	    /**
	     * Shows the loading view and switches to the graph tab, then requests the week cycle for
	     * the given id on a new thread; handle number 1 sends the reply to handleLoadBgsCycle.
	     */
	    private void loadDatas(String logicid){
	       	showLoadingView();
	       	// As a tap on the graph tab: the chart shows and that tab is marked selected.
	       	mOnClickListener.onClick(btn_graph);
						
			//显示线状图
			Map<String, String> map = new HashMap<String, String>();
			map.put("cycle", "week");
			map.put("logicid", logicid);
			new Thread(new HttpThread("si/selfhealth/height", map, 1)).start();	
	    }

	    private void showPd() {
	    	showLoadingView();
	    }
	     
		/**
		 * Runs one HTTP call off the UI thread and forwards the response text to handler under the
		 * key "result", with msg.what set to the handle number; a handle number of 0 sends
		 * nothing.
		 */
		class HttpThread implements Runnable {
	        private Map<String, String> mParamsMap;
	        private String mWsdlUrl;
	        private int mHandleNum;
	        private int mHttpType; //默认是POST

			public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
					int handleNum) {
				mParamsMap = paramsMap;
				mWsdlUrl = wsdlUrl;
				mHandleNum = handleNum;

				// The type is always set to 1, so run always takes the POST branch with the
				// parameter map; the GET branch would send no parameters.
				mHttpType = 1;
	        }

			@Override
	        public void run() {
				String result;
				if (mHttpType == 0)
					result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
				else
					result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);

	            if (mHandleNum != 0) {
	                Message msg = new Message();
	                Bundle b = new Bundle();
	                b.putString("result", result);
	                msg.setData(b);
	                msg.what = mHandleNum;
	                // handler is created while the activity is being constructed on the main
	                // thread, so handleMessage, and with it every chart and list update, runs on
	                // the UI thread.
	                handler.sendMessage(msg);
	            }
	        }
	    }

	    // 处理类
	    @SuppressLint("HandlerLeak")
		public Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	// The loading view is dismissed for every message, before its type is checked.
	        	dismissLoadingView();
	            switch (msg.what) {
	            	case 1: 
	            		handleLoadBgsCycle(msg);
	            		break;
	            	default:
	            		break;
	            }
	        }

			private void handleLoadBgsCycle(Message msg) {
	            JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
	            boolean success = retObj.getBooleanValue("success");
	            if (success) {
	    	    	
	            	List<AppZjHeight> bgdatas = JSONObject.parseArray(retObj.getString("heightdatas"), AppZjHeight.class);
	                // A new adapter replaces the list contents on each successful load, including
	                // an empty or null result.
	                surveybgadapter=new SurveyHeightAdapter(DvHeightChartActivity.this,bgdatas);
	                lv_survey_bg.setAdapter(surveybgadapter);

	    	    	if(bgdatas==null||bgdatas.size()<=0){	
	    	    		
	    	    	} else {
	    	    		// Old date labels are removed so that a shorter result leaves no stale
	    	    		// ticks.
	    	    		mRenderer.clearXTextLabels();
	    	    		if(bgdatas.size()<=8)
	    	    		{
	    	    			for (int i=0;i<bgdatas.size();i++){
	    	    				String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size()-1-i).getMeterdate(), "MM-dd");
	    	    				// Labels use the same reversed order and x positions as
	    	    				// setDataset, so each date sits under its own point.
	    	    				mRenderer.addXTextLabel(i+1, date); //设置x轴的刻度
	    	    			}
	    	    			// For up to 8 records the window 0.5 to 8.5 shows slots 1..8 with half
	    	    			// a slot of padding on each side, and panning is limited to x 0..9.
	    	    			mRenderer.setXAxisMin(0.5); //从0.5开始是为了显示左边点靠边
	    	    			mRenderer.setXAxisMax(8.5); //从0.5开始显示8个点
	    	    			mRenderer.setPanLimits(new double[]{0d,9d,0d,200d});
	    	    		} else {
	    	    			for (int i=0;i<bgdatas.size();i++){
	    	    				String date = DateUtil.dateFormate(bgdatas.get(bgdatas.size()-1-i).getMeterdate(), "MM-dd");
	    	    				mRenderer.addXTextLabel(i+1, date); //设置x轴的刻度
	    	    			}		    	    				
	    	    			// For more than 8 records the window ends at the highest x: with 12
	    	    			// records it runs from 4 to 12.5, and panning is allowed over 0..13 to
	    	    			// reach the earlier points.
	    	    			mRenderer.setXAxisMin(bgdatas.size()-8);
	    	    			mRenderer.setXAxisMax(bgdatas.size()+0.5); //显最后增加的一个项目了,显示8个点
	    	    			mRenderer.setPanLimits(new double[]{0d,bgdatas.size()+1d,0d,200d});
	    	    		}
	    	    		
	    	    		// Zero numeric x labels leaves only the date text labels added above.
	    	    		mRenderer.setXLabels(0);
	    	    	}
	    	    	
	    	    	Log.i("result", (bgdatas == null ? 0 : bgdatas.size())+"");
	    	    	// Clearing before setDataset keeps the dataset at one series, matching the one
	    	    	// renderer.
	    	    	mDataset.clear();
	    	    	setDataset(bgdatas);
	    	    	mChartView.repaint();
	            } else {
	                boolean wsError = retObj.getBooleanValue("wserror");
	                // A service error only shows the network-error toast and leaves the chart as
	                // it was; any other failure clears the chart down to the placeholder point and
	                // shows the no-data toast.
	                if (wsError) {
	                	Toast.makeText(DvHeightChartActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
	                } else {
	    	    		//无数据， 这里需要清空图表   
	    	    		mDataset.clear();
		    	    	setDataset(null);
		    	    	mChartView.repaint();
		    	    	
		                Toast.makeText(DvHeightChartActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
	    	        }
	            }
			}
	    };

	    private View.OnClickListener mOnClickListener=new View.OnClickListener(){
	    	
	    	@Override
	    	public void onClick(View view){
	    		
	    		// The two tabs switch the same four views in opposite ways: graph shows chart and
	    		// lr_list and hides lr_bw and the list, and data does the reverse; each also marks
	    		// its own button as pressed and the other as not pressed.
	    		switch (view.getId()) {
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
	    		case R.id.btn_back:
	    			finish();
	    			break;

	    		case R.id.btn_survey_add:
					Intent intent = new Intent(DvHeightChartActivity.this,
							SelfHealthSurveyAddActivity.class);
					intent.putExtra("type", "height");
					// Opens the add screen for the height type; the reply comes back through
					// onActivityResult.
					startActivityForResult(intent, 100);
					break;				
	    		default:
	    			break;
	    		}
	    	}

	    };
	     
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Only the result code is checked, not request code 100; a result of 20 from any
	    	// started activity reloads the data.
	    	if(20==resultCode){
	    		loadDatas(curtUsid);	    		
	    	}
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	    
 }
