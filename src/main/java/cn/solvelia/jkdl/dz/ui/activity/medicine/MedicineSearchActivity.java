/*
 * Searches medicines by name as the user types and opens the detail screen for a tapped result.
 * Each edit of two or more characters posts a first-page query on an HttpThread. Replies come back
 * through myHandler, which drops any reply whose query no longer matches the current text. The
 * result list is shared by the handler and the item-click listener. pageNumber, pageSize and
 * hasFooter together drive pull-to-refresh and load-more through the ListViewExt touch callbacks.
 * Page numbers start at 1 and advance only after a full page arrives, so the next load-more asks
 * for the following page.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.MedicSimple;
import cn.solvelia.jkdl.dz.ui.adapter.MedicineAdapter;
import cn.solvelia.jkdl.dz.ui.widget.ListViewExt;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MedicineSearchActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(MedicineSearchActivity.class); 
	
	private EditText et_search;
	private ImageButton ib_search_clear;
	
	private TextView tv_medicine_fuzzy_twomore;
	private ImageView iv_circle;
	
	/**
	 * Current search text, updated on each edit. The handler compares it with the query each reply
	 * echoes back.
	 */
	private String fuzzy;
	/**
	 * Next page to request. It is reset to 1 for a new search or refresh and increased only after
	 * a full page arrives.
	 */
	private int pageNumber;
	private int pageSize;
	private ListViewExt tv_medicine;
	private List<MedicSimple> list;
	
	private MedicineAdapter adapter; 
	/**
	 * True while the load-more footer is attached. It is passed to ListViewExt so its gestures
	 * know whether load-more may fire.
	 */
	private boolean hasFooter;
	/**
	 * Delayed task that raises the keyboard, kept so onStop can cancel it.
	 */
	private Timer timer;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ib_search_clear:
				clearSearch();
				break;
			default:
				break;
			}
		}
	};
	
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			switch (v.getId()) {
			case R.id.et_search:
				Log.i(TAG, "et_search touch...");
				et_search.setFocusableInTouchMode(true);
				et_search.setFocusable(true);
				// Returning false lets the EditText still handle the touch itself. Returning here
				// also skips the keyboard-hiding below.
				return false;
			case R.id.lv_result:
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv_medicine.doActionDown(ev.getY());
					break;
				case MotionEvent.ACTION_UP:
					// The list's gesture result picks the action: 1 reloads from the first page,
					// and 2 appends the page held in pageNumber.
					switch (tv_medicine.doActionUp(hasFooter)) {
					case 1:
						pageNumber = 1;
						Map<String, String> map = new HashMap<String, String>();
						map.put("fuzzy", fuzzy);
						map.put("pageNumber", ""+pageNumber);
						map.put("pageSize", ""+pageSize);
						new Thread(new HttpThread("si/medicine/getMedicsFuzzy",
								map, 1)).start();
						break;
					// pageNumber was already increased after the last full page, so none is needed
					// here. The reply goes to branch 2, which appends instead of replacing.
					case 2:
						Map<String, String> map1 = new HashMap<String, String>();
						map1.put("fuzzy", fuzzy);
						map1.put("pageNumber", ""+pageNumber);
						map1.put("pageSize", ""+pageSize);
						new Thread(new HttpThread("si/medicine/getMedicsFuzzy",
								map1, 2)).start();
						break;
					default:
						break;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					tv_medicine.doActionMove(ev.getY(), hasFooter);
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
			Log.i(TAG, "et_search.setFocusable(false)");
			// Only list touches reach here; they hide the keyboard, and returning false keeps
			// normal scrolling and item clicks.
			NormalUtil.hideSoftInput(mBaseActivity, et_search);
			return false;
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_search);
		initWidget();
		initData();
	}
	
	private void initWidget(){
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(mTextWatcher);
		et_search.setOnTouchListener(mOnTouchListener);
		et_search.setFocusableInTouchMode(true);
		et_search.setFocusable(true);
		ib_search_clear = (ImageButton) findViewById(R.id.ib_search_clear);
		ib_search_clear.setOnClickListener(mOnClickListener);
		ib_search_clear.setVisibility(View.INVISIBLE);
		
		tv_medicine = (ListViewExt) findViewById(R.id.lv_result);
		tv_medicine.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Positions run one ahead of the list, so position 1 opens list element 0;
            	// positions past the list size are ignored.
            	if(position <= list.size()){
            		Intent intent = new Intent(MedicineSearchActivity.this, MedicineDetailActivity.class);
                	intent.putExtra("miid", "" + list.get(position-1).getMiid());
                	startActivity(intent);
                }
            }
		});
		tv_medicine.setOnTouchListener(mOnTouchListener);
		
		tv_medicine_fuzzy_twomore = (TextView) findViewById(R.id.tv_medicine_fuzzy_twomore);
		iv_circle = (ImageView) findViewById(R.id.iv_circle);
	}
	
	private void initData(){
		// The page size also decides when the footer is dropped, since a page shorter than this
		// means no more results.
		pageSize = Constants.DOCTOR_PAGE_SIZE;
		list = new ArrayList<MedicSimple>();
		// Later replies may replace the list reference, so each update passes the current list
		// through adapter.refresh.
		adapter = new MedicineAdapter(MedicineSearchActivity.this, list);
		tv_medicine.setAdapter(adapter);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // 实现自动弹出键盘
        timer = new Timer();
        // Asks for the keyboard about a second after the screen starts. onStop cancels the timer
        // so a stopped screen is not affected.
        timer.schedule(new TimerTask() {
	        @Override
	        public void run(){
	        	NormalUtil.showSoftInput(mBaseActivity, et_search);
	        }
        }, 998);
    }
	
	@Override
    protected void onStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }
	
	/**
	 * Setting empty text runs afterTextChanged, which clears the results, hides this button and
	 * shows the hint.
	 */
	private void clearSearch(){
		et_search.setText("");
		NormalUtil.showSoftInput(mBaseActivity, et_search);
	}
	
	TextWatcher mTextWatcher = new TextWatcher(){
	    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3){}
	    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3){}
	    public void afterTextChanged(Editable s){
	    	// Stored before the request is sent, so a reply for this text passes the handler's
	    	// staleness check.
	    	fuzzy = s.toString();
	    	// The list stays hidden until a reply for the current text makes the handler show it
	    	// again.
	    	tv_medicine.setVisibility(View.GONE);
	    	
	    	// A query needs at least two characters. Each such edit starts its own request, and
	    	// replies for text that is no longer current are ignored. Shorter text clears the results, drops the
	    	// footer and shows the hint instead.
	    	if(fuzzy.length() > 1) {
	    		pageNumber = 1;
				Map<String, String> map = new HashMap<String, String>();
				map.put("fuzzy", fuzzy);
				map.put("pageNumber", ""+pageNumber);
				map.put("pageSize", ""+pageSize);
				new Thread(new HttpThread("si/medicine/getMedicsFuzzy",
						map, 1)).start();
				tv_medicine_fuzzy_twomore.setVisibility(View.GONE);
				showCircle();
	    	}else{
	    		list.clear();
	    		tv_medicine.removeFooter();
        		hasFooter = false;
	    		adapter.refresh(list);
	    		hideCircle();
	    		tv_medicine_fuzzy_twomore.setVisibility(View.VISIBLE);
	    	}
	    	
	    	// The clear button shows only when there is text to clear.
	    	if(StringUtil.isEmpty(s.toString())){
	    		ib_search_clear.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	if(!StringUtil.isEmpty(s.toString())){
	    		ib_search_clear.setVisibility(View.VISIBLE);
	    	}
	    }
	};
	
	private void showCircle(){
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.circle);
        // 使用ImageView显示动画  
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        
        iv_circle.startAnimation(anim);  
        iv_circle.setVisibility(View.VISIBLE);
	}
	
	private void hideCircle(){
		iv_circle.clearAnimation();
        iv_circle.setVisibility(View.GONE);
	}
	
	// 由于安卓无法在主线程中执行阻塞操作因此通过HANDLER,STRING的方式来更新UI
	public Handler myHandler = new Handler() {
		// Every reply for the current text hides the spinner and shows the list, whichever branch follows.
		public void handleMessage(Message msg) {
			// Replies echo the query they were sent with, so one overtaken by later typing is
			// discarded. A request built without parameters echoes null and is always dropped.
			if (fuzzy == null || !fuzzy.equals(msg.getData().getString("fuzzy"))) {
				// A stale load-more reply still ends the footer's loading state.
				if (msg.what == 2) {
					tv_medicine.stopLoad();
				}
				return;
			}
			hideCircle();
			tv_medicine_fuzzy_twomore.setVisibility(View.GONE);
			tv_medicine.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case 1:
				getMedicsFuzzy(msg);
				break;
			case 2:
				handleLoadMoreData(msg);
				break;
			default:
				break;
			}
		}
		// Replaces the results with the first page. It expects "success" and a "medicInfos" array.
		private void getMedicsFuzzy(Message msg){
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if(json.getBoolean("success")){
        		// The footer is attached first and removed below if the page is short, so it stays
        		// only when more pages may exist.
        		hasFooter = true;
        		tv_medicine.addFooter();
        		List<MedicSimple> medList = JSONObject.parseArray(json.getString("medicInfos"), MedicSimple.class);
        		if(medList != null && medList.size()>0){
        			// The list reference is swapped for the parsed page, not copied into, so the
        			// click listener reads the new results.
        			list = medList;
        		}else{
        			list.clear();
        		}
        		// With a page size of 10, a page of 10 items keeps the footer and sets pageNumber
        		// to 2, while a page of 7 items removes the footer.
        		if(list.size()<pageSize){
                	tv_medicine.removeFooter();
                	hasFooter = false;
                }else{
                	pageNumber = pageNumber + 1;
                }
			}else{
				// A flagged service error shows the server's message and keeps the previous
				// results. Other failures count as no data and empty the list.
				if(json.getBooleanValue("wserror")){
					NormalUtil.showToast(mBaseActivity,json.getString("msg"));
				}else{
					Toast.makeText(MedicineSearchActivity.this, R.string.no_data,
							Toast.LENGTH_SHORT).show();
					list.clear();
				}
			}
			// refresh and stopRefresh run on every branch, so the pull-to-refresh state always
			// ends.
			adapter.refresh(list);
        	tv_medicine.stopRefresh();
        }
		private void handleLoadMoreData(Message msg){
			Bundle b = msg.getData();
			Log.d(TAG,b.getString("result"));
			JSONObject json = JSONObject.parseObject(b.getString("result"));
			if(json.getBooleanValue("success")){
            	List<MedicSimple> medList = JSONObject.parseArray(json.getString("medicInfos"), MedicSimple.class);
            	if(medList != null && medList.size()>0){
            		list.addAll(medList);
            		adapter.refresh(list);
            	}
            	// A null or short page means the last page was reached. The footer is removed, so
            	// later swipes cannot start load-more.
            	if(medList == null || medList.size() < pageSize){
            		Toast.makeText(MedicineSearchActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
            		tv_medicine.removeFooter();
            		hasFooter = false;
            	}else{
            		pageNumber = pageNumber + 1;
            	}
            }else{
            	// Service errors stay silent here, and other failures report that nothing more is
            	// available.
            	if(!json.getBooleanValue("wserror")){
            		Toast.makeText(MedicineSearchActivity.this, R.string.no_more,
							Toast.LENGTH_SHORT).show();
				}
			}
			// Ends the footer's loading state whatever the outcome.
			tv_medicine.stopLoad();
        }
	};
	
	// 多线程处理HTTP请求
	class HttpThread implements Runnable {
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum, mHttpType;

		/**
		 * GET variant without parameters, so its replies carry no query.
		 */
		public HttpThread(String wsdlUrl, int handleNum) {
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 0;
		}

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
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				// The query is echoed back so the handler can match the reply against the current
				// text.
				b.putString("fuzzy", mParamsMap == null ? null : mParamsMap.get("fuzzy"));
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}
	
}
