/*
 * Shows a family member's weight readings as a line chart or as a list, with two tab buttons
 * switching between the views. onCreate sets up the shared renderer, embeds the chart view, wires
 * the buttons, then calls loadDatas. loadDatas posts a "week" request on a background HttpThread,
 * which hands the response string to the handler with what=1. handleLoadBgsCycle parses the JSON,
 * fills the list adapter, rebuilds the date labels and the visible x range, and replaces the
 * dataset series before repainting. Coming back from the add screen with result code 20 reloads
 * the data.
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
import cn.solvelia.jkdl.dz.model.AppZjBw;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyBwAdapter;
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

//自查报告 体重 图表数据 Activity
public class DvBwChartActivity extends BaseActivity {
	
	// 标题头
	private TextView tv_title;
	/**
	 * Shows the current member's real name under the title.
	 */
	TextView tv_cname;
	// 返回按钮
	private Button btn_back;
	private Button btn_graph;
	private Button btn_data;
	private Button btn_survey_add;
	//体重列表
	private ListView lv_survey_bg;
	private SurveyBwAdapter surveybgadapter;
	//图表
	private GraphicalView mChartView;
	private LinearLayout chart;
	private LinearLayout lr_list;
	private LinearLayout lr_bw;
	//图表数据与渲染
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	//用户ID
	private String curtUsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dvbw);
		Log.i("activity", "onCreate");
		//获取当前成员的SN
		curtUsid = getCurrentMember().getSN();

		// 设置chart属性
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
		
		setChartSettings(mRenderer, null, "Month", getResources().getString(R.string.bw_y_title),
				0.5, 12.5, -10, 40, Color.rgb(0, 175, 228), Color.rgb(0, 175, 228));
		// Margins in achartengine order: top, left, bottom, right.
		mRenderer.setMargins(new int[] { 40, 40, 10, 0 });
		mRenderer.setYAxisMin(0d);
		mRenderer.setYAxisMax(200d);
		// Zoom is off and panning is horizontal only, so readings outside the visible x window are
		// reached by dragging sideways.
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setPanEnabled(true, false);

		//图表设置初始化
		if (mChartView == null) {
			Log.i("chart", "null");
			//图表
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
			//点击事件
			mRenderer.setClickEnabled(true);
			// A tap counts as hitting a point if it lands within 10 pixels of it, which is what
			// getCurrentSeriesAndPoint uses below.
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Null when the tap is not near any point; otherwise the point's y value is
					// shown as a weight in kg.
					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						Toast.makeText(DvBwChartActivity.this,
								seriesSelection.getValue() + "kg", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);
			// Installs the single series renderer that styles the one series setDataset adds.
			mChartViewPaint();
		} else {
			Log.i("chart", "not null");
			mChartView.repaint();
		}
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_title.setText("体重");
		
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);		
		
		btn_graph = (Button) findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(mOnClickListener);		
		
		btn_data = (Button) findViewById(R.id.btn_data);
		btn_data.setOnClickListener(mOnClickListener);
		
		btn_survey_add = (Button) findViewById(R.id.btn_survey_add);
		btn_survey_add.setOnClickListener(mOnClickListener);
		
		//体重数据列表
		lv_survey_bg = (ListView) findViewById(R.id.lv_survey_bw);
		
		//图表
		chart = (LinearLayout) findViewById(R.id.chart);
		//数据列表
		lr_list = (LinearLayout) findViewById(R.id.lr_list);
		lr_bw = (LinearLayout) findViewById(R.id.lr_bw);
		
		// 加载数据		
		loadDatas(curtUsid);
	}
	
	
	/**
	 * Applies the chart title, Y-axis title, axes colour and label colour. The axis ranges are set
	 * directly on the renderer in onCreate and in the handler.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title,  
            String xTitle, String yTitle,double xMin, double xMax, double yMin, 
            double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setYTitle(yTitle);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
	
/**
 * Builds the only series from the list in reverse order: the last element goes to x=1. For example
 * [a, b, c] gives (1,c), (2,b), (3,a), the same order used for the date labels. A null or empty
 * list gives one placeholder point (0,0). Each weight is read through toString and parseDouble, so
 * a non-numeric value throws.
 */
