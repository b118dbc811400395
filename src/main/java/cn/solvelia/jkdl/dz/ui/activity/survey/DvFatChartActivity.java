/*
 * Fetches a member's BMI readings from a server and shows them both as a line chart and as a list,
 * with two tabs to switch between them. onCreate styles the shared renderer, attaches the chart
 * view, wires the buttons and then calls loadDatas. loadDatas starts an HttpThread, which posts
 * the raw response to the handler as message 1. On the main thread the handler parses the JSON,
 * fills the list adapter, sets the x-axis date labels and visible window on mRenderer, rebuilds
 * mDataset and repaints the chart. A result code of 20 from the add screen triggers the same load
 * again.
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
import cn.solvelia.jkdl.dz.model.AppZjFat;
import cn.solvelia.jkdl.dz.ui.adapter.SurveyFatAdapter;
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

/**
 * 脂肪分析
 *
 */
public class DvFatChartActivity extends BaseActivity {

    private Button btn_back,btn_survey_add,btn_graph,btn_data;
    TextView tv_title,tv_cname;

    private LinearLayout chart,lr_list,lr_bw;

    private ListView lv_survey_bg;

    private GraphicalView mChartView;

    /**
     * The chart view is bound to this dataset and renderer when it is created; later code changes
     * these same objects in place, and the view only shows the changes after repaint.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

    private SurveyFatAdapter surveybgadapter;

    /**
     * The current member's serial number, captured once in onCreate and sent as logicid on every
     * load, including reloads after an entry is added.
     */
    private String curtUsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvfat);
        Log.i("activity","onCreate");
        curtUsid=getCurrentMember().getSN();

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
        mRenderer.setYLabelsColor(0,Color.BLUE);
        mRenderer.setAxesColor(Color.BLUE);

        mRenderer.setZoomButtonsVisible(false);

        // With zooming off and vertical panning off, the y axis stays fixed at 0 to 150 whatever
        // values are plotted.
        mRenderer.setYAxisMin(0);
        mRenderer.setYAxisMax(150);

        mRenderer.setZoomEnabled(false,false);
        // Only horizontal panning is allowed; the handler later sets pan limits that bound how far
        // the user can scroll.
        mRenderer.setPanEnabled(true,false);

        // Sets the y-axis title, a null chart title, and the axes and label colour, which matches
        // the series line colour set in mChartViewPaint.
        setChartSettings(mRenderer, null, "Month", getResources().getString(R.string.bmi_y_title), 0.5, 12.5,
                -10, 40, Color.rgb(0, 175, 228), Color.rgb(0, 175, 228));

        // achartengine reads these margins in the order top, left, bottom, right.
        mRenderer.setMargins(new int[] { 40, 40, 10, 0 });

        // A fresh activity instance starts with mChartView null, so onCreate normally takes this
        // branch; the else branch only repaints an existing view.
        if (mChartView == null) {
            Log.i("chart","null");
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart);

            mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
            mRenderer.setClickEnabled(true);
            // With clicks enabled, a tap within 10 pixels of a point selects that point.
            mRenderer.setSelectableBuffer(10);
            mChartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the point under the last touch, or null when the tap hit no point;
                    // the toast shows its y value with a kg/m^2 unit.
                    SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
                    if (seriesSelection != null) {
                        Toast.makeText(DvFatChartActivity.this, seriesSelection.getValue() + "kg/m^2",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);

            // Registers the series renderer that draws the one series built by setDataset.
            mChartViewPaint();
        } else {
            Log.i("chart","not null");
            mChartView.repaint();
        }

        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("BMI指数");

        tv_cname=(TextView) findViewById(R.id.tv_cname);
        tv_cname.setText(getCurrentMember().getRealName());

        btn_back=(Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(mOnClickListener);

        btn_graph=(Button) findViewById(R.id.btn_graph);
        btn_graph.setOnClickListener(mOnClickListener);
        btn_data=(Button) findViewById(R.id.btn_data);
        btn_data.setOnClickListener(mOnClickListener);

        lv_survey_bg=(ListView) findViewById(R.id.lv_survey_bw);
        chart=(LinearLayout) findViewById(R.id.chart);
        lr_list=(LinearLayout) findViewById(R.id.lr_list);
        lr_bw=(LinearLayout) findViewById(R.id.lr_bw);
        btn_survey_add=(Button) findViewById(R.id.btn_survey_add);
        btn_survey_add.setOnClickListener(mOnClickListener);

        // Must come after the views above are looked up, because loadDatas invokes the tab click
        // handler, which changes the visibility of chart, lr_list, lr_bw and the list view.
        loadDatas(curtUsid);
    }

    /**
     * Copies the title, y-axis title and colours onto the given renderer.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                    String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
                                    int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setYTitle(yTitle);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * Builds one series in reverse list order: element size-1-i is plotted at x = i+1. For
     * example, readings [a, b, c] become points (1,c), (2,b), (3,a). Each BMI is parsed from its
     * string form, so a non-numeric value throws NumberFormatException. A null or empty list
     * yields the single point (0,0), so the chart still has one series.
     */
    private void setDataset(List<AppZjFat> fatdatas) {
        XYSeries series = new XYSeries("BMI指数");

        if(fatdatas!=null && fatdatas.size()>0){
            if(fatdatas.size()<=8){
                for(int i=0;i<fatdatas.size();i++){
                    series.add((i + 1), Double.parseDouble((fatdatas.get(fatdatas.size()-1-i).getBmi()).toString()));
                }
            }else{
                for(int i=0;i<fatdatas.size();i++){
                    series.add((i + 1), Double.parseDouble((fatdatas.get(fatdatas.size()-1-i).getBmi()).toString()));
                }
            }
        }else{
            series.add(0, 0);
        }


        // The series is appended, so callers clear mDataset first; otherwise the old and new
        // series would both be drawn.
        mDataset.addSeries(series);
    }

    @Override
    protected void onDestroy() {
        // Hides the loading indicator in case a request is still pending when the activity closes.
        dismissLoadingView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i("activity","onPause");
        super.onPause();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, before dispatch, so the indicator shown by loadDatas is
            // hidden whatever the outcome.
            dismissLoadingView();
            switch(msg.what){
                case 1:
                    handleLoadBgsCycle(msg);
                    break;
                default:
                    break;
            }
        }

        // 处理一周BMI数据
        private void handleLoadBgsCycle(Message msg) {
            JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
            if(retObj.getBooleanValue("success")){
                // The list is null if the response has no fatdatas field; the null checks below
                // and in setDataset handle that case.
                List<AppZjFat> fatdatas = JSONObject.parseArray(retObj.getString("fatdatas"), AppZjFat.class);

                surveybgadapter = new SurveyFatAdapter(DvFatChartActivity.this,fatdatas);
                lv_survey_bg.setAdapter(surveybgadapter);

                // Labels use the same reversed index as setDataset, so each MM-dd date sits under
                // its own point.
                if(fatdatas!=null && fatdatas.size()>0){
                    mRenderer.clearXTextLabels();
                    if(fatdatas.size()<=8){
                        for(int i=0;i<fatdatas.size();i++){
                            String date = DateUtil.dateFormate(fatdatas.get(fatdatas.size() - 1 - i).getMeterdate(),
                                    "MM-dd");
                            mRenderer.addXTextLabel(i + 1, date);
                        }
                        // With at most 8 readings, the window from 0.5 to 8.5 shows all eight
                        // slots with half a unit of padding on each side, and panning is limited
                        // to x 0–9 and y 0–200.
                        mRenderer.setXAxisMin(0.5);
                        mRenderer.setXAxisMax(8.5);
                        mRenderer.setPanLimits(new double[] { 0, 9, 0, 200 });
                    }else{
                        for(int i=0;i<fatdatas.size();i++){
                            String date = DateUtil.dateFormate(fatdatas.get(fatdatas.size() - 1 - i).getMeterdate(),
                                    "MM-dd");
                            mRenderer.addXTextLabel(i + 1, date);
                        }
                        // With more than 8 readings, the window starts at the last positions. For
                        // example, 12 readings give x from 4 to 12.5 and pan limits 0–13, so the
                        // user pans left to see earlier points.
                        mRenderer.setXAxisMin(fatdatas.size()-8);
                        mRenderer.setXAxisMax(fatdatas.size()+0.5);
                        mRenderer.setPanLimits(new double[] { 0, fatdatas.size()+1, 0, 200 });
                    }
                    // Setting the number of x labels to zero hides the numeric ticks, so only the
                    // date text labels are shown.
                    mRenderer.setXLabels(0);
                }

                Log.i("result",(fatdatas == null ? 0 : fatdatas.size())+"");

                // Cleared before setDataset appends the new series.
                mDataset.clear();

                setDataset(fatdatas);

                mChartView.repaint();

            }else{
                // The wserror flag separates a network failure, which leaves the chart as it was,
                // from an empty result, which resets the chart to the (0,0) placeholder and shows
                // a no-data toast.
                if(retObj.getBooleanValue("wserror")){
                    Toast.makeText(DvFatChartActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
                }else{
                    mDataset.clear();
                    setDataset(null);
                    mChartView.repaint();
                    Toast.makeText(DvFatChartActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The two tabs switch between two pairs of views: chart with lr_list, or lr_bw with
            // the list view. The pressed drawable and dark text mark the active tab.
            switch(v.getId()){
                case R.id.btn_back:
                    //返回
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
                    Intent intent = new Intent(DvFatChartActivity.this,SelfHealthSurveyAddActivity.class);
                    intent.putExtra("type","bmi");
                    // Request code 100 is passed, but onActivityResult only checks the result
                    // code.
                    startActivityForResult(intent,100);
                    break;
            }
        }
    };

    private void mChartViewPaint() {
        // Clears any renderers and adds exactly one, matching the single series that setDataset
        // puts in the dataset.
        mRenderer.removeAllRenderers();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.rgb(0, 175, 228));
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        mRenderer.addSeriesRenderer(r);
    }

    private void setSeriesWidgetsEnabled(boolean enabled) {
    }

    private void loadDatas(String logicid){
        showLoadingView();
        // As a tap on the graph tab: the chart shows and that tab is marked selected.
        mOnClickListener.onClick(btn_graph);

        // Asks for the week cycle of readings for the given member.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cycle", "week");
        map.put("logicid", logicid);

        // Handle number 1 routes the response to handleLoadBgsCycle. Each call starts a new
        // thread, so repeated reloads can overlap.
        new Thread(new HttpThread("si/selfhealth/fat",map, 1)).start();
    }

    /**
     * 启动Activity回调函数
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 20 reloads the data; every other code is ignored.
        switch (resultCode)
        {
            case 20:
                loadDatas(curtUsid);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs one HTTP request off the main thread and passes the raw response string back to the
     * handler.
     */
    class HttpThread implements Runnable{

        private String mWsdlUrl;
        private Map<String, String> mParamsMap;
        private int mHandleNum;
        private int mHttpType;

        /**
         * 构造方法-POST
         * @param mWsdlUrl
         * @param mParamsMap
         * @param mHandleNum
         */
        public HttpThread(String mWsdlUrl,Map<String, String> mParamsMap,int mHandleNum){
            this.mParamsMap = mParamsMap;
            this.mWsdlUrl = mWsdlUrl;
            this.mHandleNum = mHandleNum;
            // The only constructor sets mHttpType to 1, so run takes the POST branch with the
            // parameter map.
            this.mHttpType = 1;
        }

        /**
         * 执行请求
         */
        @Override
        public void run() {
            String res;
            if(mHttpType == 0){
                //GET
                res = HttpClientUtil.doGet(mBaseActivity,Constants.CCBUSINESS_ADDRESS+mWsdlUrl,null);
            }else{
                //POST
                res = HttpClientUtil.doPost(mBaseActivity,Constants.CCBUSINESS_ADDRESS+mWsdlUrl,mParamsMap,null);
            }

            //处理
            if(mHandleNum != 0){
                // Reached only for a nonzero handle number. msg.what carries that number so the
                // handler can choose the case, and the response travels in the bundle under the
                // key result.
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", res);
                msg.setData(b);
                msg.what = mHandleNum;
                // Queues the message onto the handler's main-thread looper; the UI is updated
                // there, not on this worker thread.
                handler.sendMessage(msg);
            }
        }
    }
}
