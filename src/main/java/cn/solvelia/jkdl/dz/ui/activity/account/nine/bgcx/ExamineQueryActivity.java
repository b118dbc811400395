/*
 * Lists the current user's lab records from listPtLabrecordByUserid.do, six per page, with an
 * optional name filter. Pulling down reloads from the start, pulling up loads more, and tapping a
 * row opens ExamineInfoemationActivity for it. Every request goes through httpRequests, which
 * advances page, and the reply returns to handleMessage. responseExamineQuery appends rows to
 * ExamineQueryNext and moves page back when a page is empty or fails, so page and recodePage
 * together tell loadMore whether to request again. ispull chooses between building a new adapter
 * and notifying the old one.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.bgcx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.ExamineQuery;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.lists.SwipeRefreshLayout;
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

public class ExamineQueryActivity  extends BaseActivity{
	private Button query_back,query_btn;
	private EditText query_edit1;
	private ListView query_lv;
	private ExamineQueryAdapter adapter;
	/**
	 * True for the first load, a refresh and a confirmed search; false only for load-more.
	 */
	private boolean ispull;
	private SwipeRefreshLayout swipe;
	private Handler handlers=new Handler();
	private List<ExamineQuery> ExamineQuerylist=new ArrayList<ExamineQuery>();
	/**
	 * Accumulates every row since the last reset; item clicks index into it by position.
	 */
	private List<ExamineQuery> ExamineQueryNext=new ArrayList<ExamineQuery>();
	/**
	 * page is the page number last requested and recodePage the one before it, e.g. page 3 and
	 * recodePage 2 after page 3 is requested.
	 */
	private int page,recodePage;

	/**
	 * Changes only through the query button, so refresh and load-more keep using the last
	 * confirmed search text.
	 */
	private String Report;
	private String lrname;
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nine_examine_query);	
		page=0;
		ispull=true;
		initView();
		setEvent();
		
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity,R.string.network_error);
		} else {
			showLoadingView();
			httpRequests();
		}
	}
 	private void setEvent(){
 		query_back.setOnClickListener(mOnClickListener);
 		query_btn.setOnClickListener(mOnClickListener);
 		query_edit1.addTextChangedListener(mTextWatcher);
 		query_lv.setOnItemClickListener(mOnItemClickListener);
 		
 		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
 			@Override
 			public void onRefresh() {
 				refresh();
 			}
 		});
 		swipe.setOnRefreshUpListener(new SwipeRefreshLayout.OnRefreshUpListener() {
 			@Override
 			public void onRefreshUp() {
 				loadMore();
 			}
 		});
 		
 	} 
 	
 	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			switch (v.getId()) {
 			case R.id.query_back:
 				ExamineQueryActivity.this.finish();
 				
 				break;

 			// mTextWatcher switches this label, so the label decides whether a click clears the
 			// filter or runs a search.
 			case R.id.query_btn:
 				String btnName=query_btn.getText().toString();
 				// Clearing the text fires mTextWatcher, which keeps the label at 取消. No request is
 				// sent, so the old filtered rows stay until the next refresh.
 				if ("取消".equals(btnName)) {
 					query_edit1.setText("");
 					Report="";

 				}else if("确定".equals(btnName)){
 					if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
 		 					&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
 		 				NormalUtil.showToast(mBaseActivity,R.string.network_error);
 		 			} else {
 		 				// A search starts again at page 1 with an empty list, and ispull makes the
 		 				// reply install a new adapter.
 		 				ispull=true;
 		 				page=0;
 		 				Report=query_edit1.getText().toString().trim();
 		 		 		ExamineQueryNext.removeAll(ExamineQueryNext);
 		 		 		booleanAdapter();
 		 				showLoadingView();
 		 				httpRequests();
 		 			}
 				}
 				break;
 			default:
 				break;
 			}
 		}
 	};
 	
 	private TextWatcher mTextWatcher=new TextWatcher() {
 		@Override
 		public void onTextChanged(CharSequence s, int start, int before, int count) {
 		}
 		@Override
 		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 		}
 		
 		@Override
 		public void afterTextChanged(Editable s) {
 			query_btn.setText("确定");
 			// Text that is blank after trimming shows 取消; any other text shows 确定.
 			if ("".equals(s.toString().trim())) {
 				query_btn.setText("取消");
 			}
 		}
 	};
 	
 	
 	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
 		@Override
 		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
 			ExamineQuery eq=ExamineQueryNext.get(position);
 			Intent intent =new Intent(mBaseActivity,ExamineInfoemationActivity.class);
 			intent.putExtra("eq", eq);
			startActivity(intent);
 			
 		}
 	};
 	
 	
 	private void httpRequests(){ 		
 		
 		// With no filter, lrname is still sent as an empty string rather than being left out.
 		if (Report!=null&&!"".equals(Report)) {
 			lrname=Report;
 		}else{
 			lrname="";
 		}
 		// recodePage keeps the page before this request; it equals page again when no more data comes back
 		recodePage=page;
 		page++;
 		
 		Map<String, String> map = new HashMap<String, String>();
 		map.put("userid", getCurrentPersonEntity().getUserid());
 		// Page numbers start at 1: after a reset page is 0, so the first request asks for page 1.
 		map.put("pageNo", page+"");
 		map.put("pageSize", "6");
 		map.put("lrname", lrname);
 		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS+"listPtLabrecordByUserid.do", map, 1, Constants.HTTP_GET,true)).start();
 	}
 	
 	
 	private void initView(){
 		query_back=(Button)findViewById(R.id.query_back);
		query_btn=(Button)findViewById(R.id.query_btn);
		query_edit1=(EditText)findViewById(R.id.query_edit1);
		
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipe.setColorScheme(android.R.color.holo_blue_bright,android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		query_lv=(ListView)findViewById(R.id.query_lv);
 	}
 	
 	private void refresh() {
		// After one second, this resets the paging state and empties the list before asking for
		// page 1 again.
		handlers.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe.setRefreshing(false);			
				ispull=true;
				page=0;
				if (ExamineQueryNext!=null&&ExamineQueryNext.size()>0) {
					ExamineQueryNext.removeAll(ExamineQueryNext);
					booleanAdapter();
				}
				if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
						&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
					NormalUtil.showToast(mBaseActivity,R.string.network_error);
				} else {
					showLoadingView();
					httpRequests();
				}
				
			}
		}, 1000);
	}
 	
 	 private void loadMore() {
 		handlers.postDelayed(new Runnable() {
 			@Override
 			public void run() {
 				swipe.setRefreshing(false);		
 				ispull=false;
 				// page equals recodePage only after an empty reply, which marks the end of the
 				// data.
 				if (page!=recodePage) {
 					if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
 							&& !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
 						NormalUtil.showToast(mBaseActivity,R.string.network_error);
 					} else {
 						showLoadingView();
 						httpRequests();
 					}
				}else {
					Toast.makeText(mBaseActivity, "无更多加载项...", Toast.LENGTH_LONG).show();
				}
 				
 			}
 		}, 1000);
 	}
 	
 	 private void booleanAdapter(){
 			if (adapter!=null) {
 				adapter.notifyDataSetChanged();
 			}
 		}
 	 

 	  
 	
 	@Override
 	public void handleMessage(Message msg) {
 		switch(msg.what){
         case 1:
             dismissLoadingView();
             responseExamineQuery(msg);
             break;  
         default:
             break;      
         }

 	}
 	
 	private void responseExamineQuery(Message msg) {
 		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
 		if(retObj.getBooleanValue("success") == true) {
 			String json=retObj.getString("data");
 			Gson gson=new Gson();
 			 // Each reply replaces ExamineQuerylist; only ExamineQueryNext keeps rows across
 			 // pages.
 			 ExamineQuerylist=gson.fromJson(json, new TypeToken<List<ExamineQuery>>(){}.getType());
 			 if (ExamineQuerylist!=null&&ExamineQuerylist.size()>0) {
 				ExamineQueryNext.addAll(ExamineQuerylist);
 				// A pull reply gives the list view a new adapter over ExamineQueryNext; a
 				// load-more reply only notifies the existing adapter.
 				if (ispull) {
 					adapter=new ExamineQueryAdapter(mBaseActivity, ExamineQueryNext);
 	 				query_lv.setAdapter(adapter);
				}else {
					booleanAdapter();
				}
 				
			} else {
				// For example, after page 3 is requested (recodePage 2), an empty reply moves page
				// back to 2, so the next loadMore shows the no-more toast instead of sending a
				// request.
				page--;
				Toast.makeText(mBaseActivity, "没有更多数据", 500).show();
			}
 		}else{
 			// The same page is requested again by the next loadMore.
 			page--;
 			// For example, a failed page 3 leaves page 2 and recodePage 1; loadMore's check
 			// passes, and httpRequests sets recodePage to 2 and asks for page 3 again.
 			recodePage=page-1;
 			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
 		}
 	}
 	
 	
}