private void setDataset(List<AppZjBw> bwdatas) {
		
		XYSeries series = new XYSeries("体重");
		if(bwdatas!=null&&bwdatas.size()>0){
			if(bwdatas.size()<=8){
				for (int k = 0; k < bwdatas.size();k++) {
					series.add(k + 1, Double.parseDouble(bwdatas.get(bwdatas.size()-1-k).getWeight().toString()));
				}
			}
			else{
				for (int k = 0; k < bwdatas.size();k++) {
					series.add(k + 1, Double.parseDouble(bwdatas.get(bwdatas.size()-k-1).getWeight().toString()));
				}
			}
		}
		else{
			series.add(0, 0);
		}
		mDataset.addSeries(series);
	}
	
		/**
		 * 按钮监听
		 */
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_back:
					// 关闭主页面
					finish();
					break;
				case R.id.btn_graph:
					// 显示图表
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
					// 显示数据列表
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
					// 添加体重数据
					Intent intent = new Intent(DvBwChartActivity.this, SelfHealthSurveyAddActivity.class);
					intent.putExtra("type", "bw");
					startActivityForResult(intent,
							100);
					break;
				default:
					break;
				}
			}
		};
		/**
		 * 监听处理
		 */
		@SuppressLint("HandlerLeak")
		public Handler handler = new Handler() {
			/**
			 * 接收监听信息
			 */
			public void handleMessage(Message msg) {
				// Loading关闭
				dismissLoadingView();
				switch (msg.what) {
				case 1:
					handleLoadBgsCycle(msg);
					break;
				}
			}
			/**
			 * 获取近一周数据
			 * 
			 * @param msg
			 */
			private void handleLoadBgsCycle(Message msg) {
				// The response carries a success flag, the bwdatas array, and a wserror flag that
				// marks a connection failure.
				JSONObject retObj = JSONObject
						.parseObject(msg.getData().getString("result"));
				// 判断返回的结果正确
				if (retObj.getBooleanValue("success")) {
					// 获取返回的结果
					List<AppZjBw> bwdatas = JSONObject.parseArray(
							retObj.getString("bwdatas"), AppZjBw.class);
					// 体重数据
					surveybgadapter = new SurveyBwAdapter(
							DvBwChartActivity.this, bwdatas);
					lv_survey_bg.setAdapter(surveybgadapter);
					if(bwdatas!=null&&bwdatas.size()>0)
					{
						Log.i("result",bwdatas.size()+"");
						// Labels are rebuilt from scratch on each load. Label 1+i uses the same
						// reversed index as setDataset, so each date sits under its own point.
						mRenderer.clearXTextLabels();
						if(bwdatas.size()<=8){
							for (int i = 0; i < bwdatas.size(); i++) {
								String date = DateUtil.dateFormate(bwdatas.get(bwdatas.size()-1-i).getMeterdate(), "MM-dd");
								mRenderer.addXTextLabel(1+i, date);
							}
							// With 8 or fewer readings the window is fixed at 0.5–8.5, so every
							// point is visible with half-unit padding.
							mRenderer.setXAxisMin(0.5);
							mRenderer.setXAxisMax(8.5);
							mRenderer.setPanLimits(new double[]{0,9,0,200});
						}	
						else{
							for (int i = 0; i < bwdatas.size(); i++) {
								String date = DateUtil.dateFormate(bwdatas.get(bwdatas.size()-i-1).getMeterdate(), "MM-dd");
								mRenderer.addXTextLabel(1+i, date);
							}
							// With more than 8 readings the window ends at the newest point. For
							// example n=12 gives x from 4 to 12.5. The pan limits 0 to n+1 let the
							// user drag back to x=1.
							mRenderer.setXAxisMin(bwdatas.size()-8);
							mRenderer.setXAxisMax(bwdatas.size()+0.5);
							mRenderer.setPanLimits(new double[]{0,bwdatas.size()+1,0,200});
						}
						// Turns off the numeric x labels so that only the date text labels appear.
						mRenderer.setXLabels(0);
						mRenderer.setXLabelsAlign(Paint.Align.RIGHT);
					}
					
					// Clearing first keeps exactly one series, matching the single renderer added
					// in mChartViewPaint.
					mDataset.clear();
					setDataset(bwdatas);
					mChartView.repaint();

				} else {
					// 判断是否为连接异常 显示提示
					if (retObj.getBooleanValue("wserror")) {
						// 显示消息
						Toast.makeText(DvBwChartActivity.this,
								R.string.neterror, Toast.LENGTH_LONG).show();
					} else {
						//暂无数据
						mDataset.clear();					
						setDataset(null);
						mChartView.repaint();
						Toast.makeText(DvBwChartActivity.this,
								R.string.no_data, Toast.LENGTH_SHORT).show();
					}
				}
				return;
			}
		};

		
		
		//Activity销毁方法
		@Override
		protected void onDestroy() {
			//关闭Loading提示
			dismissLoadingView();
			super.onDestroy();
		}



		 @Override    
		 protected void onPause() 
		 {
	      Log.i("activity", "onPause");
	      super.onPause();
		 }
		 
		 /**
		  * 图表属性
		  */
		private void mChartViewPaint() {
			// Removing the renderers first means repeated calls do not pile up series renderers.
			mRenderer.removeAllRenderers();
			XYSeriesRenderer renderer = new XYSeriesRenderer();
			renderer.setColor(Color.rgb(0, 175, 228));
			renderer.setPointStyle(PointStyle.CIRCLE);
			renderer.setFillPoints(true);
			mRenderer.addSeriesRenderer(renderer);
		}

		private void setSeriesWidgetsEnabled(boolean enabled) {

		}
		
		
		/**
		 * 获取数据
		 * 
		 * @param logicid
		 */
		private void loadDatas(String logicid) {
			// Loading显示
			showLoadingView();
			// As a tap on the graph tab: the chart shows and that tab is marked selected.
			mOnClickListener.onClick(btn_graph);
			Map<String, String> map = new HashMap<String, String>();
			map.put("cycle", "week");
			map.put("logicid", logicid);
			// 链接服务器
			new Thread(new HttpThread("si/selfhealth/bw", map, 1)).start();
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Only result code 20 from the add screen triggers a reload. Other results leave the
			// chart as it is.
			if (20 == resultCode) {
				loadDatas(curtUsid);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * 自定义线程(WebService通讯)
		 * 
		 */
		class HttpThread implements Runnable {
			/**
			 * The constructor sets this to 1, so run takes the POST branch with mParamsMap.
			 */
			private int mHttpType;
			private Map<String, String> mParamsMap;
			private String mWsdlUrl;
			private int mHandleNum;

			/**
			 * 自定义构造函数(Post通讯)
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
				mHttpType = 1;
			}

			@Override
			public void run() {
				String result;
				// 连接服务器
				if (mHttpType == 0)
					// Get通讯
					result = HttpClientUtil.doGet(mBaseActivity,
							Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
				else
					// Post通讯
					result = HttpClientUtil.doPost(mBaseActivity,
							Constants.CCBUSINESS_ADDRESS + mWsdlUrl,
							mParamsMap, null);
				// 接口处理
				if (mHandleNum != 0) {
					// 信息处理
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					msg.what = mHandleNum;
					// Sending through the handler moves the work onto the handler's thread, so the
					// views and chart are updated there rather than on this worker thread.
					handler.sendMessage(msg);
				}
			}
		}

}
