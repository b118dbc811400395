/*
 * Shows the current member's medication reminders and lets the user open, add or delete them. Each
 * server call runs on a new thread through HttpForPlatformRunnable with a numeric tag, and
 * handleMessage sends the reply to the handler for that tag. Tapping a row fetches that reminder's
 * dose times (tag 2) and opens the editor with both. Deleting is a chain: DeleteDrugRemind (tag
 * 3), then DeleteDrugRemindTime (tag 4), then the alarms are cancelled and the row is removed.
 * currentPosition and taskid carry the target row from the confirm dialog to those two replies.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.DrugRemind;
import cn.solvelia.jkdl.dz.model.DrugRemindtime;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineWarnMainActivity extends BaseActivity{
	private RelativeLayout sms_rl_empty;
	private ListView lv_medicine_warn;
	private List<DrugRemind> drugreminds;//提醒列表
	private List<DrugRemindtime> drugremindtimes;
	private DrugRemind drugremind;
	private MedicineWarnMainAdapter medicinewarnmainadapter;
	/**
	 * Set by a row's delete button before the dialog opens, and read when the tag 4 reply removes
	 * the row; it stays -1 until a delete has been started.
	 */
	private int currentPosition=-1;//要删除数据的当前位置
	/**
	 * Id of the reminder being deleted, set when the user confirms. It is sent to
	 * DeleteDrugRemindTime and is also the base for the alarm request codes cancelled afterwards.
	 */
	private String taskid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicinewarn_main);
		initWidget();
		initData();
	}
	/**
	 * Queries drug_remind for rows whose sn is the member's SN and whose delflag is 0; the reply
	 * comes back with tag 1 and is handled by addFamily.
	 */
	private void initData() {
		showLoadingView();
		String parma1="{\"Column\":\"sn\",\"Value\":\""+getCurrentMember().getSN()+"\",\"Type\":\"str\",\"Sign\":\"=\"}";
		String parma2="{\"Column\":\"delflag\",\"Value\":\"0\",\"Type\":\"str\",\"Sign\":\"=\"}";
		List<String> maps= new ArrayList<String>();
		maps.add(parma1);
		maps.add(parma2);
		Map<String, String> map=new HashMap<String, String>();
		map.put("TableName", "drug_remind");
		// CONVERT style 20 gives yyyy-mm-dd hh:mi:ss, and varchar(10) cuts it to the date only, so
		// begindate and enddate arrive as text such as 2020-01-31.
		map.put("SelectColumns", "id,days,delflag,frequency,inputuser,isremind,medname,repeat,sn,times,CONVERT(varchar(10), begindate, 20) as begindate,CONVERT(varchar(10), enddate,20) as enddate");
		// ArrayList.toString wraps the elements in brackets and joins them with ", ", so the two
		// clause strings become a JSON array text.
		map.put("WhereColumns", maps.toString());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT+ "QueryTable", map, 1, Constants.HTTP_POST, false)).start();
	}
	private void initWidget() {
		View v=null;
		v=findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		v=findViewById(R.id.btn_add);
		v.setOnClickListener(mOnClickListener);
		
		sms_rl_empty=(RelativeLayout)findViewById(R.id.sms_rl_empty);
		lv_medicine_warn=(ListView)findViewById(R.id.lv_medicine_warn);
		lv_medicine_warn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				showLoadingView();
				//查询所选提醒的提醒时间
				drugremind=drugreminds.get(position);
				String parma1="{\"Column\":\"taskid\",\"Value\":\""+drugreminds.get(position).getId().toString()+"\",\"Type\":\"str\",\"Sign\":\"=\"}";
				String parma2="{\"Column\":\"delflag\",\"Value\":\"0\",\"Type\":\"str\",\"Sign\":\"=\"}";
				List<String> maps= new ArrayList<String>();
				maps.add(parma1);
				maps.add(parma2);
				Map<String, String> map=new HashMap<String, String>();
				map.put("TableName", "drug_remindtime");
				map.put("SelectColumns", "id,taskid,delflag,sn,remindtime,inputuser");
				map.put("WhereColumns", maps.toString());
				// Tag 2 sends the reply to getremindertime; the reminder's id is used as the
				// taskid filter on drug_remindtime.
				new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT+ "QueryTable", map, 2, Constants.HTTP_POST, false)).start();
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_add:
				Intent intent=new Intent(MedicineWarnMainActivity.this, MedicineWarnAddActivity.class);
				intent.putExtra("add", "newadd");
				// onActivityResult ignores this request code and reloads only when the result code
				// is 20.
				startActivityForResult(intent, 100);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			addFamily(msg);
			break;
		case 2:
			getremindertime(msg);
			break;
		case 3:
			deletereminder(msg);
			break;
		case 4:
			deleteremindertime(msg);
			break;
		default:
			break;
		}
	}
	/**
	 * Last step of a delete, reached only after DeleteDrugRemind succeeded. It hides the loading
	 * view that the confirm dialog showed.
	 */
	private void deleteremindertime(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			//在这里取消闹钟
			Intent deleteclock = new Intent(mBaseActivity, CallAlarm.class); //创建Intent对象，CallAlarm为闹钟广播接收者
			// If taskid is null or empty, the base stays 0, so codes 0 to 9 are cancelled.
			int as=0;
			if (taskid!=null&&!"".equals(taskid)) {
				as=Integer.parseInt(taskid);
			}
			//闹钟编号为 id*10+第几次服药时间
			AlarmManager am;
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Cancels request codes as*10 through as*10+9; for example, taskid 37 cancels 370 to
			// 379. A PendingIntent matches only when its intent and request code equal the ones
			// used when the alarm was set.
			for (int i = 0; i < 10; i++) {
				am.cancel(PendingIntent.getBroadcast(mBaseActivity, as * 10 + i, deleteclock, 0));
			}
			// drugreminds is the same list object the adapter holds, so removing the row here and
			// notifying the adapter updates the screen.
			drugreminds.remove(currentPosition);
			medicinewarnmainadapter.notifyDataSetChanged();
			sms_rl_empty.setVisibility(drugreminds.size()==0?View.VISIBLE:View.INVISIBLE);
		} else {
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}
	}
	/**
	 * First step of a delete. On success the loading view stays up and the time rows are deleted
	 * with tag 4. On failure the chain stops here, the loading view is hidden and the server
	 * message is shown.
	 */
	private void deletereminder(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("taskid", taskid);
			map.put("token", GlobalManager.getToken(mBaseActivity));
			new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT+ "DeleteDrugRemindTime", map, 4, Constants.HTTP_GET, false)).start();
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}
	}
	/**
	 * Sends the times and the tapped reminder to the editor as one JSON string under "data". The
	 * key "drugreminds" holds a single object, not a list.
	 */
	private void getremindertime(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			// parseArray turns the "data" text into DrugRemindtime objects.
			drugremindtimes=JSONObject.parseArray(json.getString("data"), DrugRemindtime.class);
			Intent intent=new Intent(this, MedicineWarnAddActivity.class);
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("drugremindtimes", drugremindtimes);
			jsonObject.put("drugreminds", drugremind);
			intent.putExtra("data", jsonObject.toJSONString());
			// Uses the same request code as the add button, so a result code of 20 from either
			// path reloads the list.
			startActivityForResult(intent, 100);
		}else {
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}
	}
	/**
	 * Builds a new adapter on each load, so the adapter and drugreminds share one list until the
	 * next load.
	 */
	private void addFamily(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			drugreminds=JSONObject.parseArray(json.getString("data"), DrugRemind.class);
			// An empty or missing list means no reminders are left, so every alarm slot is
			// cleared.
			if (drugreminds==null||drugreminds.size()==0) {
				deleteclock();
			}
			// Swaps null for an empty list so getCount and the empty-view check never read a null
			// list.
			if (drugreminds==null) {
				drugreminds=new ArrayList<DrugRemind>();
			}
			medicinewarnmainadapter=new MedicineWarnMainAdapter(this, drugreminds);
			lv_medicine_warn.setAdapter(medicinewarnmainadapter);
			sms_rl_empty.setVisibility(drugreminds.size()==0?View.VISIBLE:View.INVISIBLE);
		}else {
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}
	}
	/**
	 * Cancels request codes 0 to 1999. Under the id*10 plus dose-number scheme this covers ids 0
	 * to 199; for example, id 199 with dose 9 is code 1999.
	 */
	private void deleteclock() {
		//当服药提醒数量为0时，清除所有的定时器
		for (int i = 0; i < 2000; i++) {
			Intent deleteclock = new Intent(mBaseActivity, CallAlarm.class); //创建Intent对象，CallAlarm为闹钟广播接收者
			PendingIntent sender = PendingIntent.getBroadcast(mBaseActivity, i, deleteclock, 0);
			//数字ID互相区分，不影响PendingIntent
			AlarmManager am;
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);
		}
	}
	class MedicineWarnMainAdapter extends BaseAdapter {

		public List<DrugRemind> list;
		LayoutInflater inflater;
		Context context;

		public MedicineWarnMainAdapter(Context context,
				List<DrugRemind> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_medicinewarn_main_list, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_reminder_personname = (TextView) convertView.findViewById(R.id.tv_reminder_personname);
				viewHolder.tv_reminder_medicine = (TextView) convertView.findViewById(R.id.tv_reminder_medicine);
				viewHolder.tv_reminder_frequency = (TextView) convertView.findViewById(R.id.tv_reminder_frequency);
				viewHolder.btn_reminder_delete = (TextView) convertView.findViewById(R.id.btn_reminder_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_reminder_personname.setText(list.get(position).getInputuser());
			viewHolder.tv_reminder_medicine.setText(list.get(position).getMedname());
			viewHolder.tv_reminder_frequency.setText(list.get(position).getFrequency());
			// A new listener is attached on every bind, so a recycled row view always deletes the
			// position it now shows.
			viewHolder.btn_reminder_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					currentPosition = position;
					new AlertDialog.Builder(MedicineWarnMainActivity.this)
							.setMessage(R.string.reminder_delete_sure)
							.setTitle(R.string.prompt)
							.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showLoadingView();
									Map<String, String> map=new HashMap<String, String>();
									map.put("id", list.get(position).getId().toString());
									// Both the request and taskid read the row again when the user
									// confirms, using the position captured for this row.
									taskid=list.get(position).getId().toString();
									map.put("token", GlobalManager.getToken(mBaseActivity));
									new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT+ "DeleteDrugRemind", map, 3, Constants.HTTP_GET, false)).start();
								}
							}).setNegativeButton(R.string.cancel, null).create().show();
				}
			});
			return convertView;
		}
		/**
		 * A non-empty list replaces the adapter's list reference. An empty or null argument clears
		 * the current list in place, which is also drugreminds when addFamily set it.
		 */
		public void refresh(List<DrugRemind> l) {
			if (l != null && l.size() > 0) {
				this.list = l;
			} else {
				this.list.clear();
			}
			notifyDataSetChanged();
		}

		public void add(DrugRemind doc) {
			this.list.add(doc);
			notifyDataSetChanged();
		}

		public void add(List<DrugRemind> docs) {
			this.list.addAll(docs);
			notifyDataSetChanged();
		}

		public class ViewHolder {
			TextView tv_reminder_personname,tv_reminder_medicine,tv_reminder_frequency;
			TextView btn_reminder_delete;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 triggers a reload; any other result leaves the list as it is.
		if (20==resultCode) {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
