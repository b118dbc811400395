/*
 * Lets the user create a new medicine reminder or edit an existing one, then saves it to the
 * server in two chained requests. When the launching intent carries a JSON "data" extra, initData
 * fills the form from it, keeps the reminder id and swaps the confirm button for the update
 * button. The dose count and the HH:mm dose times live in MedicineWarnModel's static accessors,
 * which the dose-time dialog and both save buttons read. Saving sends the reminder record first
 * (code 2 for insert, 3 for update). Its callback in handleMessage then sends the comma-joined
 * times (code 4 or 5), and that last callback reports the result and opens
 * MedicineWarnMainActivity.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.yytx;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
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
import cn.solvelia.jkdl.dz.ui.adapter.MedicineWarnAddPersonAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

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

/*
 * 吃药提醒的添加或者修改
 */
public class MedicineWarnAddActivity extends BaseActivity {
    private static final String TAG = LogUtil.makeLogTag(MedicineWarnAddActivity.class);
    private Button btn_update_button;
	private Button btn_confirm;
	private Button btn_add;
	private AlertDialog.Builder builder = null;
	private LinearLayout layout;
	private TextView take_medicine_cycle;
	private TextView take_medicine_cs;
	private List<String> items;
	private MedicineWarnAddPersonAdapter adapter;
	/**
	 * Label last picked in the repeat dialog. The save step does not read this field; it reads the
	 * label back from take_medicine_cycle.
	 */
	private String temp_times = null;
	EditText et_family_person;
	private TextView textview_times;//重复。例如：每天
	private TextView textview_begintime;//开始提醒的时间
	private int times = 1;
	private EditText et_select_medicine;//药品名称
	private EditText et_survey_time;//持续天数
	private TextView tv;
	private Calendar c = Calendar.getInstance();
	private TextView tv_times; //设置服药时间
	private LinearLayout ll_time_start;
	LinearLayout ll_repeat;
	ArrayList<Map<String,String>> listItem;
	LinearLayout ll_times;
	/**
	 * Reminder switch sent to the server as "isremind": 1 when on, 0 when off. It is changed only
	 * together with isTurnOn, in initData and in the switch's click handler, so the two never
	 * disagree.
	 */
	private int isremind = 1;
	private boolean isTurnOn = true;
	/**
	 * Server id of the reminder being edited, read from the "data" extra. It stays null in add
	 * mode. The update path sends it as "id" for the record and as "taskid" for the request that
	 * updates the times.
	 */
	private String rid; 
	/**
	 * Dose times from the edit payload, cut to HH:mm and handed to MedicineWarnModel. Both save
	 * branches declare a local StringBuilder with the same name, which hides this field inside
	 * them.
	 */
	List<String> alltime = new ArrayList<String>();
	private ArrayAdapter<String> adapter1 = null;
	private List<String> names;
	/**
	 * Comma-joined HH:mm times collected when a save button is pressed and read later by the
	 * insert and update callbacks. It is a field so it survives until the async reply arrives. It
	 * is cleared at the start of each save before that press appends its times.
	 */
	StringBuilder remindtimes = new StringBuilder();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicinewarn_add);
		// initWidget must run before initData, because initData writes into the views that
		// initWidget looks up; in the other order those fields would still be null.
		initWidget();
		initData();
		
	}

	/**
	 * Edit mode: parses the "data" extra, whose "drugreminds" key holds the reminder and whose
	 * "drugremindtimes" key holds its list of times, and copies every value into the form and into
	 * MedicineWarnModel. Add mode ("add" equal to "newadd") only resets the shared model.
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent.getStringExtra("data")!= null){
			JSONObject dataobj = JSONObject.parseObject(intent.getStringExtra("data"));
			List<DrugRemindtime> timelist = JSONObject.parseArray(dataobj.getString("drugremindtimes"), DrugRemindtime.class);
			DrugRemind reminds = JSONObject.parseObject(dataobj.getString("drugreminds"), DrugRemind.class);
	        rid = reminds.getId().toString();
			et_family_person.setText(reminds.getInputuser());
			et_select_medicine.setText(reminds.getMedname());
			String repeatstring ;
			// Turns the stored repeat code into the label the save step maps back, e.g. "3" shows
			// "每3天" and saves as "3" again. Any code other than "2" to "7", "1" included, shows
			// "每天", which saves as "1".
			if(reminds.getRepeat().equalsIgnoreCase("2")){
				repeatstring = "每2天";
			}else if(reminds.getRepeat().equalsIgnoreCase("3")){
				repeatstring = "每3天";
			}else if(reminds.getRepeat().equalsIgnoreCase("4")){
				repeatstring = "每4天";
			}else if(reminds.getRepeat().equalsIgnoreCase("5")){
				repeatstring = "每5天";
			}else if(reminds.getRepeat().equalsIgnoreCase("6")){
				repeatstring = "每6天";
			}else if(reminds.getRepeat().equalsIgnoreCase("7")){
				repeatstring = "每7天";
			}else{
				repeatstring = "每天";
			}
			textview_times.setText(repeatstring);//重复
			take_medicine_cycle.setText(repeatstring);
			take_medicine_cs.setText(reminds.getTimes().toString()+"次");
			Date date = reminds.getBegindate();
			// Begin date is shown with the same yyyy-MM-dd pattern that the save step parses.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String begintime = format.format(date);
			textview_begintime.setText(begintime);//开始日期
			et_survey_time.setText(reminds.getDays().toString());
			// Only "1" turns the switch on; any other stored value shows it off and sends 0 on the
			// next save.
			if(reminds.getIsremind().equalsIgnoreCase("1")){
				isTurnOn = true;
				tv.setText(getResources().getString(R.string.turn_on));
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_background));
				isremind = 1;
			}else{
				isTurnOn = false;
				tv.setText(getResources().getString(R.string.turn_off));
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_background));
				isremind = 0;
			}
			tv_times.setText(reminds.getTimes().toString());
			// The dose count and times go into the shared model so the dose-time dialog opens with
			// them and the update button can read them.
			MedicineWarnModel.setTimes(reminds.getTimes());
			Log.i("size", timelist.size()+"");
			for (int i = 0; i <timelist.size(); i++) {
				// Keeps the first five characters of each stored time, e.g. "08:00:00" becomes
				// "08:00"; every entry needs at least five characters.
				Log.i("time", timelist.get(i).getRemindtime().substring(0, 5));
				alltime.add(timelist.get(i).getRemindtime().substring(0, 5).toString());
			}
			MedicineWarnModel.setAlltime(alltime);
			// Only the update button is reachable in edit mode, so the update path always runs
			// with rid set.
			btn_update_button.setVisibility(View.VISIBLE);
			btn_confirm.setVisibility(View.GONE);
		}
		// A new reminder clears the times and count left in the shared model by an earlier edit,
		// so confirm falls back to a single "08:00" and the dialog starts at one dose.
		if (intent.getStringExtra("add")!= null && intent.getStringExtra("add").equalsIgnoreCase("newadd")) {
			MedicineWarnModel.setAlltime(null);
			MedicineWarnModel.setTimes(1);
		}
	}

	/**
	 * Looks up the views, wires the click handlers and fills the defaults used in add mode.
	 * initData may later overwrite these defaults.
	 */
	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		et_family_person = (EditText) findViewById(R.id.et_family_person);
		layout = (LinearLayout)LayoutInflater.from(MedicineWarnAddActivity.this).inflate(R.layout.activity_medicinewarn_add_person, null);
		v = findViewById(R.id.ll_repeat);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_app);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.ll_times);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_confirm);
		v.setOnClickListener(mOnClickListener);
		btn_update_button = (Button) findViewById(R.id.btn_update_button);
		btn_update_button.setOnClickListener(mOnClickListener);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv = (TextView) findViewById(R.id.turn_on_off_btn);
		// Flips between on and off, keeping isTurnOn, the label, the background and isremind in
		// step.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isTurnOn){
					isTurnOn = false;
					tv.setText(getResources().getString(R.string.turn_off));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_background));
					isremind = 0;
				}else{
					isTurnOn = true;
					tv.setText(getResources().getString(R.string.turn_on));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_background));
					isremind = 1;
				}
				  
			}
		});
		tv_times = (TextView) findViewById(R.id.tv_times);
		take_medicine_cycle = (TextView) findViewById(R.id.take_medicine_cycle);
		textview_times = (TextView) findViewById(R.id.textview_times);
		textview_begintime = (TextView) findViewById(R.id.textview_begintime);
		take_medicine_cs = (TextView) findViewById(R.id.take_medicine_cs);
		// The person field defaults to the current member's real name; in edit mode initData
		// replaces it with the stored inputuser.
		et_family_person.setText(getCurrentMember().getRealName());
		et_select_medicine = (EditText) findViewById(R.id.et_select_medicine);
		et_survey_time = (EditText) findViewById(R.id.et_survey_time);
		// Begin date defaults to today in yyyy-MM-dd.
		Date currentTime = new Date();
	    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    String begintime = format.format(currentTime);
	    textview_begintime.setText(begintime);//时间是当前的时间
	    // cd is fixed to today, so the date picker always opens on today rather than on the date
	    // already chosen.
	    Calendar cd = Calendar.getInstance();   
        cd.setTime(currentTime);
		ll_time_start = (LinearLayout) findViewById(R.id.ll_time_start);
		ll_time_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(MedicineWarnAddActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month;
						String day;
						if(monthOfYear<=9){
							int num = monthOfYear + 1;
							month = "0" + num;
						}else{
							month = String.valueOf(monthOfYear + 1);
						}
						if(dayOfMonth<=9){
							day = "0" + dayOfMonth;
						}else{
							day = String.valueOf(dayOfMonth);
						}
						// monthOfYear is zero-based, hence the +1. The label is written without
						// zero padding, e.g. month index 2 and day 5 give year-3-5. Saving parses
						// it with yyyy-MM-dd, and SimpleDateFormat accepts one-digit month and day
						// fields there.
						textview_begintime.setText(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth);
						if(month.length() == 1){
							month = "0"+month;
						}
						if(day.length() == 1){
							day = "0"+day;
						}
					}
				}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DATE)).show();
			}
		});
	}
	/**
	 * Routes clicks from the back button, the device button, the repeat row, the dose-time row and
	 * the two save buttons. The two save branches validate the same way and build nearly the same
	 * parameters. Update also sends "id" and uses code 3, while confirm uses code 2.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.btn_app://健康设备事件
					btnAppClick(mBaseActivity);
					break;
				case R.id.ll_repeat://重复的周期
					// Single-choice list from R.array.arr_times with the first item preselected.
					// The chosen label goes into both repeat views. Saving maps it back to a code,
					// so only labels spelled exactly "每2天" to "每7天" give 2 to 7; anything else
					// gives "1".
					builder = new AlertDialog.Builder(MedicineWarnAddActivity.this);
					final String[] items3 = getResources().getStringArray(R.array.arr_times);
					builder.setSingleChoiceItems(items3, 0 ,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							temp_times= getResources().getStringArray(R.array.arr_times)[which];
							take_medicine_cycle.setText(temp_times);//重复的天数
							textview_times.setText(temp_times);
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;
				case R.id.ll_times://具体的服药时间
					// Dose-time dialog. It is preloaded with the shared count, and with the shared
					// times when a list exists, which is not the case right after a "newadd"
					// reset.
					CustomDialog.Builder builder2 = new CustomDialog.Builder(MedicineWarnAddActivity.this);
					builder2.setTimes(MedicineWarnModel.getTimes());
					if(MedicineWarnModel.getAlltime() != null){
						builder2.setAlltimes(MedicineWarnModel.getAlltime());
					}
					builder2.setTitle("设置服药次数");
					builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								// The confirm button reads the count back from the shared model
								// after the dialog closes, e.g. 3 shows "3次" in both count views.
								tv_times.setText(MedicineWarnModel.getTimes()+"次");
								take_medicine_cs.setText(MedicineWarnModel.getTimes()+"次");
								Log.i("times2",String.valueOf(MedicineWarnModel.getTimes()));
								dialog.dismiss();
						}
					});
					builder2.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder2.create().show();
					break;
				case R.id.btn_update_button:
					// The checks run in order and stop at the first failure, which shows a toast
					// and sends nothing: person, medicine name, day count, then day range.
					if (et_family_person.getText().toString() == null || "".equals(et_family_person.getText().toString())) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.medicinetake_personname_notnull, Toast.LENGTH_SHORT).show();
					} else if (et_select_medicine.getText().toString() ==null || "".equals(et_select_medicine.getText().toString())) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.medicine_name_notnull, Toast.LENGTH_SHORT).show();
					} else if (et_survey_time.getText().toString() ==null || "".equals(et_survey_time.getText().toString())) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.reminder_days_notnull, Toast.LENGTH_SHORT).show();
					}else if (Double.parseDouble(et_survey_time.getText().toString())>365 ||  Double.parseDouble(et_survey_time.getText().toString())<0 ) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.reminder_max_days, Toast.LENGTH_SHORT).show();
					}else {
						StringBuilder alltime = new StringBuilder();
						// The shared remindtimes buffer is cleared before this press appends, so
						// times from an earlier failed save are not sent twice.
						remindtimes.setLength(0);
							// Unlike confirm, this loop has no null check; it relies on initData
							// having stored the time list in edit mode.
							for (int i = 0; i < MedicineWarnModel.getAlltime().size(); i++) {
								alltime.append(MedicineWarnModel.getAlltime().get(i)+",");
								// Each time gets a trailing comma, e.g. "08:00" and "12:30" give
								// "08:00,12:30,"; the reply handler trims the last comma.
								remindtimes.append(MedicineWarnModel.getAlltime().get(i)+",");
							}
						showLoadingView();
						//获取日期
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date date = null;
						try {
							date = sdf.parse(textview_begintime.getText().toString());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
						Date currentTime = new Date();//获取当前时间
						String lastmodifydate = df.format(currentTime);//最后修改时间
						// The parsed date has no time part, so begindate is sent as the chosen day
						// at 00:00:00.
						String begintime = df.format(date);
						Date begin = DateUtil.getDate(DateUtil.dateFormate(date, "yyyy-MM-dd HH:mm:ss"));
						// The end date is derived from the begin date and the entered day count
						// through DateUtil.rollDate.
						Date enddate1 = DateUtil.rollDate(begin, 5,Integer.parseInt(et_survey_time.getText().toString()));
						String enddate = df.format(enddate1);
						showLoadingView();
							Map<String, String> parameters = new HashMap<String, String>();
							parameters.put("id", rid );
							parameters.put("token", GlobalManager.getToken(mBaseActivity));
							parameters.put("sn", getCurrentMember().getSN());
							parameters.put("medname", et_select_medicine.getText().toString());
							// Frequency joins the repeat label and the dose label, e.g. "每2天" and
							// "3次" give "每2天3次".
							parameters.put("frequency", take_medicine_cycle.getText().toString()+take_medicine_cs.getText().toString());
							String repeat;
							if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每2天")){
								repeat = "2";
							}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每3天")){
								repeat = "3";
							}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每4天")){
								repeat = "4";
							}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每5天")){
								repeat = "5";
							}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每6天")){
								repeat = "6";
							}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每7天")){
								repeat = "7";
							}else{
								repeat = "1";
							}
							parameters.put("repeat", repeat);
							parameters.put("times", String.valueOf(MedicineWarnModel.getTimes()));
							parameters.put("begindate", begintime);
							parameters.put("days", et_survey_time.getText().toString());
							parameters.put("isremind", String.valueOf(isremind));
							parameters.put("inputuser", et_family_person.getText().toString());
							parameters.put("lastmodifydate", lastmodifydate);
							parameters.put("enddate", enddate);
							parameters.put("delflag", "0");
							parameters.put("inputdate", lastmodifydate);
						// Code 3 is the one handleMessage routes to updatereminder, which then
						// sends the times.
						new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT +"UpdateDrugRemind", parameters, 3, Constants.HTTP_GET, false)).start();
					}
					break;
					
				case R.id.btn_confirm:
					if (et_family_person.getText().toString() == null || "".equals(et_family_person.getText().toString())) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.medicinetake_personname_notnull, Toast.LENGTH_SHORT).show();
					} else if (et_select_medicine.getText().toString() ==null || "".equals(et_select_medicine.getText().toString())) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.medicine_name_notnull, Toast.LENGTH_SHORT).show();
					} else if (et_survey_time.getText().toString() ==null || "".equals(et_survey_time.getText().toString())) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.reminder_days_notnull, Toast.LENGTH_SHORT).show();
					}else if (Double.parseDouble(et_survey_time.getText().toString())>365 ||  Double.parseDouble(et_survey_time.getText().toString())<0 ) {
						 Toast.makeText(MedicineWarnAddActivity.this, R.string.reminder_max_days, Toast.LENGTH_SHORT).show();
					}else {
						// Add mode has no stored times until the dose dialog has been used, so a
						// single "08:00" is sent then, without a trailing comma.
						StringBuilder alltime = new StringBuilder();//判断当首次进入添加吃药提醒是没有存储时间的，给一个默认值
						remindtimes.setLength(0);
						if(MedicineWarnModel.getAlltime()!=null){
							for (int i = 0; i < MedicineWarnModel.getAlltime().size(); i++) {
								alltime.append(MedicineWarnModel.getAlltime().get(i)+",");
								 remindtimes.append(MedicineWarnModel.getAlltime().get(i)+",");
							}
						}else{
								alltime.append("08:00");
								remindtimes.append("08:00");
						}
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date date = null;
						try {
							date = sdf.parse(textview_begintime.getText().toString());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
						Date currentTime = new Date(); 
						String lastmodifydate = df.format(currentTime);
						String begintime = df.format(date);
						Date begin = DateUtil.getDate(DateUtil.dateFormate(date, "yyyy-MM-dd HH:mm:ss"));
						Date enddate1 = DateUtil.rollDate(begin, 5,Integer.parseInt(et_survey_time.getText().toString()));
						String enddate = df.format(enddate1);
						showLoadingView();
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("token", GlobalManager.getToken(mBaseActivity));
						parameters.put("sn", getCurrentMember().getSN());
						parameters.put("medname", et_select_medicine.getText().toString());
						parameters.put("frequency", take_medicine_cycle.getText().toString()+take_medicine_cs.getText().toString());//频次
						String repeat;
						if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每2天")){
							repeat = "2";
						}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每3天")){
							repeat = "3";
						}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每4天")){
							repeat = "4";
						}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每5天")){
							repeat = "5";
						}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每6天")){
							repeat = "6";
						}else if(take_medicine_cycle.getText().toString().equalsIgnoreCase("每7天")){
							repeat = "7";
						}else{
							repeat = "1";
						}
						parameters.put("repeat", repeat);//重复
						parameters.put("times", String.valueOf(MedicineWarnModel.getTimes()));
						parameters.put("begindate", begintime);//开始时间
						parameters.put("days", et_survey_time.getText().toString());//持续天数
						parameters.put("isremind", String.valueOf(isremind));//是否提醒
						parameters.put("inputuser", et_family_person.getText().toString());
						parameters.put("lastmodifydate", lastmodifydate);
						parameters.put("enddate", enddate);//结束时间
						parameters.put("delflag", "0");
						parameters.put("inputdate", lastmodifydate);//添加时间
						// Code 2 is the one handleMessage routes to insertreminder, which needs
						// the new id from this reply before it can send the times.
						new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT +"InsertDrugRemind", parameters, 2, Constants.HTTP_GET, false)).start();
					}
				break;
			}
		}
	};
	
	/**
	 * Dispatches each server reply by code: 2 and 3 are replies to saving the reminder record, and
	 * 4 and 5 are replies to saving its times. Each handler reads the reply text from the "result"
	 * key of the message's data bundle.
	 */
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 2://添加吃药提醒,返回的id传到添加时间
			insertreminder(msg);
			break;
		case 3://修改吃药提醒
			updatereminder(msg);
			break;
		case 4://添加多个时间
			insertremindertime(msg);
			break;
		case 5://修改多个时间
			updateremindertime(msg);
			break;
		}
	};
	

	/**
	 * Last step of the edit chain: reads the reply to the times update and on success confirms and
	 * opens the reminder list.
	 */
	private void updateremindertime(Message msg) {
		// The final step of the chain hides the loading view. Codes 2 and 3 leave it showing on
		// success because another request follows.
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		 // On success the list screen is started, but this activity is not finished here; on
		 // failure the server's "msg" text is shown.
		 if(json.getBooleanValue("success")){
        	 Toast.makeText(MedicineWarnAddActivity.this, R.string.reminder_update_success, Toast.LENGTH_SHORT).show();
        	 Intent intent = new Intent(MedicineWarnAddActivity.this,MedicineWarnMainActivity.class);
			 startActivity(intent);
         } else{
        	 NormalUtil.showToast(mBaseActivity,json.getString("msg"));
         } 
	}

	/**
	 * Last step of the add chain: reads the reply to the times insert and on success confirms and
	 * opens the reminder list.
	 */
	private void insertremindertime(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		 if(json.getBooleanValue("success")){
        	 Toast.makeText(MedicineWarnAddActivity.this, R.string.survey_add_success, Toast.LENGTH_SHORT).show();
        	 Intent intent = new Intent(MedicineWarnAddActivity.this,MedicineWarnMainActivity.class);
			 startActivity(intent);
         } else{
        	 NormalUtil.showToast(mBaseActivity,json.getString("msg"));
         } 
	}   


	/**
	 * Second step of the edit chain. When the record update succeeds, it sends the times under the
	 * same rid as "taskid". On failure it hides the loading view and stops.
	 */
	private void updatereminder(Message msg) {
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		 if(json.getBooleanValue("success")){
		        	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		 			Date currentTime = new Date(); 
		 			String lastmodifydate = df.format(currentTime);
		 			Map<String, String> parameters = new HashMap<String, String>();
		 			parameters.put("taskid", rid);
		 			parameters.put("token", GlobalManager.getToken(mBaseActivity));
					parameters.put("sn", getCurrentMember().getSN());
					parameters.put("inputuser", et_family_person.getText().toString());
					parameters.put("lastmodifydate", lastmodifydate);
					parameters.put("delflag", "0");
					String remindtimess = remindtimes.toString();
				     // remindtimes must hold at least one character here. A trailing comma is
				     // dropped, e.g. "08:00,12:30," becomes "08:00,12:30".
				     if(remindtimess.substring(remindtimess.length()-1).equals(",")){
				    	 remindtimess = remindtimess.substring(0,remindtimess.length()-1);
				     }
		 			// The update request sends the times under "remindtime", while the insert
		 			// request uses "remindtimes".
		 			parameters.put("remindtime", remindtimess);
		 			new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT +"UpdateDrugRemindTime", parameters, 5, Constants.HTTP_GET, false)).start();
         } else{
        	 dismissLoadingView();
        	 NormalUtil.showToast(mBaseActivity,json.getString("msg"));
         } 
	}
	
	/**
	 * Second step of the add chain. When the record insert succeeds, the id of the first element
	 * of the reply's "data" array becomes the taskid for inserting the times. On failure it hides
	 * the loading view and stops.
	 */
	private void insertreminder(Message msg) {
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		 if(json.getBooleanValue("success")){
			 	String result1 = json.getString("data");
			 	List<MedWarngetid> dataobj = JSON.parseArray(result1, MedWarngetid.class);
		        String taskid = dataobj.get(0).getId();
		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
				Date currentTime = new Date(); 
				String lastmodifydate = df.format(currentTime);
				 String remindtimess = remindtimes.toString();
			     // The default "08:00" has no trailing comma and passes through unchanged; a
			     // looped list such as "08:00,12:30," loses its last comma.
			     if(remindtimess.substring(remindtimess.length()-1).equals(",")){
			    	 remindtimess = remindtimess.substring(0,remindtimess.length()-1);
			     }
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("taskid", taskid);
				parameters.put("token", GlobalManager.getToken(mBaseActivity));
				parameters.put("sn", getCurrentMember().getSN());
				parameters.put("inputuser", et_family_person.getText().toString());
				parameters.put("lastmodifydate", lastmodifydate);
				parameters.put("delflag", "0");
				parameters.put("inputdate", lastmodifydate);
				parameters.put("remindtimes", remindtimess);
				new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT +"InsertDrugRemindTime", parameters, 4, Constants.HTTP_GET, false)).start();
         } else{
        	 // The chain stops here, so this is the only place the loading view shown by confirm
        	 // is hidden on failure.
        	 dismissLoadingView();
        	 NormalUtil.showToast(mBaseActivity,json.getString("msg"));
         } 
	}        
}
