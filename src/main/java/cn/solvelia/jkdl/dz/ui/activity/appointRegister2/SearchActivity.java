/*
 * Shows the results of a doctor or department search typed on the previous screen, and lets the
 * user pick one to go on to date selection. onCreate reads the "type" and "data" extras. initView
 * then picks the title, the adapter and the request from type, and a background
 * HttpForPlatformRunnable sends that request. The reply comes back through handleMessage, with
 * what code 1 for departments and 2 for doctors. The parsed list replaces the field the click
 * listener reads, so a tapped position maps to the entry shown. Type "1" means doctors and "2"
 * means departments.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentDeptL1Adapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面.
 */
public class SearchActivity extends AppointBaseActivity {

    /**
     * Both adapters are built in initView, but only the one matching type is attached to the list.
     */
    private AppointmentDeptL1Adapter deptL1Adapter;
    private AppointmentDoctorAdapter doctorAdapter;
    /**
     * Replaced as a whole by handleMessage; the click listener indexes into whichever list is
     * current.
     */
    private List<AppointmentDoctorEntity> mDoctor;
    private List<AppointmentDeptL1Entity> mDeptl1s;
    EditText searchEdit;

    ListView listview;
    String type;
    String searchStr;
    TextView tm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yygh_search);
        type = getIntent().getStringExtra("type");
        searchStr = getIntent().getStringExtra("data");
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tm = (TextView) findViewById(R.id.tm);
        // Any type other than "1" gets the department title.
        if("1".equals(type)){
            tm.setText("搜索\""+searchStr+"\"获取到的医生");
        }else{
            tm.setText("搜索\""+searchStr+"\"获取到的科室");
        }

        listview = (ListView) findViewById(R.id.listview);
        mDoctor = new ArrayList<>();
        doctorAdapter = new AppointmentDoctorAdapter(mBaseActivity, mDoctor);
        mDeptl1s = new ArrayList<>();
        deptL1Adapter = new AppointmentDeptL1Adapter(mBaseActivity, mDeptl1s);
        if ("1".equals(type)) {
            listview.setAdapter(doctorAdapter);
        }
        if ("2".equals(type)) {
            listview.setAdapter(deptL1Adapter);
        }

        listview.setOnItemClickListener(OnItemClickListener);
        // Type "1" requests doctors with what code 2; every other value requests departments with
        // what code 1.
        if ("1".equals(type)) {
            initData1(searchStr);
        }else{
            initData(searchStr);
        }
    }
    /**
     * A click is refused with a toast when the doctor has no places left (leftnum "0") or the
     * department has no doctor (havedoctor "0"). Otherwise the choice, the type and the incoming
     * currentFamily are forwarded to SelectDateActivity.
     */
    private AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ("1".equals(type)) {
                AppointmentDoctorEntity doctor = mDoctor.get(position);
                if ("0".equals(doctor.getLeftnum())) {
                    Toast.makeText(mBaseActivity, "该医生预约已满!", 2000).show();
                } else {
                    Intent intent = new Intent(mBaseActivity, SelectDateActivity.class);
                    intent.putExtra("doctorName", doctor.getName());
                    intent.putExtra("doctorId", doctor.getId());
                    intent.putExtra("deptName", doctor.getKsmc());
                    intent.putExtra("deptId", doctor.getKsdm());
                    intent.putExtra("type", type);
                    intent.putExtra("address", doctor.getAddress());
                    // currentFamily is passed on unchanged from the intent that opened this
                    // screen.
                    intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
                    startActivity(intent);
                }
            }
            if ("2".equals(type)) {
                AppointmentDeptL1Entity deptL1 = mDeptl1s.get(position);
                if ("0".equals(mDeptl1s.get(position).getHavedoctor())) {
                    Toast.makeText(mBaseActivity, "该科室暂无预约信息!", 2000).show();
                } else {
                    Intent intent = new Intent(mBaseActivity, SelectDateActivity.class);
                    intent.putExtra("deptName", deptL1.getDeptname());
                    intent.putExtra("deptId", deptL1.getDeptid());
                    // A department choice has no specific doctor, so the fixed text 平诊 fills both
                    // the doctor name and the doctor id.
                    intent.putExtra("doctorName", "平诊");
                    intent.putExtra("doctorId", "平诊");
                    intent.putExtra("type", type);
                    intent.putExtra("address", deptL1.getAddress());
                    intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
                    startActivity(intent);
                }


            }
        }
    };

    /**
     * The argument is the search text, sent as deptspell. Only one page of up to 500 entries is
     * requested, and no further pages are fetched.
     */
    private void initData(String deptspell) {
        showLoadingView();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "0");
        map.put("deptgroup", "");// 科室代码
        map.put("regtype", "1");
        map.put("deptspell", deptspell);// 是否科室名检索
        map.put("pageindex", "1");
        map.put("pagesize", "500");

        // Runs on a new thread; the reply reaches handleMessage with what set to 1.
        new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "getdeptlist", map, 1, Constants.HTTP_GET, false)).start();
    }

    // 按名称检索医生列表
    private void initData1(String deptid) {
        showLoadingView();
        Map<String, String> map = new HashMap<String, String>();
        map.put("deptid", "");// 科室代码
        map.put("Regdate", "");
        map.put("pageindex", "1");
        map.put("pagesize", "500");
        // Despite the parameter's name it holds the search text, which is sent as spell while
        // deptid stays blank.
        map.put("spell", deptid);// 是否医生名检索
        // The reply reaches handleMessage with what set to 2.
        new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL + "getdoctorlists", map, 2, Constants.HTTP_GET, false)).start();
    }

    @Override
    public void handleMessage(Message msg) {
        // The runnable puts the raw response text under "result", and it is parsed once for either
        // request code.
        String result = msg.getData().get("result").toString();
        JSONObject json = JSON.parseObject(result);
        // The loading view closes before the switch, so it is dismissed for both request codes.
        dismissLoadingView();
        switch (msg.what) {
            case 1:

                if (json.getBooleanValue("success")) {
                    // The raw JSON text is rewritten before binding: every "id" key becomes
                    // "deptid" and every "name" becomes "deptname", to match the entity's fields.
                    // For example, {"id":"7","name":"X"} binds as deptid 7 and deptname X.
                    mDeptl1s = JSON.parseArray(json.getString("data").replaceAll("\"id\"", "\"deptid\"").replaceAll("\"name\"", "\"deptname\""), AppointmentDeptL1Entity.class);
                    if (mDeptl1s.size() > 0) {
                        deptL1Adapter.refresh(mDeptl1s);
                    } else {
                        // An empty result, like a failed request, clears the list through
                        // refresh(null) before the toast.
                        deptL1Adapter.refresh(null);
                        NormalUtil.showToast(mBaseActivity, R.string.no_data);
                    }
                } else {
                    deptL1Adapter.refresh(null);
                    NormalUtil.showToast(mBaseActivity, json.getString("msg"));
                }
                break;
            case 2:

                if (json.getBooleanValue("success")) {
                    // Doctor data binds as sent, with no key renaming.
                    mDoctor = JSON.parseArray(json.getString("data"), AppointmentDoctorEntity.class);
                    if (mDoctor.size() > 0) {
                        doctorAdapter.refresh(mDoctor);
                    } else {
                        doctorAdapter.refresh(null);
                        NormalUtil.showToast(mBaseActivity, R.string.no_data);
                    }
                } else {
                    doctorAdapter.refresh(null);
                    NormalUtil.showToast(mBaseActivity, json.getString("msg"));
                }
                break;
        }
    }
}
