/*
 * Shows one hospital's details: the hospital id arrives as the "hosId" intent extra and is sent as
 * "orgcode", with the saved token, in a GET request to GetTFHospitalInfo on a background thread.
 * The reply comes back through handleMessage, which hides the loading view and hands the JSON to
 * loadLabRecord to fill the text views, or show the server's message as a toast.
 */
package cn.solvelia.jkdl.dz.ui.activity.mapguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.TbHospital;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院主页
 */
public class HospitalHomeActivity extends BaseActivity {
    private static final String TAG = LogUtil.makeLogTag(HospitalHomeActivity.class);
    
    private TextView tv_hospital_name;
    private TextView tv_addr;
    private TextView tv_zipcode;
    private TextView tv_tel;
    private TextView tv_fax;
    private TextView tv_traffic;
    private TextView tv_introduction;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The layout must be set before initWidget so findViewById can find the views, and
        // initWidget must run before initData so the fields exist when the reply arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_home);
        Log.i("12121", getIntent().getStringExtra("hosId"));
        initWidget();
        
        initData(getIntent().getStringExtra("hosId"));
    }
    
    private void initWidget() {
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_zipcode = (TextView) findViewById(R.id.tv_zipcode);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_fax = (TextView) findViewById(R.id.tv_fax);
        tv_traffic = (TextView) findViewById(R.id.tv_traffic);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_title = (TextView) findViewById(R.id.tv_title);
        
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(mOnClickListener);
        Button btn_app = (Button) findViewById(R.id.btn_app);
        btn_app .setOnClickListener(mOnClickListener);
        
    }
    
    /**
     * Shows the loading view, which handleMessage hides when the reply arrives.
     */
    private void initData(String hosId) {
        showLoadingView();
        Map<String, String> httpArgs = new HashMap<String, String>();
        httpArgs.put("token", GlobalManager.getToken(mBaseActivity));
        httpArgs.put("orgcode", hosId);
        // The request code 1 given here is the value handleMessage switches on to route the reply
        // to loadLabRecord.
        Thread getThread = new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT+"GetTFHospitalInfo", httpArgs, 1, Constants.HTTP_GET, false));
        getThread.start();
    }

    @Override
    public void handleMessage(Message msg) {
        // Hides the loading view for any incoming message, before the switch checks its code.
        dismissLoadingView();
        switch (msg.what) {
        case 1:
            loadLabRecord(msg);
            break;
        }
    }
    
    private void loadLabRecord(Message msg) 
    {
        // Reads the response text from the message data under the key "result" and parses it as a
        // JSON object.
        JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
        if(retObj.getBoolean("success")){
            // The "data" field is parsed as a list of TbHospital, and only its first entry is
            // shown.
            List<TbHospital> tbHospital = JSONObject.parseArray(retObj.getString("data"), TbHospital.class);
            TbHospital hospitalWithBLOBs = (TbHospital)tbHospital.get(0);
            tv_hospital_name.setText(hospitalWithBLOBs.getName());
            tv_addr.setText(hospitalWithBLOBs.getAddress());
            tv_zipcode.setText(hospitalWithBLOBs.getZipCode());
            tv_tel.setText(hospitalWithBLOBs.getTelephone());
            // The description goes through StringUtil.delHTMLTag before it is shown in the plain
            // text view.
            tv_introduction.setText(StringUtil.delHTMLTag(hospitalWithBLOBs.getDescribe()));
            // The title bar shows the same hospital name as the name field.
            tv_title.setText(hospitalWithBLOBs.getName());
        }else{
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }
    }
    
    /**
     * One listener serves both buttons and picks the action by view id: back closes the screen,
     * and the app button calls btnAppClick with this activity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_app:
                btnAppClick(mBaseActivity);
                break;
            default:
                break;
            }
        }
    };
}
