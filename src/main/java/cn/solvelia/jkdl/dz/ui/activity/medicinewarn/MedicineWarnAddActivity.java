/*
 * Lets the user create or edit a medicine reminder, sends it to the server in two chained requests
 * and then schedules local alarms for each daily reminder time. onCreate fills the form with
 * defaults in initWidget and, when an existing record arrives as JSON in the "data" extra,
 * initData overwrites them and swaps the confirm button for the update button. A submit click
 * validates the form, collects the daily times from MedicineWarnModel into remindtimes and starts
 * a background request whose what code routes the reply through handleMessage. Adding goes
 * InsertDrugRemind (code 2) and then InsertDrugRemindTime (code 4); editing goes UpdateDrugRemind
 * (code 3) and then UpdateDrugRemindTime (code 5). The second reply sets AlarmManager alarms keyed
 * by the record id, returns result code 20 and closes the screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.DrugRemind;
import cn.solvelia.jkdl.dz.model.DrugRemindtime;
import cn.solvelia.jkdl.dz.model.MedWarngetid;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Class: MedicineWarnAddActivity
 * <p/>
 * Describe: 用药提醒新增修改
 */

public class MedicineWarnAddActivity extends BaseActivity {

    private final static String TAG = LogUtil.makeLogTag(MedicineWarnAddActivity.class);
    DateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

    LinearLayout ll_times;// 每天吃药的次数
    LinearLayout ll_repeat;// 周期
    private LinearLayout ll_time_start;// 点击开始时间的线性布局

    private EditText et_select_medicine, et_survey_time;// 药物,时间
    EditText et_family_person;
    private LinearLayout layout;
    private TextView take_medicine_cycle, textview_times, textview_begintime, take_medicine_cs;// 周期, 开始时间
    private TextView tv_times, tv;// tv：开关,tv_times：次数

    private AlertDialog.Builder builder = null;
    private Button btn_update_button, btn_confirm;// 修改,新增

    /**
     * Clock_ids holds the server record id that alarms are keyed on; the first-stage handlers set
     * it, from the insert reply or from rid, before the second-stage handlers parse it. rid is the
     * id of the record being edited, taken from the "data" extra, and stays null for a new record.
     */
    private String temp_times = null, Clock_ids, rid, repeat;// 作为中转用,每天的次数
    private String remindtime;
    /**
     * Sent as the isremind parameter: 1 while the switch is on, 0 while off; the switch click and
     * initData keep it in step with isTurnOn.
     */
    private int isremind = 1;
    private boolean isTurnOn = true;
    private String dates;// 日期

