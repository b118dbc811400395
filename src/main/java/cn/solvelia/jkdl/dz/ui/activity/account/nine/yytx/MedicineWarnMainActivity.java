/*
 * Shows the current member's drug reminders, opens the add/edit screen with a tapped reminder's
 * times, and deletes a reminder after confirmation. Each request runs on a new thread through
 * HttpForPlatformRunnable, and its numeric argument matches the case that handleMessage dispatches
 * on: 1 for the list, 2 for the times, 3 and 4 for the two delete steps. Deleting is a chain: a
 * successful step 3 starts step 4 with the saved taskid, and only a successful step 4 removes the
 * row at currentPosition. The adapter holds the same list object as drugreminds, so removing from
 * that list and notifying the adapter updates the screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.yytx;

import android.app.AlertDialog;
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
import android.widget.Button;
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
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineWarnMainActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(MedicineWarnMainActivity.class);
	
	private ListView lv_medicine_warn;
	private Button btn_add;
	private MedicineWarnMainAdapter medicinewarnmainadapter;
	/**
	 * Null until the first successful list load, then shared with the adapter.
	 */
	private List<DrugRemind> drugreminds;
	private List<DrugRemindtime> drugremindtimes;
	/**
	 * The reminder that was last tapped; getremindertime sends it to the edit screen along with
	 * its times.
	 */
	private DrugRemind drugremind;
	private RelativeLayout sms_rl_empty;
	/**
	 * Stays -1 until a row's delete button is tapped, then holds that row's position so step 4 can
	 * remove it.
	 */
	private int currentPosition = -1;
	/**
	 * Id of the reminder being deleted, saved by the confirm dialog and reused by deletereminder
	 * to delete its times.
	 */
	private String taskid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicinewarn_main);
		initWidget();
		initData();
	}

	private void initData() {
		showLoadingView();
		// Filters are JSON objects built by string concatenation: rows whose sn equals the
		// member's SN and whose delflag equals "0".
		String parma1 = "{\"Column\":\"sn\",\"Value\":\"" + this.getCurrentMember().getSN() +"\",\"Type\":\"str\",\"Sign\":\"=\"}";
		String parma2 = "{\"Column\":\"delflag\",\"Value\":\"" + "0" +"\",\"Type\":\"str\",\"Sign\":\"=\"}";
		List<String> maps = new ArrayList<String>();
		maps.add(parma1);
		maps.add(parma2);
		Map<String, String> map = new HashMap<String, String>();
		map.put("TableName", "drug_remind");
		// CONVERT style 20 gives "yyyy-mm-dd hh:mi:ss", and varchar(10) cuts that to the date
		// part, e.g. "2020-03-05".
		map.put("SelectColumns", "id,days,delflag,frequency,inputuser,isremind,medname,repeat,sn,times,CONVERT(varchar(10), begindate, 20) as begindate,CONVERT(varchar(10), enddate,20) as enddate");
		// ArrayList.toString joins the elements as "[a, b]", and since each element is a JSON
		// object the result reads as a JSON array.
		map.put("WhereColumns", maps.toString());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "QueryTable", map, 1, Constants.HTTP_POST, false)).start();
		
	}

	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_add);
		v.setOnClickListener(mOnClickListener);
		sms_rl_empty = (RelativeLayout) findViewById(R.id.sms_rl_empty);
		lv_medicine_warn = (ListView) findViewById(R.id.lv_medicine_warn);
		lv_medicine_warn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				showLoadingView();
				// Saved before the request because getremindertime reads it when the times come
				// back.
				drugremind = drugreminds.get(position);
				String parma1 = "{\"Column\":\"taskid\",\"Value\":\"" + drugreminds.get(position).getId().toString() +"\",\"Type\":\"str\",\"Sign\":\"=\"}";
				String parma2 = "{\"Column\":\"delflag\",\"Value\":\"" + "0" +"\",\"Type\":\"str\",\"Sign\":\"=\"}";
				List<String> maps = new ArrayList<String>();
				maps.add(parma1);
				maps.add(parma2);
				Map<String, String> map = new HashMap<String, String>();
				map.put("TableName", "drug_remindtime");
				map.put("SelectColumns", "id,taskid,delflag,sn,remindtime,inputuser");
				map.put("WhereColumns", maps.toString());
				new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "QueryTable", map, 2, Constants.HTTP_POST, false)).start();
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
				Intent intent = new Intent(MedicineWarnMainActivity.this, MedicineWarnAddActivity.class);
				// Marks the add path; the edit path passes a "data" extra instead.
				intent.putExtra("add", "newadd");
				startActivity(intent);
				break;
				
			default:
				break;
			}

		}
	};
	
	
	@Override
	public void handleMessage(Message msg) {
		// Message codes without a case are ignored.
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
		}
	}
	
	/**
	 * Last step of a delete. The loading view shown by the confirm dialog stays up through step 3,
	 * so it is hidden only here.
	 */
	private void deleteremindertime(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		boolean success = json.getBooleanValue("success");
		if (success) {
			drugreminds.remove(currentPosition);
			medicinewarnmainadapter.notifyDataSetChanged();
			// INVISIBLE hides the empty-state view but keeps its layout space.
			sms_rl_empty.setVisibility(drugreminds.isEmpty() ? View.VISIBLE : View.INVISIBLE);
		} else {
			String error = json.getString("msg");
			NormalUtil.showToast(mBaseActivity, error);
		}
	}

	/**
	 * On success the loading view stays up and the times are deleted by taskid with code 4; on
	 * failure the chain stops and the server's msg is shown.
	 */
	private void deletereminder(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		boolean success = json.getBooleanValue("success");
		if (success) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("taskid", taskid);
			map.put("token", GlobalManager.getToken(mBaseActivity));
			new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "DeleteDrugRemindTime", map, 4, Constants.HTTP_GET, false)).start();
		} else {
			dismissLoadingView();
			String error = json.getString("msg");
			NormalUtil.showToast(mBaseActivity, error);
		}
	}

	private void getremindertime(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		boolean success = json.getBooleanValue("success");
		if (success) {
			// The returned times and the saved reminder travel to the edit screen as one JSON
			// string under the keys "drugremindtimes" and "drugreminds".
			drugremindtimes = JSONObject.parseArray(json.getString("data"), DrugRemindtime.class);
			Intent intent = new Intent(MedicineWarnMainActivity.this, MedicineWarnAddActivity.class);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("drugremindtimes", drugremindtimes);
			jsonObject.put("drugreminds", drugremind);
			intent.putExtra("data", jsonObject.toJSONString());
			startActivity(intent);
		} else {
			String error = json.getString("msg");
			NormalUtil.showToast(mBaseActivity, error);
		}
	}

	/**
	 * Handles the list load (code 1). A new adapter is built on every successful load.
	 */
	private void addFamily(Message msg) {
		dismissLoadingView();
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		boolean success = json.getBooleanValue("success");
		if (success) {
			drugreminds = JSONObject.parseArray(json.getString("data"), DrugRemind.class);
			// fastjson's parseArray returns null when there is no data text; an empty list keeps
			// getCount and isEmpty working.
			if (drugreminds == null) {
				drugreminds = new ArrayList<DrugRemind>();
			}
			medicinewarnmainadapter = new MedicineWarnMainAdapter(this, drugreminds);
			lv_medicine_warn.setAdapter(medicinewarnmainadapter);
			sms_rl_empty.setVisibility(drugreminds.isEmpty() ? View.VISIBLE : View.INVISIBLE);
			
		} else {
			String error = json.getString("msg");
			NormalUtil.showToast(mBaseActivity, error);
		}
		
	}
	
	/**
	 * Binds each reminder's input user, medicine name and frequency to a row, and runs the
	 * confirm-and-delete flow from each row's delete button.
	 */
	class MedicineWarnMainAdapter extends BaseAdapter {

		Context context;
		public List<DrugRemind> list;
		public class ViewHolder {
			TextView tv_reminder_personname;
			TextView tv_reminder_medicine;
			TextView tv_reminder_frequency;
			TextView btn_reminder_delete;
		}
		LayoutInflater inflater;

		public MedicineWarnMainAdapter(Context context, List<DrugRemind> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the DrugRemind.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A new row is inflated only when no recycled view is given; recycled rows reuse the
			// holder stored in their tag.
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
		
			// The listener is set again on every bind so that a recycled row captures its current
			// position and not an older one.
			viewHolder.btn_reminder_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position;
					new AlertDialog.Builder(MedicineWarnMainActivity.this).setMessage(R.string.reminder_delete_sure).setTitle(R.string.prompt).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							// The id is read when the dialog is confirmed, using the position
							// captured at bind time.
							map.put("id", list.get(position).getId().toString());
							taskid = list.get(position).getId().toString();
							
							map.put("token", GlobalManager.getToken(mBaseActivity));
							new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "DeleteDrugRemind", map, 3, Constants.HTTP_GET, false)).start();
					}}).setNegativeButton(R.string.cancel, null).create().show();
				}
			});

			return convertView;
		}

		/**
		 * A non-empty list replaces the adapter's reference, so it is no longer the activity's
		 * drugreminds object. A null or empty argument clears the current list in place, e.g.
		 * refresh(null) empties the shared list.
		 */
		public void refresh(List<DrugRemind> l) {
			if (l != null && l.size() > 0) {
				list = l;
			} else {
				list.clear();
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Appends to the shared list, so the activity's drugreminds grows too.
		 */
		public void add(DrugRemind doc) {
			list.add(doc);
			this.notifyDataSetChanged();
		}

		public void add(List<DrugRemind> docs) {
			list.addAll(docs);
			this.notifyDataSetChanged();
		}
	}

}
