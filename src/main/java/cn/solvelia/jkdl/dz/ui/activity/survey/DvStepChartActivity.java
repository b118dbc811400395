/*
 * Shows a member's step counts for a week as a line chart or as a list, switched by two tab
 * buttons. onCreate sets up the shared renderer and dataset, builds the chart view, wires the
 * buttons and then calls loadDatas. loadDatas shows a loading view and starts an HttpThread that
 * POSTs the member id and cycle to the step endpoint. The thread passes the raw response to the
 * handler as message 1. On the main thread the handler fills the list adapter, rebuilds the x
 * labels and the single series, and repaints the chart.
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
import cn.solvelia.jkdl.dz.model.AppZjStep;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyStepAdapter;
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
 * 运动指数
 *
 */
public class DvStepChartActivity extends BaseActivity{
	private final static String TAG = LogUtil.makeLogTag(DvStepChartActivity.class);
	private Button btn_back;
	private TextView tv_title;
	TextView tv_cname;
	private Button btn_graph;
	private Button btn_data;
	private Button btn_app;
	/**
	 * Set from the current member's SN in onCreate and sent as "logicid" on every load, including
	 * the reload after the add screen.
	 */
	private String curtUsid;
	private SurveyStepAdapter surveybgadapter;
    private ListView lv_survey_bg;
    private LinearLayout chart;
    private LinearLayout lr_list;
    private LinearLayout lr_bw;
    private Button btn_survey_add;
    private GraphicalView mChartView;
    /**
     * Shared by onCreate, the handler and setDataset; the chart view draws straight from these two
     * objects, so a repaint shows whatever they hold.
     */
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset mDataset  = new XYMultipleSeriesDataset();
    
    
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
    	// Runs on the main thread, because the handler is built while the activity is constructed.
    	// The loading view is dismissed for any message, which pairs it with showLoadingView in
    	// loadDatas.
    	public void handleMessage(Message msg) {
    		dismissLoadingView();
    		switch (msg.what) {
    		case 1:
    			handleLoadBgsCycle(msg);
    			break;
    		}
    	};
    	
