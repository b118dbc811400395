/*
 * Lets the user pick a hospital from a list fetched over HTTP and filter that list by name.
 * initWidget wires the views and starts a background request, and the reply comes back through
 * handleMessage, which replaces mHospitals and refreshes the adapter. Typing in the search box
 * posts a delayed message, so filtering runs on the handler once input pauses. Each filtered list
 * is cached by its search text until the next reload. The field list follows whatever the adapter
 * was last given, so item clicks resolve against the shown rows; a click opens the department
 * screen, and back rebuilds the main appointment screen from this screen's extras.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentHospitalEntity;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentHospitalAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  模块：选择医院
 */
public class AppointmentSelectHospitalActivity
    extends BaseActivity {

  private static final String TAG = LogUtil.makeLogTag(AppointmentSelectHospitalActivity.class);

  /**
   * Message codes handled in handleMessage. 1 equals the value the hospital-list request passes to
   * HttpForPlatformRunnable, and 2 is posted by the search box's delayed filter.
   */
  private static final int SELECT_HOSPITAL_RUNNABLE = 1;
  private static final int MSG_SEARCH_TEXT_CHANGED = 2;
  private static final int MSG_MOVE_TO_FIRST = 3;

  private EditText et_search;
  private ListView lv_hospital;
  private AppointmentHospitalAdapter hospitalAdapter;
  /**
   * Full hospital list from the last successful fetch, empty until then. It is replaced rather
   * than changed in place on each reload, so the adapter has to be refreshed with the new
   * reference.
   */
  private List<AppointmentHospitalEntity> mHospitals;
  /**
   * Cache from the exact search text to the hospitals whose name contains it. Entries are filtered
   * from the mHospitals of their time, so the map is cleared whenever mHospitals is replaced.
   */
  private Map<String, List<AppointmentHospitalEntity>> mSearchResult;
  /**
   * The list most recently given to the adapter. Item clicks index into it.
   */
  List<AppointmentHospitalEntity> list = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appointment_select_hospital);
    initWidget();
  }

  private void initWidget() {
    mHospitals = new ArrayList<AppointmentHospitalEntity>();
    mSearchResult = new HashMap<String, List<AppointmentHospitalEntity>>();

    View v = findViewById(R.id.btn_back);
    v.setOnClickListener(mOnClickListener);
    v = findViewById(R.id.ib_search_clear);
    v.setOnClickListener(mOnClickListener);
    v.setVisibility(View.INVISIBLE);
    
    et_search = (EditText) findViewById(R.id.et_search);
    lv_hospital = (ListView) findViewById(R.id.lv_hospital);
    // The adapter starts on the empty mHospitals, and list points at the same object, so positions
    // and data agree before the first reply.
    hospitalAdapter = new AppointmentHospitalAdapter(mBaseActivity,mHospitals);
    list = mHospitals;
    lv_hospital.setAdapter(hospitalAdapter);
    lv_hospital.setOnItemClickListener(new mItemClickListener());
    // Touching the list hides the keyboard and makes the search box unfocusable, so the box stops
    // holding focus. Returning false leaves the touch to the list for scrolling and clicks;
    // mOnTouchListener turns focusability back on when the box itself is touched.
    lv_hospital.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	EditText et = (EditText) findViewById(R.id.et_search);
            	NormalUtil.hideSoftInput(mBaseActivity,et);
            	et.setFocusableInTouchMode(false);
            	et.setFocusable(false);
            	
            	return false;
            }
        });
        
    v = findViewById(R.id.ib_search_clear);
    v.setOnClickListener(mOnClickListener);
    v.setVisibility(View.INVISIBLE);
    
    EditText et = (EditText) findViewById(R.id.et_search);
    et.addTextChangedListener(mTextWatcher);
    et.setOnTouchListener(mOnTouchListener);
    
    // The loading view shown here is dismissed at the top of handleMessage. The request runs on a
    // new thread with id 0, page 1 and page size 10 over GET, and the 1 passed to
    // HttpForPlatformRunnable equals SELECT_HOSPITAL_RUNNABLE, whose case parses the reply.
    showLoadingView();
    Map<String, String> paramsMap = new HashMap<String, String>();
    paramsMap.put("id",  "0");
    paramsMap.put("pageindex", "1");
    paramsMap.put("pagesize", "10");
    new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL+"gethospitallist", paramsMap, 1, Constants.HTTP_GET, false)).start();
  }
  
    /**
     * dismissLoadingView runs for every message, including the search and scroll ones, before the
     * switch picks a case.
     */
    @Override
    public void handleMessage(Message msg) {
    	dismissLoadingView();
        switch (msg.what) {
        case SELECT_HOSPITAL_RUNNABLE:{
        	// The reply text is read from the key result in the message bundle. If success is
        	// false, the server's msg is shown as a toast and the list is left as it was.
        	String result = msg.getData().get("result").toString();
        	JSONObject json =JSON.parseObject(result);
        	boolean success = json.getBooleanValue("success");
        	if(success){
        		// Keys in the data array are renamed in the raw text before binding, so that
        		// fastjson fills the entity's hospitalId and hospitalName properties. For example,
        		// {"id":5,"name":"A"} becomes {"hospitalId":5,"hospitalName":"A"}.
        		mHospitals =JSON.parseArray(json.getString("data").replaceAll("\"id\"", "\"hospitalId\"").replaceAll("\"name\"", "\"hospitalName\""), AppointmentHospitalEntity.class);
        		hospitalAdapter.refresh(mHospitals);
        		list = mHospitals;
        		// Cached search results point into the old list, so they are dropped here. The
        		// adapter is reset to the full list even if the search box still holds text.
        		mSearchResult.clear();
        	}else{
        		NormalUtil.showToast(mBaseActivity, json.getString("msg"));
        	}
        	
		break;
		}case MSG_SEARCH_TEXT_CHANGED:{
            // The box is read when the delayed message fires, not when it was posted, so only the
            // latest text is filtered. Empty text shows the full list. Non-empty text is matched
            // as a case-sensitive substring of each name: typing 人 and then 人民 builds and caches
            // two lists, and going back to 人 reuses the first one.
            String strSearch = et_search.getText().toString();
            if (!StringUtil.isEmpty(strSearch)) {
                list = mSearchResult.get(strSearch);
                // A cache miss scans every hospital in mHospitals. The result is stored even when
                // it is empty, so a text with no match is not scanned again.
                if (list == null) {
                    list = new ArrayList<AppointmentHospitalEntity>();
                    for (AppointmentHospitalEntity hos : mHospitals) {
                        if (hos.getHospitalName().contains(strSearch)) {
                            list.add(hos);
                        }
                    }
                    mSearchResult.put(strSearch,list);
                }
            } else {
                list = mHospitals;
            }
            hospitalAdapter.refresh(list);
            break;
		}case MSG_MOVE_TO_FIRST: {
            // Scrolls the list back to its first row.
            lv_hospital.setSelection(0);
            break;
		}default:
			break;
        }
    }
    
    /**
     * Empties the box and reopens the keyboard. setText fires the text watcher, which already
     * posts the filter; the remove-then-post here leaves a single pending filter 200 ms out, and
     * that filter shows the full list.
     */
    private void clearSearch() {
        EditText et = (EditText) findViewById(R.id.et_search);
        et.setText("");
        NormalUtil.showSoftInput(mBaseActivity,et);
        mHandler.removeMessages(MSG_SEARCH_TEXT_CHANGED);
        mHandler.sendEmptyMessageDelayed(MSG_SEARCH_TEXT_CHANGED, 200);
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                	// Opens the main appointment screen, copying each of nine string extras from
                	// this screen's intent only when the extra is neither null nor empty, then
                	// closes this screen.
                	Intent intent = new Intent(mBaseActivity, AppointmentMainActivity.class);
                	if(getIntent().getStringExtra("deptL1Id")!=null&&!"".equals(getIntent().getStringExtra("deptL1Id"))){
                		intent.putExtra("deptL1Id", getIntent().getStringExtra("deptL1Id"));
                	}
                	if(getIntent().getStringExtra("deptL2Name")!=null&&!"".equals(getIntent().getStringExtra("deptL2Name"))){
                		intent.putExtra("deptL2Name", getIntent().getStringExtra("deptL2Name"));
                	}
                	if(getIntent().getStringExtra("hospitalid")!=null&&!"".equals(getIntent().getStringExtra("hospitalid"))){
                		intent.putExtra("hospitalid", getIntent().getStringExtra("hospitalid"));
                	}
                	if(getIntent().getStringExtra("hospitalname")!=null&&!"".equals(getIntent().getStringExtra("hospitalname"))){
                		intent.putExtra("hospitalname", getIntent().getStringExtra("hospitalname"));
                	}
                	if(getIntent().getStringExtra("doctorid")!=null&&!"".equals(getIntent().getStringExtra("doctorid"))){
                		intent.putExtra("doctorid", getIntent().getStringExtra("doctorid"));
                	}
                	if(getIntent().getStringExtra("doctorname")!=null&&!"".equals(getIntent().getStringExtra("doctorname"))){
                		intent.putExtra("doctorname", getIntent().getStringExtra("doctorname"));
                	}
                	if(getIntent().getStringExtra("level")!=null&&!"".equals(getIntent().getStringExtra("level"))){
                		intent.putExtra("level", getIntent().getStringExtra("level"));
                	}
                	if(getIntent().getStringExtra("intro")!=null&&!"".equals(getIntent().getStringExtra("intro"))){
                		intent.putExtra("intro", getIntent().getStringExtra("intro"));
                	}
                	if(getIntent().getStringExtra("dutyinfo")!=null&&!"".equals(getIntent().getStringExtra("dutyinfo"))){
                		intent.putExtra("dutyinfo", getIntent().getStringExtra("dutyinfo"));
                	}
                	startActivity(intent);
                	finish();
                    break;
                case R.id.ib_search_clear:
                    clearSearch();
                    break;
            }
        }
    };
    
    /**
     * Debounces filtering. Each change cancels the pending MSG_SEARCH_TEXT_CHANGED and posts a new
     * one 200 ms later, so typing abc quickly filters once, for abc.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            mHandler.removeMessages(MSG_SEARCH_TEXT_CHANGED);
            mHandler.sendEmptyMessageDelayed(MSG_SEARCH_TEXT_CHANGED, 200);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible only while the box has text. Emptying the box repeats
            // the delayed post so that the full list returns.
            View v =  findViewById(R.id.ib_search_clear);
            if(StringUtil.isEmpty(s.toString())){
                v.setVisibility(View.INVISIBLE);
                mHandler.removeMessages(MSG_SEARCH_TEXT_CHANGED);
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH_TEXT_CHANGED, 200);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * Restores the focusability that the list's touch listener removed, so tapping the box can
     * focus it and bring up the keyboard. Returning false lets the box handle the touch as usual.
     */
    private View.OnTouchListener mOnTouchListener  =  new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.et_search:
                	final EditText et = (EditText) findViewById(R.id.et_search);
                	et.setFocusableInTouchMode(true);
                	et.setFocusable(true);
                	
                    break;
            }
            return false;
        }
    };
 
    /**
     * The back key opens the main appointment screen with the same non-empty extras as the back
     * button but does not call finish here; the key event then passes to super. Other keys go
     * straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode== KeyEvent.KEYCODE_BACK){
    		Intent intent = new Intent(mBaseActivity, AppointmentMainActivity.class);
        	if(getIntent().getStringExtra("deptL1Id")!=null&&!"".equals(getIntent().getStringExtra("deptL1Id"))){
        		intent.putExtra("deptL1Id", getIntent().getStringExtra("deptL1Id"));
        	}
        	if(getIntent().getStringExtra("deptL2Name")!=null&&!"".equals(getIntent().getStringExtra("deptL2Name"))){
        		intent.putExtra("deptL2Name", getIntent().getStringExtra("deptL2Name"));
        	}
        	if(getIntent().getStringExtra("hospitalid")!=null&&!"".equals(getIntent().getStringExtra("hospitalid"))){
        		intent.putExtra("hospitalid", getIntent().getStringExtra("hospitalid"));
        	}
        	if(getIntent().getStringExtra("hospitalname")!=null&&!"".equals(getIntent().getStringExtra("hospitalname"))){
        		intent.putExtra("hospitalname", getIntent().getStringExtra("hospitalname"));
        	}
        	if(getIntent().getStringExtra("doctorid")!=null&&!"".equals(getIntent().getStringExtra("doctorid"))){
        		intent.putExtra("doctorid", getIntent().getStringExtra("doctorid"));
        	}
        	if(getIntent().getStringExtra("doctorname")!=null&&!"".equals(getIntent().getStringExtra("doctorname"))){
        		intent.putExtra("doctorname", getIntent().getStringExtra("doctorname"));
        	}
        	if(getIntent().getStringExtra("level")!=null&&!"".equals(getIntent().getStringExtra("level"))){
        		intent.putExtra("level", getIntent().getStringExtra("level"));
        	}
        	if(getIntent().getStringExtra("intro")!=null&&!"".equals(getIntent().getStringExtra("intro"))){
        		intent.putExtra("intro", getIntent().getStringExtra("intro"));
        	}
        	if(getIntent().getStringExtra("dutyinfo")!=null&&!"".equals(getIntent().getStringExtra("dutyinfo"))){
        		intent.putExtra("dutyinfo", getIntent().getStringExtra("dutyinfo"));
        	}
        	startActivity(intent);
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Opens the department screen for the hospital at the clicked position.
     */
    class mItemClickListener implements ListView.OnItemClickListener{
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppointmentHospitalEntity hospital = new AppointmentHospitalEntity();
			
			// The position must index the same list the adapter currently shows, which is the
			// list last given to it, whatever the search box now holds.
			hospital = list.get(position);
			
			// The department screen receives only the chosen hospital's id and name.
			Intent intent = new Intent(mBaseActivity, AppointmentSelectDeptActivity.class);
			intent.putExtra("hospitalid",hospital.getHospitalId());
			intent.putExtra("hospitalname",hospital.getHospitalName());
			startActivity(intent);
		}
    }
}
