/*
 * An Android screen that hosts a two-page swipeable menu and opens other screens from the menu and
 * from a headlines panel. The two fragment pages sit in a ViewPager with a circle indicator. Grid
 * clicks routed to onItemClick pick a target by the item's type, and several targets first require
 * an ID card on the current person, or else a dialog offers to complete the profile. The hospital
 * list comes from the copy cached in MyApp when present; otherwise a background request runs, and
 * its reply reaches handleMessage, then loadHospitals, which caches it and opens the map. User
 * info requests go through HttpManager and come back in broadcastHttp.
 */
package cn.solvelia.jkdl.dz.ui.activity.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.request.UserInfoRequest;
import cn.solvelia.jkdl.dz.http.response.UserInfoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.ServiceStauts;
import cn.solvelia.jkdl.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.departments.DepartmentsActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest.HistoryTestListActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.mochen.today.HeadlinesActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.JKGJActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.IndexModel;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.yyxx.CommunityprofileMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister2.SelectReservationType;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkdl.dz.ui.activity.satisfaction.SelectTimeActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationHome1Activity extends BaseActivity implements AdapterView.OnItemClickListener {
   private static final String TAG = LogUtil.makeLogTag(ApplicationHome1Activity.class);
    
    int responseFlag = 0;

    LayoutInflater mInflaters;
    /**
     * Looked up by click position in onItemClick, where each entry's type field decides which
     * screen opens.
     */
    ArrayList<IndexModel> indexData;
    ViewPager mPager;
    CirclePageIndicator mPagerIndicator;
    PageAdapter adapter;
    /**
     * Copied from the stored account's app module in onCreate.
     */
    String appM;
    private String cuid;
    LinearLayout today_news;
    
    /**
     * Shared click handler for the header panels: it refreshes the current person entity before
     * dispatching on the clicked view id, and only the today_news panel has a case.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            getCurrentPersonEntity();
            switch (v.getId()) {
                case R.id.today_news: {// 今日头条
                    Intent intent = new Intent(mBaseActivity, HeadlinesActivity.class);
                    startActivity(intent);
                    break;
                }
                default: {
                }
            }
        }
        
        // True when the stored service status belongs to a different SN than this device's, or
        // when its operation date string differs from today formatted as yyyy-MM-dd.
        private boolean expireOrInvalid() {
            ServiceStauts serviceStauts = GlobalManager.getServiceStauts(mBaseActivity);
            return !serviceStauts.getSn().equals(GlobalManager.getSN(mBaseActivity)) || !serviceStauts.getOpatDate().equals(DateUtil.dateFormate(new Date(), "yyyy-MM-dd"));
        }
    };
    
    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch so the loading view opened for a request is closed whatever
        // message arrives.
        dismissLoadingView();
        switch (msg.what) {
	        case 1: {
	            // What value 1 is the one passed when the hospital-list request thread is started
	            // in onItemClick.
	            this.loadHospitals(msg);
	            break;
	        }
	        default: {
	        }
        }
    }
    
    private void loadHospitals(Message msg) {
        // The reply arrives as a JSON string under "result" in the message bundle, and its boolean
        // "success" field picks the branch.
        JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
        boolean t = retObj.getBooleanValue("success");
        if (t) {
            Log.i("taifu",retObj.getString("data"));
            MyApp myApp=(MyApp)getApplication();
            // Caching the data string in the application object lets the next tap on the hospital
            // finder open the map without a new request.
            myApp.setJsonHospital(retObj.getString("data"));
            Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
            intent.putExtra("hospitals", retObj.getString("data"));
            startActivity(intent);
        } else {
            NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
        }
    }
    
    
    /**
     * Shows the loading view and sends a user-info request carrying the saved token, so the answer
     * comes back through broadcastHttp.
     */
    private void requestUserInfo() {
        this.showLoadingView();
        UserInfoRequest request = new UserInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity));
        UserInfoResponse response = new UserInfoResponse();
        HttpManager.startRequest(mBaseActivity, request, response);
    }
    
    @Override
    protected void broadcastHttp(HttpResponse response) {
        if (response instanceof UserInfoResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                PersonEntity entity = (PersonEntity) response.getBaseEntity();
                // A code of 0 means success, and the person info is stored globally before
                // HealthRecordsActivity starts.
                if (entity.getCode() == 0) {
                    GlobalManager.setPersonInfo(entity);
                    Intent intent = new Intent(mBaseActivity, HealthRecordsActivity.class);
                    startActivity(intent);
                } else {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            } else {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }
            this.dismissLoadingView();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_home1);
        mPager = (ViewPager)this.findViewById(R.id.pager);
        mPagerIndicator = (CirclePageIndicator)this.findViewById(R.id.indicator);
        adapter = new PageAdapter(getSupportFragmentManager());
        // Pages are added in order, so page index 0 is ApplicationPage1 and index 1 is
        // ApplicationPage2.
        adapter.addItem(new ApplicationPage1());
        adapter.addItem(new ApplicationPage2());
        mPager.setAdapter(adapter);
        // The indicator is bound after the pager has its adapter, so it can read the page count.
        mPagerIndicator.setViewPager(mPager);
        mInflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PersonEntity en = GlobalManager.getAccount(mBaseActivity);
        
        appM = en.getAppmodule();
        
        // The empty branch means the network-error toast shows only when neither check reports a
        // connection.
        if (SystemInfoUtil.isNetworkAvailable(mBaseActivity) || SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
        } else {
            NormalUtil.showToast(mBaseActivity, R.string.network_error);
        }
        
       
        // An exception while wiring views is printed and swallowed, so the screen still opens
        // without the header click.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initViews() throws Exception {
        today_news = (LinearLayout) findViewById(R.id.today_news);
        today_news.setOnClickListener(mOnClickListener);
    }
    
    /**
     * Builds a prompt whose positive button opens mclass, while the negative button has no
     * listener and only closes the dialog.
     */
    private void showHintDialog(String content,final Class<?> mclass){
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()  
        {  
            public void onClick(DialogInterface dialog, int which)   
            {  
                Intent intent = new Intent(mBaseActivity, mclass);
                startActivity(intent);
            }  
        };  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setTitle(R.string.prompt);  
        builder.setMessage(content);  
        builder.setPositiveButton("去完善", listener);  
        builder.setNegativeButton(R.string.cancel, null);  
        AlertDialog dialog = builder.create();  
        dialog.show();  
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false for the back key, and other keys return whatever the base class decides.
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back sends the app to the background instead of closing this screen
            moveTaskToBack(true);
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        PersonEntity entity= getCurrentPersonEntity();
        IndexModel im = indexData.get(arg2);
        switch (im.type) {
            case 0: {// 医院简介

                Intent intent = new Intent(mBaseActivity, CommunityprofileMainActivity.class);
                startActivity(intent);
                break;
            }
            case 1: {
                Toast.makeText(mBaseActivity, "正在努力开发中...", 2000).show();
                break;
            }
            case 2: {
                Toast.makeText(mBaseActivity, "正在努力开发中...", 2000).show();
                break;
            }
            case 3: {// 预约门诊
                // An empty or missing ID card leads to the profile-completion prompt instead of
                // the booking screen.
                if (StringUtil.isEmpty(entity.getIdCard())) {
                    showHintDialog(getResources().getString(R.string.no_real_info),PerfectInformationActivity.class);
                } else {
                    Intent intent = new Intent(mBaseActivity, SelectReservationType.class);
                    startActivity(intent);
                }
                break;
            }
            case 4: {
                Toast.makeText(mBaseActivity, "正在努力开发中...", 2000).show();
                break;
            }
            case 5: {// 历史检查查询
                if (StringUtil.isEmpty(entity.getIdCard())) {
                    showHintDialog(getResources().getString(R.string.no_real_info),PerfectInformationActivity.class);
                } else {
                    Intent intent = new Intent(mBaseActivity, HistoryTestListActivity.class);
                    startActivity(intent);
                }
               
                break;
            }
            case 6: {// 科室导航
                Intent intent = new Intent(mBaseActivity, DepartmentsActivity.class);
                startActivity(intent);
                break;
            }
            case 7: {// 满意度调查
                if (StringUtil.isEmpty(entity.getIdCard())) {
                    showHintDialog(getResources().getString(R.string.no_real_info),PerfectInformationActivity.class);
                } else {
                    Intent intent = new Intent(mBaseActivity, SelectTimeActivity.class);
                    startActivity(intent);
                }
                
                break;
            }
            case 8: {// 家庭管理
                if (StringUtil.isEmpty(entity.getIdCard())) {
                    showHintDialog(getResources().getString(R.string.no_real_info),PerfectInformationActivity.class);
                } else {
                    Intent intent = new Intent(mBaseActivity, FamilyMainActivity.class);
                    startActivity(intent);
                }
                
                break;
            }
            case 9: {// 健康工具
                Intent intent = new Intent(mBaseActivity, JKGJActivity.class);
                startActivity(intent);
                break;
            }
            case 10: {// 便捷寻医
                MyApp myApp=(MyApp)getApplication();
                // A non-null cached list skips the network, so the request below runs at most
                // until the first successful reply is cached.
                if(myApp.getJsonHospital() !=null){
                	Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
                    intent.putExtra("hospitals",myApp.getJsonHospital());
                    startActivity(intent);
                }else{
	                showLoadingView();
	                Map<String,String> map = new HashMap<String, String>();
	                map.put("token", GlobalManager.getToken(mBaseActivity));
	                // Runs on a new thread with the token as the only parameter. The 1 is the
	                // message code that handleMessage routes to loadHospitals.
	                new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "GetTFHospitalList",map,1,Constants.HTTP_GET,false)).start();
	                
                }
                break;
            }
        }
    }
    
    /**
     * Posts to a report address built from the business host, "si/report/add/", this device's SN
     * and a trailing slash, with no body parameters, and ignores the result.
     */
    class ServiceStautsThread implements Runnable {
        
        @Override
        public void run() {
            HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/report/add/" + GlobalManager.getSN(mBaseActivity) + "/", null, null);
        }
    }
    
	/**
	 * Holds a row's image and text views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public ImageView imgfoot;
		public TextView count;
	}

	/**
	 * Grid adapter over a list of IndexModel entries that uses the list position as the item id.
	 */
	class imaAdapters extends BaseAdapter {
		private List<IndexModel> list;

		public imaAdapters(List<IndexModel> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates app_items only when no recycled view is offered; otherwise it reuses the
			// holder stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflaters.inflate(R.layout.app_items, null);
				holder.imgfoot = (ImageView) convertView.findViewById(R.id.imgfoot);
				holder.count = (TextView) convertView.findViewById(R.id.count);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			IndexModel model = this.list.get(position);
			holder.imgfoot.setImageResource(model.drawable);
			holder.count.setText(model.getName());

			return convertView;
		}
	}
}