    	/**
    	 * 加载列表
    	 */
		private void handleLoadBgsCycle(Message msg){
    		// The string is whatever HttpClientUtil returned; it is read as a JSON object carrying
    		// "success", "stepdatas" and "wserror".
    		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
    		if (retObj.getBooleanValue("success")) {
    			List<AppZjStep> bgdatas = JSONObject.parseArray(
    					retObj.getString("stepdatas"), AppZjStep.class);
    			surveybgadapter = new SurveyStepAdapter(DvStepChartActivity.this,bgdatas);
    			lv_survey_bg.setAdapter(surveybgadapter);
    			
    			if(bgdatas != null && bgdatas.size()>0){
					mRenderer.clearXTextLabels();
					if(bgdatas.size()<=8){
						for (int i = 0;i<bgdatas.size();i++){
								// The list is read backwards, so its last element sits at x=1 and
								// its first at x=size; with 5 records, element 4 gets label 1 and
								// element 0 gets label 5.
								String date=DateUtil.dateFormate(bgdatas.get(bgdatas.size()-1-i).getMeterdate(), "MM-dd");
								mRenderer.addXTextLabel(i+1, date);
						}
						// A fixed window from 0.5 to 8.5 gives up to eight points one slot each;
						// with 3 records, slots 4 to 8 stay empty.
						mRenderer.setXAxisMin(0.5);
					    mRenderer.setXAxisMax(8.5);
					    mRenderer.setPanLimits(new double[] { 0,9, 0, 200 });
					}else{
						for (int i = 0;i<bgdatas.size();i++){
						    
							String date=DateUtil.dateFormate(bgdatas.get(bgdatas.size()-1-i).getMeterdate(), "MM-dd");
								mRenderer.addXTextLabel(i+1, date);
						}
						// With 12 records the window runs from 4 to 12.5, so the last eight or
						// nine points show, and panning is bounded from 0 to 13.
						mRenderer.setXAxisMin(bgdatas.size()-8);
					    mRenderer.setXAxisMax(bgdatas.size()+0.5);
					    mRenderer.setPanLimits(new double[] { 0,bgdatas.size()+1, 0, 200 });
					}
					// Zero numeric x labels leaves only the date text labels added above.
					mRenderer.setXLabels(0);
				}
    			Log.i("result", new Integer(bgdatas == null ? 0 : bgdatas.size()).toString());
    			// Clearing first keeps the dataset at one series, which matches the single series
    			// renderer from mChartViewPaint.
    			mDataset.clear();
				setDataset(bgdatas);
				mChartView.repaint();
    		} else {
    			// 提示失败信息
    			if(retObj.getBooleanValue("wserror")){
					Toast.makeText(DvStepChartActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
				}else{
					mDataset.clear();
					setDataset(null);
					mChartView.repaint();
					Toast.makeText(DvStepChartActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
				}
    		}
    	}
    };
	
	/**
	 * 绑定点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				DvStepChartActivity.this.finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY);
				btn_graph.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_press));
				btn_data.setTextColor(getResources().getColor(R.color.btn_survey_n));
				btn_data.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_survey_main_unpress));
				
				// The graph tab shows the chart and lr_list and hides the data list; the data tab
				// below does the reverse.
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
				//添加运动指数
				Intent intent=new Intent(DvStepChartActivity.this,SelfHealthSurveyAddActivity.class);
				intent.putExtra("type", "step");
				// Request code 100 is not checked on return; onActivityResult reacts only to
				// result code 20.
				startActivityForResult(intent, 100);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvstep);
        //获取当前cnid
        curtUsid = getCurrentMember().getSN();
		Log.i("activity","onCreate");
		//设置图表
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
        mRenderer.setZoomEnabled(false,false);
        mRenderer.setPanEnabled(true,false);
        // Through setChartSettings this applies a null chart title, the y-axis title and the axis
        // and label colours.
        setChartSettings(mRenderer, null, "Month", getResources().getString(R.string.step_y_title), 0.5, 12.5, -10,
    			40,Color.rgb(0, 175, 228), Color.rgb(0, 175, 228));
        mRenderer.setMargins(new int[] { 40, 40, 10, 0 });
        
        if (mChartView == null) {
        	Log.i("chart", "null");
  			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
  			// The view holds references to mDataset and mRenderer, so later changes to them appear
  			// after repaint().
  			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
  			mRenderer.setClickEnabled(true);
  			// Taps within 10 pixels of a point count as selecting it.
  			mRenderer.setSelectableBuffer(10);
  			mChartView.setOnClickListener(new View.OnClickListener() {
  				public void onClick(View v) {
  					// A tap away from any point returns null and does nothing; otherwise the
  					// point's step value is toasted with a unit suffix.
  					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();	
  					if (seriesSelection == null) {
  					} else {
  						Toast.makeText(DvStepChartActivity.this, new StringBuilder(String.valueOf(seriesSelection.getValue())).append("步").toString(), Toast.LENGTH_SHORT).show();

  					}
  				}
  			});	
  			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);
  			// Installs the one series renderer that the single series built by setDataset needs.
  			mChartViewPaint();
  		} else {
  			Log.i("chart", "not null");
  			mChartView.repaint();
  		}
        
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("运动指数");
		
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		
		btn_graph = (Button) this.findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(mOnClickListener);
		
		btn_data = (Button) this.findViewById(R.id.btn_data);
		btn_data.setOnClickListener(mOnClickListener);
		
		lv_survey_bg=(ListView) this.findViewById(R.id.lv_survey_bw);
		
		chart=(LinearLayout) this.findViewById(R.id.chart);
		
		lr_list=(LinearLayout) this.findViewById(R.id.lr_list);
		
		lr_bw=(LinearLayout) this.findViewById(R.id.lr_bw);
		
		btn_survey_add=(Button)this.findViewById(R.id.btn_survey_add);
		btn_survey_add.setOnClickListener(mOnClickListener);
		
		// Runs last, because loadDatas calls the click listener with btn_graph and that needs the
		// views found above.
		loadDatas(curtUsid);
	}
	
	/**
	 * Of its parameters, only title, yTitle, axesColor and labelsColor reach the renderer.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,String yTitle,
				double xMin, double xMax, double yMin, double yMax, int axesColor,int labelsColor) {
			renderer.setChartTitle(title);
			renderer.setYTitle(yTitle);
			renderer.setAxesColor(axesColor);
			renderer.setLabelsColor(labelsColor);
		}
	
		/**
		 * Builds one series whose x positions match the date labels set in the handler. Each y
		 * value is the record's steps, parsed from its string form, so a value that does not parse
		 * throws NumberFormatException.
		 */
		private void setDataset(List<AppZjStep> bgdatas) {
		    XYSeries series = new XYSeries("运动指数");
		    
			if(bgdatas != null && bgdatas.size()>0){
				if (bgdatas.size()<=8){
					for (int i = 0;i<bgdatas.size();i++){	    
					   series.add(i+1, Double.parseDouble(bgdatas.get(bgdatas.size()-1-i).getSteps().toString()));
				  }
				}else{
					for (int i = 0;i<bgdatas.size();i++){
						   series.add(i+1, Double.parseDouble(bgdatas.get(bgdatas.size()-1-i).getSteps().toString()));
					  
				  }
				}
			}else {
				 // With no records a single point at (0,0) is added, so the dataset still holds
				 // one series for its renderer.
				 series.add(0, 0);
			}
		   
		    // Appends to the shared dataset; callers clear it first so series don't pile up.
		    mDataset.addSeries(series);
		}
		
	
	@Override
	protected void onDestroy() {
		// Closes a loading view still shown, such as when the screen is left before the response
		// arrives.
		dismissLoadingView();
		super.onDestroy();
	}
	@Override
		protected void onPause() {
			Log.i("activity","onPause");
			super.onPause();
		}
		
	  private void mChartViewPaint() {
			// Removing first keeps exactly one series renderer, even if this runs more than once.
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
	 * 获取我的运动数据
	 */
	private void loadDatas(String logicid){
		// Dismissed again when the handler receives the thread's message.
		showLoadingView();
		// As a tap on the graph tab: the chart shows and that tab is marked selected.
		mOnClickListener.onClick(btn_graph);
		
		Map<String, String> map = new HashMap<String, String>();
		// Fixed weekly cycle plus the member id; the endpoint path is joined to
		// Constants.CCBUSINESS_ADDRESS in HttpThread.
		map.put("cycle", "week");
		map.put("logicid", logicid);
		// The request runs off the main thread; its result comes back through the handler with
		// what = 1.
		new Thread(new HttpThread("si/selfhealth/step", map, 1)).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 triggers a reload; the request code is ignored.
		if (20 == resultCode) {
			loadDatas(curtUsid);// 刷新数据
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
/**
 * Inner class: it uses the activity's mBaseActivity for the HTTP call and its handler to return
 * the result.
 */
class HttpThread implements Runnable{
		
		private String mWsdlUrl;
		private int mHandleNum;
		private Map<String,String> mParamsMap;
		private int mHttpType;
		
		public HttpThread(String wsdlUrl,Map<String,String> paramsMap,int handleNum){
			this.mParamsMap=paramsMap;
			this.mWsdlUrl=wsdlUrl;
			this.mHandleNum=handleNum;
			// The type is always set to 1 here, so run takes the POST branch with the parameter
			// map.
			this.mHttpType=1;
		}
		
		@Override
		public void run() {
			String result;
			if(mHttpType==0){
				result=HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS+mWsdlUrl, null);
			}else{
				result=HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			}
			// A handle number of 0 means the result is dropped and no message is sent.
			if(mHandleNum != 0){
				Message msg=new Message();
				Bundle b=new Bundle();
				// The "result" key matches what handleLoadBgsCycle reads from the message bundle.
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				handler.sendMessage(msg);
			}
		}
	}
}