    /**
     * Times loaded from an existing record as "HH:mm" strings and handed to MedicineWarnModel in
     * initData.
     */
    List<String> alltime = new ArrayList<String>();
    /**
     * Comma-joined reminder times rebuilt at each submit, e.g. "08:00,20:00,"; as a field it
     * outlives the first request, so the second-stage handlers can send it and schedule one alarm
     * per entry.
     */
    StringBuilder remindtimes = new StringBuilder();
    ArrayList<Map<String, String>> listItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicinewarn_add);
        // initWidget runs first so its defaults (today's date, the current member's name) are in
        // place before initData overwrites them for an edited record.
        initWidget();
        // Timestamp in yyyy-MM-dd HH:mm:ss; the first-stage handlers overwrite it with their own
        // request time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        dates = df.format(dt);
        initData();
    }

    /**
     * Fills the form from an existing record when one is passed in, otherwise prepares
     * MedicineWarnModel for a new entry.
     */
    private void initData() {
        Intent intent = getIntent();
        // An edit arrives as a JSON string under "data", holding the reminder under "drugreminds"
        // and its times under "drugremindtimes"; without this extra the form keeps the add
        // defaults from initWidget.
        if (intent.getStringExtra("data") != null) {
            JSONObject json = JSONObject.parseObject(intent.getStringExtra("data"));
            List<DrugRemindtime> reminders = JSONObject.parseArray(
                    json.getString("drugremindtimes"), DrugRemindtime.class);
            DrugRemind drugremind = JSONObject.parseObject(
                    json.getString("drugreminds"), DrugRemind.class);
            // Kept as a string because it goes back as the id parameter of the update request and
            // as taskid of the time update.
            rid = drugremind.getId().toString();
            et_family_person.setText(drugremind.getInputuser());
            et_select_medicine.setText(drugremind.getMedname());
            String day;
            // Maps the stored repeat interval to the label the cycle picker uses: "2" to "7"
            // become 每2天 to 每7天, and any other value, including "1", shows 每天. The submit handlers
            // reverse this mapping by exact text, so the labels must match on both sides.
            if (drugremind.getRepeat().equalsIgnoreCase("2")) {
                day = "每2天";
            } else if (drugremind.getRepeat().equalsIgnoreCase("3")) {
                day = "每3天";
            } else if (drugremind.getRepeat().equalsIgnoreCase("4")) {
                day = "每4天";
            } else if (drugremind.getRepeat().equalsIgnoreCase("5")) {
                day = "每5天";
            } else if (drugremind.getRepeat().equalsIgnoreCase("6")) {
                day = "每6天";
            } else if (drugremind.getRepeat().equalsIgnoreCase("7")) {
                day = "每7天";
            } else {
                day = "每天";
            }
            textview_times.setText(day);
            take_medicine_cycle.setText(day);
            // The count label reads e.g. "3次" for a count of 3, the same suffix the count dialog's
            // OK handler appends.
            take_medicine_cs.setText(drugremind.getTimes().toString() + "次");

            // The stored begin date is shown as yyyy-MM-dd; the submit handlers parse this label
            // back, so the label is where the chosen start day is kept.
            Date date = drugremind.getBegindate();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String str = sdf2.format(date);

            textview_begintime.setText(str);
            et_survey_time.setText(drugremind.getDays().toString());
            // Restores the switch from isremind "1"; any other value shows it off and sends 0 on
            // the next submit.
            if (drugremind.getIsremind().equalsIgnoreCase("1")) {
                isTurnOn = true;
                tv.setText(this.getResources().getString(R.string.turn_on));
                tv.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.on_background));
                isremind = 1;
            } else {
                isTurnOn = false;
                tv.setText(this.getResources().getString(R.string.turn_off));
                tv.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.off_background));
                isremind = 0;
            }
            tv_times.setText(drugremind.getTimes().toString());
            // Seeds MedicineWarnModel with the record's count and times, because the count dialog
            // and both submit handlers read them from there rather than from this activity's
            // fields.
            MedicineWarnModel.setTimes(drugremind.getTimes());
            Log.i("size", String.valueOf(reminders.size()));
            // substring(0, 5) keeps the leading "HH:mm" of each stored time, e.g. "08:30:00"
            // becomes "08:30", which fits the HH:mm pattern used when alarms are set.
            for (int i = 0; i < reminders.size(); i++) {
                Log.i("time", reminders.get(i).getRemindtime().substring(0, 5));
                alltime.add(reminders.get(i).getRemindtime().substring(0, 5).toString());
            }
            MedicineWarnModel.setAlltime(alltime);

            // Editing shows only the update button, so a submit goes to UpdateDrugRemind with rid
            // instead of creating a second record.
            btn_update_button.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);
        }


        // A fresh add clears the times and sets the count to 1 because MedicineWarnModel is not
        // part of this activity; without the reset a new reminder would start with the values
        // stored for an earlier record. With a null list the confirm handler falls back to a
        // single 08:00 time.
        if (intent.getStringExtra("add") != null) {
            if (intent.getStringExtra("add").equalsIgnoreCase("newadd")) {
                MedicineWarnModel.setAlltime(null);
                MedicineWarnModel.setTimes(1);
            }
        }
    }

    /**
     * Looks up the views, registers mOnClickListener on the back, interval, count, confirm, update
     * and app controls, and sets the add-mode defaults.
     */
    private void initWidget() {
        findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
        et_family_person = (EditText) findViewById(R.id.et_family_person);
        layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_medicinewarn_add_person, null);
        findViewById(R.id.ll_repeat).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_app).setOnClickListener(mOnClickListener);
        findViewById(R.id.ll_times).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(mOnClickListener);
        btn_update_button = (Button) findViewById(R.id.btn_update_button);
        btn_update_button.setOnClickListener(mOnClickListener);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv = (TextView) findViewById(R.id.turn_on_off_btn);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the reminder switch: flips isTurnOn, swaps text and background, and sets
                // isremind to the 1 or 0 that the next submit sends.
                if (isTurnOn) {
                    isTurnOn = false;
                    tv.setText(MedicineWarnAddActivity.this.getResources().getString(
                            R.string.turn_off));
                    tv.setBackgroundDrawable(MedicineWarnAddActivity.this.getResources()
                            .getDrawable(R.drawable.off_background));
                    isremind = 0;
                } else {
                    isTurnOn = true;
                    tv.setText(MedicineWarnAddActivity.this.getResources().getString(
                            R.string.turn_on));
                    tv.setBackgroundDrawable(MedicineWarnAddActivity.this.getResources()
                            .getDrawable(R.drawable.on_background));
                    isremind = 1;

                }
            }
        });

        tv_times = (TextView) findViewById(R.id.tv_times);// 每天的次数
        take_medicine_cycle = (TextView) findViewById(R.id.take_medicine_cycle);// 周期
        textview_times = (TextView) findViewById(R.id.textview_times);
        textview_begintime = (TextView) findViewById(R.id.textview_begintime);
        take_medicine_cs = (TextView) findViewById(R.id.take_medicine_cs);// 每天的次数
        // Defaults the person field to the current member's real name; initData replaces it with
        // the record's inputuser when editing.
        et_family_person.setText(getCurrentMember().getRealName());

        et_select_medicine = (EditText) findViewById(R.id.et_select_medicine);
        et_survey_time = (EditText) findViewById(R.id.et_survey_time);

        // The start day defaults to today, and cd seeds the date picker with the same day.
        Date date = new Date();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf2.format(date);
        textview_begintime.setText(str);

        Calendar cd = Calendar.getInstance();
        cd.setTime(date);

        ll_time_start = (LinearLayout) findViewById(R.id.ll_time_start);
        ll_time_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(
                        MedicineWarnAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so 0 (January) becomes 1 before the label
                        // is written.
                        monthOfYear = monthOfYear + 1;
                        String m, d;
                        if (monthOfYear <= 9) {
                            m = "0" + monthOfYear;
                        } else {
                            m = String.valueOf(monthOfYear);
                        }
                        if (dayOfMonth <= 9) {
                            d = "0" + dayOfMonth;
                        } else {
                            d = String.valueOf(dayOfMonth);
                        }
                        // The label is written without zero padding, e.g. year-3-5; the submit
                        // handlers still parse it with yyyy-MM-dd because SimpleDateFormat accepts
                        // fewer digits in numeric fields.
                        textview_begintime.setText(year + "-" + monthOfYear
                                + "-" + dayOfMonth);

                        String month = monthOfYear + "";
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        String day = dayOfMonth + "";
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                    }

                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DATE));
                dialog.show();
            }
        });
    }

    /**
     * One listener shared by the buttons and rows; the confirm and update branches each validate
     * the form and then start the first request of their chain.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches the six controls registered in initWidget by view id.
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_confirm:// 确定新增

                    // Checks run in order, person, medicine, then days; the first empty field
                    // shows its toast and returns before any request starts.
                    if (!StringUtil.isNotNull(et_family_person.getText().toString())) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.medicinetake_personname_notnull, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if (!StringUtil.isNotNull(et_select_medicine.getText()
                            .toString())) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.medicine_name_notnull, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if (!StringUtil.isNotNull(et_survey_time.getText().toString())) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.reminder_days_notnull, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // The day count must lie between 0 and 365 inclusive; for example 400 is
                    // rejected with the maximum-days toast.
                    if (Double.parseDouble(et_survey_time.getText().toString()) > 365
                            || Double.parseDouble(et_survey_time.getText()
                            .toString()) < 0) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.reminder_max_days, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else {
                        StringBuilder alltime = new StringBuilder();
                        // remindtimes is cleared first because a previous attempt may have filled
                        // it; each time gets a trailing comma, e.g. 08:00 and 20:00 give
                        // "08:00,20:00,", which insertreminder trims.
                        remindtimes.setLength(0);
                        if (MedicineWarnModel.getAlltime() != null) {
                            for (int i = 0; i < MedicineWarnModel.getAlltime().size(); i++) {
                                alltime.append(MedicineWarnModel.getAlltime().get(i) + ",");
                                remindtimes.append(MedicineWarnModel.getAlltime().get(i)
                                        + ",");
                            }
                        } else {
                            // With no times in the model a single 08:00 is used, without a
                            // trailing comma, so the trim in insertreminder leaves it unchanged.
                            alltime.append("08:00");
                            remindtimes.append("08:00");
                        }

                        DateFormat dates1 = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date date = null;
                        try {
                            // Parses the start-day label; on ParseException the trace is printed
                            // and date stays null.
                            date = dates1.parse(textview_begintime.getText()
                                    .toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat sim = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        // newtime stamps inputdate and lastmodifydate; startdate is the start day
                        // at 00:00:00 because the label carries no time of day.
                        String newtime = sim.format(new Date());
                        String startdate = sim.format(date);
                        // The start day is formatted and re-read through DateUtil, then rolled on
                        // Calendar.DATE by the entered day count; the result is sent as enddate.
                        Date daystart = DateUtil.getDate(DateUtil.dateFormate(
                                date, "yyyy-MM-dd HH:mm:ss"));
                        daystart = DateUtil.rollDate(daystart, Calendar.DATE,
                                Integer.parseInt(et_survey_time.getText()
                                        .toString()));
                        String enddate = sim.format(daystart);
                        // The loading view stays up across both chained requests; it is dismissed
                        // only by a first-stage failure or at the start of the second-stage
                        // handler.
                        showLoadingView();
                        String url = Constants.HOST_BSOFT + "InsertDrugRemind";
                        HashMap<String, String> paramsMap = new HashMap<String, String>();

                        paramsMap.put("token",
                                GlobalManager.getToken(mBaseActivity));

                        paramsMap.put("sn", getCurrentMember().getSN());
                        paramsMap.put("medname",
                                et_select_medicine.getText().toString());
                        // frequency joins the two labels, e.g. 每2天 and 3次 give "每2天3次".
                        paramsMap.put("frequency", take_medicine_cycle.getText()
                                .toString() + take_medicine_cs.getText().toString());
                        String repeat = "";
                        // Reverses the label mapping from initData: 每2天 to 每7天 give "2" to "7",
                        // and 每天 or any unmatched label gives "1".
                        if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每2天")) {
                            repeat = "2";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每3天")) {
                            repeat = "3";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每4天")) {
                            repeat = "4";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每5天")) {
                            repeat = "5";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每6天")) {
                            repeat = "6";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每7天")) {
                            repeat = "7";
                        } else {
                            repeat = "1";
                        }
                        paramsMap.put("repeat", repeat);
                        // times comes from MedicineWarnModel, not from the label, so it is the
                        // count the model holds at submit.
                        paramsMap.put("times", String.valueOf(MedicineWarnModel.getTimes()));
                        paramsMap.put("begindate", startdate);
                        paramsMap.put("days", et_survey_time.getText().toString());
                        paramsMap.put("isremind", String.valueOf(isremind));
                        paramsMap.put("inputuser", et_family_person.getText()
                                .toString());
                        paramsMap.put("lastmodifydate", newtime);
                        paramsMap.put("enddate", enddate);
                        paramsMap.put("delflag", "0");
                        paramsMap.put("inputdate", newtime);
                        // The network call runs on its own thread; the 2 is the what code that
                        // handleMessage routes to insertreminder.
                        Thread t = new Thread(new HttpForPlatformRunnable(
                                url, paramsMap, 2, Constants.HTTP_GET, false));
                        t.start();
                    }
                    break;
                case R.id.ll_repeat:// 选择间隔周期
                    builder = new AlertDialog.Builder(MedicineWarnAddActivity.this);

                    // Offers the interval labels from arr_times with the first preselected; the
                    // chosen label goes into both cycle views, and the submit mapping recognises
                    // only 每2天 to 每7天 exactly, sending anything else as "1".
                    builder.setSingleChoiceItems(getResources().getStringArray(
                            R.array.arr_times), 0,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    temp_times = getResources().getStringArray(
                                            R.array.arr_times)[which];
                                    take_medicine_cycle.setText(temp_times);
                                    textview_times.setText(temp_times);
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                case R.id.ll_times:// 每天吃药的次数
                    // The count dialog is seeded with the model's count and, when the model has
                    // them, its times.
                    final CustomDialog.Builder builder2 = new CustomDialog.Builder(
                            MedicineWarnAddActivity.this);
                    builder2.setTimes(MedicineWarnModel.getTimes());
                    if (MedicineWarnModel.getAlltime() != null) {
                        builder2.setAlltimes(MedicineWarnModel.getAlltime());
                    }

                    builder2.setTitle("设置服药次数");
                    builder2.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // On OK the labels are refreshed from MedicineWarnModel rather
                                    // than from the dialog, so they show whatever count the model
                                    // holds at that moment; cancel leaves the labels unchanged.
                                    tv_times.setText(MedicineWarnModel.getTimes() + "次");
                                    take_medicine_cs.setText(MedicineWarnModel.getTimes() + "次");
                                    Log.i("times2", MedicineWarnModel.getTimes() + "");
                                    dialog.dismiss();
                                }
                            });
                    builder2.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder2.create().show();

                    break;
                case R.id.btn_app:
                    btnAppClick(mBaseActivity);
                    break;

                case R.id.btn_update_button: // 修改按钮的事件
                    // Same validation as the add path: person, medicine and day count must be
                    // filled, and the count must fall between 0 and 365.
                    if (!StringUtil.isNotNull(et_family_person.getText().toString())) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.medicinetake_personname_notnull, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (!StringUtil.isNotNull(et_select_medicine.getText()
                            .toString())) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.medicine_name_notnull, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (!StringUtil.isNotNull(et_survey_time.getText().toString())) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.reminder_days_notnull, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (Double.parseDouble(et_survey_time.getText().toString()) > 365
                            || Double.parseDouble(et_survey_time.getText()
                            .toString()) < 0) {
                        Toast.makeText(MedicineWarnAddActivity.this,
                                R.string.reminder_max_days, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else {
                        // The update button only becomes visible after initData has stored the
                        // record's list in MedicineWarnModel, so the times are read from there
                        // directly, each again with a trailing comma.
                        StringBuilder alltime = new StringBuilder();
                        remindtimes.setLength(0);
                        for (int i = 0; i < MedicineWarnModel.getAlltime().size(); i++) {
                            alltime.append(MedicineWarnModel.getAlltime().get(i) + ",");
                            remindtimes.append(MedicineWarnModel.getAlltime().get(i)
                                    + ",");
                        }
                        showLoadingView();
                        DateFormat dates1 = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = dates1.parse(textview_begintime.getText()
                                    .toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat sim = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String newtime = sim.format(new Date());
                        // Start and end dates are derived exactly as in the add path, from the
                        // start-day label and the day count.
                        String startdate = sim.format(date);
                        Date daystart = DateUtil.getDate(DateUtil.dateFormate(
                                date, "yyyy-MM-dd HH:mm:ss"));
                        daystart = DateUtil.rollDate(daystart, Calendar.DATE,
                                Integer.parseInt(et_survey_time.getText()
                                        .toString()));
                        String enddate = sim.format(daystart);
                        showLoadingView();
                        // UpdateDrugRemind carries the same fields as the insert plus id from rid,
                        // and code 3 routes its reply to updatereminder.
                        String url = Constants.HOST_BSOFT + "UpdateDrugRemind";
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("id",rid);
                        paramsMap.put("token",
                                GlobalManager.getToken(mBaseActivity));

                        paramsMap.put("sn", getCurrentMember().getSN());
                        paramsMap.put("medname",
                                et_select_medicine.getText().toString());
                        paramsMap.put("frequency", take_medicine_cycle.getText()
                                .toString() + take_medicine_cs.getText().toString());
                        String  repeat="";
                        if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每2天")) {
                            repeat = "2";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每3天")) {
                            repeat = "3";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每4天")) {
                            repeat = "4";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每5天")) {
                            repeat = "5";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每6天")) {
                            repeat = "6";
                        } else if (take_medicine_cycle.getText().toString()
                                .equalsIgnoreCase("每7天")) {
                            repeat = "7";
                        } else {
                            repeat = "1";
                        }
                        paramsMap.put("repeat", repeat);
                        paramsMap.put("times", String.valueOf(MedicineWarnModel.getTimes()));
                        paramsMap.put("begindate", startdate);
                        paramsMap.put("days", et_survey_time.getText().toString());
                        paramsMap.put("isremind", String.valueOf(isremind));
                        paramsMap.put("inputuser", et_family_person.getText()
                                .toString());
                        paramsMap.put("lastmodifydate", newtime);
                        paramsMap.put("enddate", enddate);
                        paramsMap.put("delflag", "0");
                        paramsMap.put("inputdate", newtime);
                        Thread t = new Thread(new HttpForPlatformRunnable(
                                url, paramsMap, 3, Constants.HTTP_GET, false));
                        t.start();

                    }
                    break;

            }
        }
    };

    /**
     * 通过异步消息机制操作界面
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        // The codes match those passed to HttpForPlatformRunnable: 2 and 3 are the record insert
        // and update replies, 4 and 5 the replies to the reminder-time requests those handlers
        // start; other codes are ignored.
        switch (msg.what) {
            // 请求新增的用药字段
            case 2:
                insertreminder(msg);
                break;
            // 修改
            case 3:
                updatereminder(msg);
                break;
            case 4:
                insertremindertime(msg);
                break;
            case 5:
                updateremindertime(msg);
                break;
            default:
                break;
        }
    }

    private void updateremindertime(Message msg) {
        // Ends the update chain: the loading view shown at submit is removed first, whatever the
        // result.
        dismissLoadingView();
        Bundle b = msg.getData();
        // The reply text is read from the "result" entry of the message bundle and is parsed as
        // JSON with a boolean success field.
        String result = b.get("result").toString();
        Log.i(TAG, result);
        JSONObject json = JSONObject.parseObject(result);
        if (json.getBooleanValue("success")) {
            // 删除提醒
            Intent deleteclock = new Intent(mBaseActivity,
                    CallAlarm.class);
            // Old alarms are cancelled before new ones are set, so a removed or moved time does
            // not still fire; the loop covers indexes 0 to 9, e.g. record 37 cancels codes 370 to
            // 379.
            if (rid != null && !"".equals(rid)) {
                int alarmId = Integer.parseInt(rid);
                // Cancel matches a PendingIntent by request code and Intent; the codes are those
                // the alarms were set with, record id * 10 + index of the time.
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                for (int i = 0; i < 10; i++) {
                    am.cancel(PendingIntent.getBroadcast(mBaseActivity, alarmId * 10 + i, deleteclock, 0));
                }
            }
            // 添加提醒
            SimpleDateFormat simple = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            try {
                String remindtimess = remindtimes.toString();
                // Splitting "08:00,20:00" gives two entries, one alarm each; String.split drops a
                // trailing empty entry, so a trailing comma adds no extra alarm.
                String[] s = remindtimess.split(",");
                if (s == null || s.length <= 0) {
                    return;
                }
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                for (int i = 0; i < s.length; i++) {
                    Calendar dayc1 = Calendar.getInstance();
                    // Each alarm time is the start-day label plus " " and the time, parsed as
                    // yyyy-MM-dd HH:mm; am.set registers a single alarm at that instant, and
                    // RTC_WAKEUP wakes the device for it.
                    Date daystart = simple.parse(textview_begintime.getText()
                            .toString() + " " + s[i]);
                    dayc1.setTime(daystart);
                    Intent intent = new Intent(mBaseActivity,
                            CallAlarm.class);
                    // Clock_ids was set to rid by updatereminder before this handler ran.
                    int alarmId = Integer.parseInt(Clock_ids);
                    // The request code is record id * 10 + index, so each daily time gets its own
                    // PendingIntent and a cancel by the record id can find them all.
                    PendingIntent sender = PendingIntent.getBroadcast(mBaseActivity,
                            alarmId * 10 + i, intent, 0);
                    if (repeat != null && !"".equals(repeat)) {
                        int days = Integer.parseInt(repeat);
                        am.set(AlarmManager.RTC_WAKEUP, dayc1.getTimeInMillis(),
                                sender);
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, dayc1.getTimeInMillis(),
                                sender);
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // On success a toast is shown, result code 20 is returned to the caller and the
            // activity closes.
            Toast.makeText(MedicineWarnAddActivity.this,
                    R.string.reminder_update_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MedicineWarnAddActivity.this,
                    MedicineWarnMainActivity.class);
            setResult(20);
            finish();
        } else {
            // On failure the server's msg is shown and the form stays open with its values.
            NormalUtil.showToast(mBaseActivity, json.getString("msg"));
        }
    }

    private void insertremindertime(Message msg) {
        // Ends the insert chain; the loading view is removed before the result is checked.
        dismissLoadingView();
        Bundle b = msg.getData();
        String result = b.get("result").toString();
        Log.i(TAG, result);
        JSONObject json = JSONObject.parseObject(result);
        if (json.getBooleanValue("success")) {
            SimpleDateFormat simple = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            try {
                String remindtimess = remindtimes.toString();
                String[] s = remindtimess.split(",");
                if (s == null || s.length <= 0) {
                    return;
                }
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                for (int i = 0; i < s.length; i++) {
                    Calendar dayc1 = Calendar.getInstance();
                    // Scheduling matches the update path: each time fires once on the chosen start
                    // day.
                    Date daystart = simple.parse(textview_begintime.getText()
                            .toString() + " " + s[i]);
                    dayc1.setTime(daystart);
                    Intent intent = new Intent(mBaseActivity,
                            CallAlarm.class);
                    // Clock_ids holds the id returned by InsertDrugRemind, stored by
                    // insertreminder.
                    int alarmId = Integer.parseInt(Clock_ids);
                    // Request code record id * 10 + index keeps one PendingIntent per reminder
                    // time, so later times don't overwrite earlier ones.
                    PendingIntent sender = PendingIntent.getBroadcast(mBaseActivity,
                            alarmId * 10 + i, intent, 0);
                    if (repeat != null && !"".equals(repeat)) {
                        int days = Integer.parseInt(repeat);
                        am.set(AlarmManager.RTC_WAKEUP, dayc1.getTimeInMillis(),
                                sender);
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, dayc1.getTimeInMillis(),
                                sender);
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Toast.makeText(MedicineWarnAddActivity.this,
                    R.string.survey_add_success, Toast.LENGTH_SHORT).show();
            // Result code 20 is returned to the caller before the activity closes.
            setResult(20);
            finish();
        } else {
            NormalUtil.showToast(mBaseActivity, json.getString("msg"));
        }
    }

    // 修改服药提醒成功后，更新提醒时间
    private void updatereminder(Message msg) {
        // Runs on the UpdateDrugRemind reply; on success it sends the time list as a second
        // request and leaves the loading view up for it.
        Bundle b = msg.getData();
        String result = b.get("result").toString();
        Log.i(TAG, result);
        JSONObject json = JSONObject.parseObject(result);
        if (json.getBooleanValue("success")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = new Date();
            String newtime = df.format(dt);
            // Clock_ids is set to rid here so updateremindertime keys the cancelled and new alarms
            // on the edited record.
            Clock_ids = rid;
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("taskid", rid);
            paramsMap.put("token",
                    GlobalManager.getToken(mBaseActivity));
            paramsMap.put("sn", getCurrentMember().getSN());
            paramsMap
                    .put("inputuser", et_family_person.getText().toString());
            paramsMap.put("lastmodifydate", newtime);
            paramsMap.put("delflag", "0");
            String remindtimess = remindtimes.toString();
            // Drops one trailing comma, e.g. "08:00,20:00," becomes "08:00,20:00".
            String end = remindtimess.substring(remindtimess.length() - 1);
            if (end.equals(",")) {
                remindtimess = remindtimess.substring(0,
                        remindtimess.length() - 1);
            }
            // The update request sends the list under remindtime, while the insert path uses
            // remindtimes.
            paramsMap.put("remindtime", remindtimess);
            dates = newtime;
            // Code 5 routes the reply to updateremindertime.
            new Thread(
                    new HttpForPlatformRunnable(Constants.HOST_BSOFT
                            + "UpdateDrugRemindTime", paramsMap, 5,
                            Constants.HTTP_GET, false)).start();
        } else {
            // On failure no second request follows, so the loading view is dismissed here.
            dismissLoadingView();
            NormalUtil.showToast(mBaseActivity, json.getString("msg"));
        }
    }

    // 新增服药提醒成功后；新增
    private void insertreminder(Message msg) {
        Bundle b = msg.getData();
        String result = b.get("result").toString();
        Log.i(TAG, result);
        JSONObject json = JSONObject.parseObject(result);
        if (json.getBooleanValue("success")) {
            // The reply's data array holds the new record's id in its first element; it becomes
            // Clock_ids and the taskid of the time request.
            List<MedWarngetid> medlists = JSON.parseArray(json.getString("data"), MedWarngetid.class);
            MedWarngetid ids = medlists.get(0);
            String id = ids.getId();
            Clock_ids = id;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = new Date();
            String newtime = df.format(dt);

            String remindtimess = remindtimes.toString();
            // Drops one trailing comma, e.g. "08:00,20:00," becomes "08:00,20:00"; the 08:00
            // fallback has none and passes unchanged.
            String end = remindtimess.substring(remindtimess.length() - 1);
            if (end.equals(",")) {
                remindtimess = remindtimess.substring(0,
                        remindtimess.length() - 1);
            }
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("taskid", id);
            paramsMap.put("token",
                    GlobalManager.getToken(mBaseActivity));
            paramsMap.put("sn", getCurrentMember().getSN());
            paramsMap
                    .put("inputuser", et_family_person.getText().toString());
            paramsMap.put("lastmodifydate", newtime);
            paramsMap.put("delflag", "0");
            paramsMap.put("inputdate", newtime);
            paramsMap.put("remindtimes", remindtimess);
            dates = newtime;
            // Code 4 routes the reply to insertremindertime, which sets the alarms.
            new Thread(
                    new HttpForPlatformRunnable(Constants.HOST_BSOFT
                            + "InsertDrugRemindTime", paramsMap, 4,
                            Constants.HTTP_GET, false)).start();
        } else {
            // On failure no second request follows, so the loading view is dismissed here and the
            // server's msg shown.
            dismissLoadingView();
            NormalUtil.showToast(mBaseActivity, json.getString("msg"));
        }
    }
}
