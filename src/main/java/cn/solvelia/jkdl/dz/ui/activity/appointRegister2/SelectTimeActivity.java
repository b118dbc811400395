/*
 * Loads the bookable time slots for one department, doctor and date, and forwards a chosen slot to
 * ReservationInfoActivity. onCreate reads the intent extras, builds the schids key, binds an empty
 * list to the grid adapter, and then starts a background GET to "getnumsource". The reply arrives
 * in handleMessage with what 1, which replaces the Time list and refreshes the adapter. Item
 * clicks read from that same Time list, so handleMessage keeps the grid cells and the list in
 * step.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.TimeUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTimeActivity extends AppointBaseActivity{
	GridView grid_time;
	/**
	 * Starts as an empty list in initView and is replaced by the parsed reply; item clicks index
	 * into it by grid position.
	 */
	private List<AppointmentTimeEntity> Time;
	TextView tv_ks,tv_date;
	Button btn_back;
	String type;
	private AppointmentTimeAdapter deptL1Adapter;
	private View.OnClickListener mOnClickListener =  new View.OnClickListener() {	
        public void onClick(View v) {
            switch (v.getId()) {
	            case R.id.btn_back:
		        	 finish();
		            break;
            }
        }
   };
	   String deptId;
	   String doctorId;
	   String Date;
	   String schids;
	

	   @Override  
	   protected void onCreate(Bundle savedInstanceState) 
	   {    
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.yygh_time);
		   type = getIntent().getStringExtra("type");
		   deptId = getIntent().getStringExtra("deptId");
		   doctorId = getIntent().getStringExtra("doctorId");
		   Date = getIntent().getStringExtra("Date");
		   // The fixed "3", deptId, doctorId and Date are joined with "|". For example, dept "12",
		   // doctor "7" and date "D" give "3|12|7|D". A missing extra is concatenated as the text
		   // "null".
		   schids = "3"+"|"+ deptId + "|" +doctorId +"|"+ Date;
		   initView();
		   initData();
	   }
	   private void initView(){
		   tv_ks = (TextView) findViewById(R.id.tv_ks);
		   tv_ks.setText(getIntent().getStringExtra("deptName")+"-"+getIntent().getStringExtra("doctorName"));
		   tv_date = (TextView) findViewById(R.id.tv_date);
		   tv_date.setText(getIntent().getStringExtra("Date"));
		   btn_back = (Button) findViewById(R.id.btn_back);
		   btn_back.setOnClickListener(mOnClickListener);
		   grid_time = (GridView) findViewById(R.id.grid_time);
		   // The list is created before the adapter, so the grid has a non-null, empty list while
		   // the request is still running.
		   Time = new ArrayList<AppointmentTimeEntity>();
		   deptL1Adapter = new AppointmentTimeAdapter(mBaseActivity,Time);
		   grid_time.setAdapter(deptL1Adapter);
		   grid_time.setOnItemClickListener(new mItemClickListener());
	   }
	   private void initData()
	    {
	        // The loading view shown here is dismissed in handleMessage. The request runs on its
	        // own thread and sends uid and atms empty. Its result code 1 matches case 1 in
	        // handleMessage.
	        showLoadingView();
	        Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "");
			params.put("schids", schids);
			params.put("atms", "");
			Thread thread = new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "getnumsource" , params, 1, Constants.HTTP_GET, false));
	        thread.start();
	    }

	   @Override
	    public void handleMessage(Message msg) {
	        // The result is read and parsed before msg.what is checked, so every message reaching
	        // this method must carry a "result" entry, or get(...).toString() throws.
	        String result = msg.getData().get("result").toString();
	        JSONObject json = JSON.parseObject(result);
	        dismissLoadingView();
	        switch (msg.what) {
	            case 1:  
	        		if (json.getBooleanValue("success")) {
	        			// The adapter is refreshed with the parsed list first, and only then is
	        			// the list tested for null or zero size to show the no-data toast.
	        			Time = JSON.parseArray(json.getString("data"), AppointmentTimeEntity.class);
	        			deptL1Adapter.refresh(Time); 
	        			if(Time == null || Time.size()<=0){
		            		NormalUtil.showToast(mBaseActivity, R.string.no_data);
		            	}
	                }else{
	                	// When success is false, the server's own "msg" text is shown to the user.
	                	NormalUtil.showToast(mBaseActivity, json.getString("msg"));
	                }
	                break;
	            }
	    }
	   class mItemClickListener implements AdapterView.OnItemClickListener {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	switch (parent.getId()) {
		            case R.id.grid_time:
		            	// position indexes Time, the same list passed to refresh, so a cell and
		            	// its entity line up.
		            	AppointmentTimeEntity time = Time.get(position);
		            	// A slot can be booked only when its status is "0" and TimeUtil.afterTime
		            	// accepts its begin time; any other slot gets a toast saying it cannot be
		            	// booked.
		            	if("0".equals(time.getStatus()) && TimeUtil.afterTime(time.getBtime())){
		            		 // Forwards the slot id, begin time, fees, location and hzqy. The
		            		 // date, type, department and doctor names, and currentFamily pass
		            		 // through from this activity's own intent.
		            		 Intent intent = new Intent(mBaseActivity, ReservationInfoActivity.class);
		            		 intent.putExtra("sourceid", time.getId());
		            		 intent.putExtra("date", Date);
		            		 intent.putExtra("time", time.getBtime());
		            		 intent.putExtra("type", type);
		            		 intent.putExtra("deptName", getIntent().getStringExtra("deptName"));
		            		 intent.putExtra("doctorName", getIntent().getStringExtra("doctorName"));
		            		 intent.putExtra("ghf", time.getGhf());
		            		 intent.putExtra("zlf", time.getZlf());
		            		 intent.putExtra("zjfy", time.getZjfy());
		            		 intent.putExtra("fyhj", time.getMoney());
		            		 intent.putExtra("address", time.getJzwz());
		            		 intent.putExtra("hzqy", time.getHzqy());
		            		 intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
					         startActivity(intent);
		            	}else{
		            		NormalUtil.showToast(mBaseActivity, "无法预约");
		            	}   	
		            	break;
		      }
		  }
	   }
}
