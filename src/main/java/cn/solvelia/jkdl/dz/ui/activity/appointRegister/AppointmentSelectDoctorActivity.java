/*
 * Shows the doctors of one hospital department for appointment booking, lets the user page through
 * them and opens time selection for a doctor with places left. initWidget reads the hospital and
 * department from the launching intent and wires the list, so it must run before initData, which
 * starts the first getdoctorlist request on a background thread. Replies come back through
 * handleMessage by what code: code 1 replaces the doctor list, code 2 appends a FindDoctor page.
 * mDoctors, pageIndex and hasFooter are shared between the touch listener that starts page loads
 * and the handlers that apply them. Both back paths reopen department selection with the incoming
 * extras.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDoctorInfoEntity1;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentDoctorAdapter;
import cn.solvelia.jkdl.dz.ui.widget.FooterListViewExt;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentSelectDoctorActivity extends BaseActivity {

    private static final String TAG = LogUtil
            .makeLogTag(AppointmentSelectDoctorActivity.class);

    private AppointmentDoctorAdapter adapter;
    /**
     * Backs the adapter, the item click lookup and page appends. getDoctorDate swaps in a new list
     * object, and getMoreDoctorDate then appends to that list, so positions in clicks always index
     * the latest list.
     */
    private List<AppointmentDoctorInfoEntity1> mDoctors = new ArrayList<AppointmentDoctorInfoEntity1>();
    private FooterListViewExt listview_select_doctor;
    private String mHospitalId; // 页面生成上一步返回带过来的医院id
    private String mHospitalName;
    private String mDeptL1Id;
    private String mDeptL2Name;
    /**
     * Passed to the list's doActionUp and doActionMove. It starts false, is cleared when a page
     * load begins and after the first load, and is set true only by a FindDoctor reply, then
     * cleared again when that reply is a short page.
     */
    private boolean hasFooter;
    /**
     * Set to 1 in initData and raised only after a full FindDoctor page, so the first paging
     * request asks for page 1.
     */
    private Integer pageIndex;// 当前页
    /**
     * Also the threshold for the last page: a FindDoctor reply with fewer than 5 doctors ends
     * paging.
     */
    private Integer pageSize = 5;// 一页显示条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_select_doctor);
        // initData needs mHospitalId and mDeptL1Id, which initWidget reads, so this order must
        // stay.
        initWidget();
        initData();
    }

    private void initWidget() {
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);

        // Any of these extras may be absent and then stays null; the text views and request maps
        // take them as they are.
        Intent intent = getIntent();
        mHospitalId = intent.getStringExtra("hospitalid");
        mHospitalName = intent.getStringExtra("hospitalname");
        mDeptL1Id = intent.getStringExtra("deptL1Id");
        mDeptL2Name = intent.getStringExtra("deptL2Name");
        listview_select_doctor = (FooterListViewExt) this
                .findViewById(R.id.listview_select_doctor);

        TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_hospital.setText(mHospitalName);

        TextView tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_dept.setText(mDeptL2Name);

        // The adapter starts on the empty list; replies hand it the current list through refresh.
        adapter = new AppointmentDoctorAdapter(this, mDoctors);
        listview_select_doctor.setAdapter(adapter);
        listview_select_doctor
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        AppointmentDoctorInfoEntity1 doctor = mDoctors
                                .get(position);
                        // This count comes from the reply's leftnum key, which getDoctorDate
                        // renames to totalResourceNumber. At zero or below the tap does nothing.
                        int leftnum = doctor.getTotalResourceNumber();
                        if (leftnum > 0) {
                            Intent intent = new Intent(mBaseActivity,
                                    AppointmentSelectTimeActivity.class);
                            intent.putExtra("deptL1Id", mDeptL1Id);
                            intent.putExtra("deptL2Name", mDeptL2Name);
                            intent.putExtra("hospitalid", mHospitalId);
                            intent.putExtra("hospitalname", mHospitalName);
                            intent.putExtra("doctorid", doctor.getDoctorId());
                            intent.putExtra("doctorname", doctor.getName());
                            intent.putExtra("dutyinfo", doctor.getDutyinfo());
                            // The level extra carries workTime and intro carries description,
                            // because getDoctorDate renamed the reply's level and intro keys to
                            // those fields.
                            intent.putExtra("level", doctor.getWorkTime());
                            intent.putExtra("intro", doctor.getDescription());

                            startActivity(intent);
                        }
                    }
                });

        listview_select_doctor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 返回1时加载下一页
                    if (listview_select_doctor.doActionUp(hasFooter) == 1) {
                        // Cleared before the request so the flag stays off while the page is
                        // loading; getMoreDoctorDate turns it back on.
                        hasFooter = false;
                        // The whole JSON object, with an empty keys filter and page values as
                        // strings, is sent as one form value named FindDoctor.
                        JSONObject retObj2 = new JSONObject();
                        retObj2.put("deptl1code", mDeptL1Id);
                        retObj2.put("deptl2name", mDeptL2Name);
                        retObj2.put("hospitalid", mHospitalId);
                        retObj2.put("keys", "");
                        retObj2.put("pageindex", pageIndex + "");
                        retObj2.put("pagesize", pageSize + "");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("FindDoctor", retObj2.toString());
                        // The POST runs off the UI thread; this request is started with 2, the
                        // code that handleMessage routes to getMoreDoctorDate.
                        new Thread(new HttpForPlatformRunnable(
                                Constants.HOST_TF_HOSPITAL + "FindDoctor", map,
                                2, Constants.HTTP_POST, false)).start();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    listview_select_doctor.doActionMove(ev.getY(), hasFooter);
                    break;

                default:
                    break;
                }
                // Returning the list's own onTouchEvent keeps normal scrolling working alongside
                // the paging checks.
                return listview_select_doctor.onTouchEvent(ev);
            }
        });
    }

    private void initData() {
        // Resets paging for FindDoctor requests, which start after this first load.
        pageIndex = 1;
        showLoadingView();

        // The query covers today through the same day next month, both formatted as yyyy-MM-dd in
        // the device's default time zone.
        SimpleDateFormat mbdate = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        Date date = new Date();// new Date()为获取当前系统时间
        String mstrbdate = mbdate.format(date);

        SimpleDateFormat medate = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        Calendar c = Calendar.getInstance();
        Date date1 = new Date();
        c.setTime(date1);
        // Calendar clamps the day of month when the next month is shorter, so the 31st followed by
        // a 30-day month gives the 30th.
        c.add(Calendar.MONTH, 1);// 当前日期加一个月
        String mstrbeate = medate.format(c.getTime());

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", mHospitalId);
        map.put("deptid", mDeptL1Id);
        map.put("bdate", mstrbdate);
        map.put("edate", mstrbeate);
        // This first request uses its own page size of 2, separate from pageSize, which only
        // FindDoctor requests use.
        map.put("pageindex", "1");
        map.put("pagesize", "2");
        // Started with 1, the code that handleMessage routes to getDoctorDate.
        new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL
                + "getdoctorlist", map, 1, Constants.HTTP_GET, false)).start();
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every reply, including codes neither case handles, so the loading view never
        // stays up after a reply.
        dismissLoadingView();
        switch (msg.what) {
        case 1:
            getDoctorDate(msg);
            break;

        case 2:
            getMoreDoctorDate(msg);
            break;
        }
    }

    /**
     * Appends one FindDoctor page. A reply whose success is false leaves the list and pageIndex as
     * they were, ends the load and turns hasFooter back on, so the same page can be asked again.
     */
    private void getMoreDoctorDate(Message msg) {
        dismissLoadingView();
        Bundle b = msg.getData();
        String result = b.get("result").toString();
        Log.i(TAG, result);
        JSONObject retObj3 = JSON.parseObject(b.getString("result"));
        Boolean isOk = retObj3.getBooleanValue("success");
        if (isOk) {
            List<AppointmentDoctorInfoEntity1> mDoctors1 = JSON.parseArray(
                    retObj3.getString("data"),
                    AppointmentDoctorInfoEntity1.class);
            if (mDoctors1 != null) {
                mDoctors.addAll(mDoctors1);
            }
            adapter.refresh(mDoctors);
            hasFooter = true;
            // Worked case with pageSize 5: a page of 5 doctors raises pageIndex from 1 to 2 and
            // leaves the footer; a page of 3, or a missing data array, shows no_more, removes the
            // footer and clears hasFooter so no further page is asked for.
            if (mDoctors1 == null || mDoctors1.size() < pageSize) {
                Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT)
                        .show();
                listview_select_doctor.removeFooter();
                hasFooter = false;
            } else {
                pageIndex++;
            }
            Log.d(TAG, "count:" + listview_select_doctor.getCount());
            // stopLoad runs on both success branches so the list leaves its loading state whether
            // or not more pages remain.
            listview_select_doctor.stopLoad();
        } else {
            hasFooter = true;
            listview_select_doctor.stopLoad();
        }
    }

    private void getDoctorDate(Message msg) {
        String result = msg.getData().get("result").toString();
        JSONObject json = JSON.parseObject(result);
        Boolean isOk = json.getBooleanValue("success");
        if (isOk) {
            // The getdoctorlist reply uses other key names than the entity, so id, intro, level
            // and leftnum are rewritten to doctorId, description, workTime and totalResourceNumber
            // before parsing. The parsed list replaces mDoctors instead of being appended.
            mDoctors = JSON
                    .parseArray(
                            json.getString("data").replaceAll("\"id\"",
                                    "\"doctorId\"")
                                    .replaceAll("\"intro\"",
                                            "\"description\"")
                                    .replaceAll("\"level\"", "\"workTime\"")
                                    .replaceAll("\"leftnum\"",
                                            "\"totalResourceNumber\""),
                            AppointmentDoctorInfoEntity1.class);
            adapter.refresh(mDoctors);
            // After the first load the flag is off; only a FindDoctor reply turns it on.
            hasFooter = false;
            if (mDoctors.size() == 0) {
                Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // On failure the list keeps its previous contents and the server's msg text is shown.
            NormalUtil.showToast(mBaseActivity, json.getString("msg"));
        }
    }

    /**
     * Handles the on-screen back button: reopens department selection and closes this screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_back: {
                Intent intent = new Intent(mBaseActivity,
                        AppointmentSelectDeptActivity.class);
                // Each of the nine extras is copied only when it is present and not empty, so the
                // department screen sees only values this screen was given.
                if (getIntent().getStringExtra("deptL1Id") != null
                        && !"".equals(getIntent().getStringExtra("deptL1Id"))) {
                    intent.putExtra("deptL1Id",
                            getIntent().getStringExtra("deptL1Id"));
                }

                if (getIntent().getStringExtra("deptL2Name") != null
                        && !"".equals(getIntent().getStringExtra("deptL2Name"))) {
                    intent.putExtra("deptL2Name",
                            getIntent().getStringExtra("deptL2Name"));
                }

                if (getIntent().getStringExtra("hospitalid") != null
                        && !"".equals(getIntent().getStringExtra("hospitalid"))) {
                    intent.putExtra("hospitalid",
                            getIntent().getStringExtra("hospitalid"));
                }

                if (getIntent().getStringExtra("hospitalname") != null
                        && !"".equals(getIntent()
                                .getStringExtra("hospitalname"))) {
                    intent.putExtra("hospitalname",
                            getIntent().getStringExtra("hospitalname"));
                }

                if (getIntent().getStringExtra("doctorid") != null
                        && !"".equals(getIntent().getStringExtra("doctorid"))) {
                    intent.putExtra("doctorid",
                            getIntent().getStringExtra("doctorid"));
                }

                if (getIntent().getStringExtra("doctorname") != null
                        && !"".equals(getIntent().getStringExtra("doctorname"))) {
                    intent.putExtra("doctorname",
                            getIntent().getStringExtra("doctorname"));
                }

                if (getIntent().getStringExtra("level") != null
                        && !"".equals(getIntent().getStringExtra("level"))) {
                    intent.putExtra("level",
                            getIntent().getStringExtra("level"));
                }

                if (getIntent().getStringExtra("intro") != null
                        && !"".equals(getIntent().getStringExtra("intro"))) {
                    intent.putExtra("intro",
                            getIntent().getStringExtra("intro"));
                }

                if (getIntent().getStringExtra("dutyinfo") != null
                        && !"".equals(getIntent().getStringExtra("dutyinfo"))) {
                    intent.putExtra("dutyinfo",
                            getIntent().getStringExtra("dutyinfo"));
                }

                startActivity(intent);
                // finish removes this screen so back from department selection does not return
                // here.
                finish();
            }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same nine-extra copy as the back button, but without finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(mBaseActivity,
                    AppointmentSelectDeptActivity.class);
            if (getIntent().getStringExtra("deptL1Id") != null
                    && !"".equals(getIntent().getStringExtra("deptL1Id"))) {
                intent.putExtra("deptL1Id",
                        getIntent().getStringExtra("deptL1Id"));
            }

            if (getIntent().getStringExtra("deptL2Name") != null
                    && !"".equals(getIntent().getStringExtra("deptL2Name"))) {
                intent.putExtra("deptL2Name",
                        getIntent().getStringExtra("deptL2Name"));
            }

            if (getIntent().getStringExtra("hospitalid") != null
                    && !"".equals(getIntent().getStringExtra("hospitalid"))) {
                intent.putExtra("hospitalid",
                        getIntent().getStringExtra("hospitalid"));
            }

            if (getIntent().getStringExtra("hospitalname") != null
                    && !"".equals(getIntent().getStringExtra("hospitalname"))) {
                intent.putExtra("hospitalname",
                        getIntent().getStringExtra("hospitalname"));
            }

            if (getIntent().getStringExtra("doctorid") != null
                    && !"".equals(getIntent().getStringExtra("doctorid"))) {
                intent.putExtra("doctorid",
                        getIntent().getStringExtra("doctorid"));
            }

            if (getIntent().getStringExtra("doctorname") != null
                    && !"".equals(getIntent().getStringExtra("doctorname"))) {
                intent.putExtra("doctorname",
                        getIntent().getStringExtra("doctorname"));
            }

            if (getIntent().getStringExtra("level") != null
                    && !"".equals(getIntent().getStringExtra("level"))) {
                intent.putExtra("level", getIntent().getStringExtra("level"));
            }

            if (getIntent().getStringExtra("intro") != null
                    && !"".equals(getIntent().getStringExtra("intro"))) {
                intent.putExtra("intro", getIntent().getStringExtra("intro"));
            }

            if (getIntent().getStringExtra("dutyinfo") != null
                    && !"".equals(getIntent().getStringExtra("dutyinfo"))) {
                intent.putExtra("dutyinfo",
                        getIntent().getStringExtra("dutyinfo"));
            }

            startActivity(intent);
        }
        // The event still goes to the superclass, so whatever back handling BaseActivity and
        // Activity do still runs after department selection is started.
        return super.onKeyDown(keyCode, event);
    }
}
