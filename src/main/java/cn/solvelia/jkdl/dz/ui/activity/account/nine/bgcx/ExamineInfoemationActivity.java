/*
 * Shows the details of one lab record picked in the query list. The record arrives as the
 * serializable extra "eq": its header fields fill four text views, and its lrdh value is sent to
 * listPtLabdetailByLrdh.do on a background thread. The reply comes back through handleMessage and
 * is parsed into ExamineInformation rows for the list view. onCreate must call initView before
 * setEvent and initData, because both read the view fields that initView assigns.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.bgcx;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.ExamineInformation;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.ExamineQuery;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamineInfoemationActivity extends BaseActivity {
	private Button information_back;
	private TextView information_name,information_jcxm,information_jcsj,information_bgly;
	private ListView information_lv;
	/**
	 * Each successful parse in responseHttpRequest replaces this list; rows are never appended to
	 * it.
	 */
	private List<ExamineInformation> informationList=new ArrayList<ExamineInformation>();
	private ExamineInfoemationAdapter adapter;
	private ExamineQuery eq;
	/**
	 * initData copies this from the extra, and it is the only request parameter; it stays null
	 * when no "eq" extra was passed.
	 */
	private String lrdh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.nine_examine_information);
		 initView();
		 setEvent();
		 initData();
		 
		 // The request is skipped, with only a toast shown, when both network checks return false.
		 if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
					&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
				NormalUtil.showToast(mBaseActivity,R.string.network_error);
			} else {
				showLoadingView();
				httpRequests();
			}
	}
	private void initData(){
		// The key "eq" matches the extra that ExamineQueryActivity puts on the intent when a row
		// is tapped.
		eq=(ExamineQuery)this.getIntent().getSerializableExtra("eq");	
		if (eq!=null&&!"".equals(eq)) {
			information_name.setText(eq.getUsername());
			information_jcxm.setText(eq.getLrname());
			information_jcsj.setText(eq.getLrchecktime());
			information_bgly.setText(eq.getLrdapart());
			lrdh=eq.getLrdh();
		}
	}
	private void setEvent(){
		information_back.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			switch (v.getId()) {
 			case R.id.information_back:
 				ExamineInfoemationActivity.this.finish();
 				break;

 			default:
 				break;
 			}
 		}
 	}; 
	
	private void initView(){
		information_back=(Button)findViewById(R.id.information_back);
		information_name=(TextView)findViewById(R.id.information_name);
		information_jcxm=(TextView)findViewById(R.id.information_jcxm);
		information_jcsj=(TextView)findViewById(R.id.information_jcsj);
		information_bgly=(TextView)findViewById(R.id.information_bgly);
		information_lv=(ListView)findViewById(R.id.information_lv);
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
        // The value 1 matches the third argument passed to HttpForPlatformRunnable in
        // httpRequests, so the detail reply is handled here.
        case 1:
            dismissLoadingView();
            responseHttpRequest(msg);
            break;  
        default:
            break;      
        }
	}
	
	private void responseHttpRequest(Message msg) {
		// The "result" string must hold an object with a boolean "success", a "data" array on
		// success and a "msg" text on failure.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if(retObj.getBooleanValue("success") == true) {
			String json=retObj.getString("data");
			Gson gson=new Gson();
			 informationList=gson.fromJson(json, new TypeToken<List<ExamineInformation>>(){}.getType());
			 // A null or empty array leaves the list view without an adapter and only shows a
			 // toast.
			 if (informationList!=null&&informationList.size()>0) {
				 adapter=new ExamineInfoemationAdapter(mBaseActivity, informationList);
				 information_lv.setAdapter(adapter);
				 booleanAdapter();
			} else {
				Toast.makeText(mBaseActivity, "没有更多数据", 500).show();
			}
		}else{
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
	private void booleanAdapter(){
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void httpRequests(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("lrdh", lrdh);
		// The call runs on a new thread; the reply is handled later in handleMessage, not here.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS+"listPtLabdetailByLrdh.do", map, 1, Constants.HTTP_GET,true)).start();
		
	}
	

}
