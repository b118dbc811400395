/*
 * Loads a department's teacher list from the platform service and shows it as a searchable list.
 * The request runs on its own thread, and the reply comes back through handleMessage. YSMessage
 * appends only entries whose Resident is "1" to LinkmanList, and handleMessage then pushes that
 * list into the adapter. Typing in the search box swaps the adapter's list for a filtered copy,
 * and clearing the box restores the full list. Tapping a row opens ContactsExpatiationActivity
 * with the chosen Linkman. initView must run before initData so that the adapter exists before any
 * reply arrives.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSeekYSActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
private ImageButton totalmessage_log_back;
	/**
	 * The unfiltered source list. YSMessage only appends to it, the search filter reads from it,
	 * and the adapter goes back to it when the keyword is cleared.
	 */
	private List<Linkman> LinkmanList = new ArrayList<Linkman>();
	private ListView seek_ys;
    ContactsSeekYS adapter;
	DepartmentInformation depa;
	private Button contacts_add_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_list_ys);
		initView();
		initData();
	}

	private void initView() {
		contacts_add_back = (Button) findViewById(R.id.contacts_add_back);
		contacts_add_back.setOnClickListener(mOnClickListener);
		seek_ys = (ListView) findViewById(R.id.seek_ys);
		// Hides the soft keyboard whenever the list is touched. Returning false leaves the touch
		// unconsumed, so the ListView still scrolls and delivers item clicks.
		seek_ys.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return false;
			}
			
		});
		// The adapter starts out holding the same, still empty, LinkmanList object, so nothing
		// shows until handleMessage calls setData.
		adapter=new ContactsSeekYS(mBaseActivity,LinkmanList,R.layout.zssz_ys);
		seek_ys.setAdapter(adapter);
		seek_ys.setOnItemClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// A contact matches when its real name contains the keyword (case-sensitive) or,
				// failing that, when its PY code contains it with both sides lower-cased. For
				// example, "lm" matches PY code "LM". Because the PY code is checked only when the
				// name fails, each contact is added at most once.
				String keyWord = et_search.getText().toString();
				if(!StringUtil.isEmpty(keyWord)){
					if(LinkmanList != null && LinkmanList.size() > 0) {
						ArrayList<Linkman> dd = new ArrayList<Linkman>();
						for(Linkman man:LinkmanList){
							if(!StringUtil.isEmpty(man.getRealName())){
								if(man.getRealName().indexOf(keyWord) != -1){
									dd.add(man);
								}else{
									if(!StringUtil.isEmpty(man.getPYCode())){
										if(man.getPYCode().toLowerCase().indexOf(keyWord.toLowerCase()) != -1){
											dd.add(man);
										}
									}
								}
							}else{
								if(!StringUtil.isEmpty(man.getPYCode())){
									if(man.getPYCode().toLowerCase().indexOf(keyWord.toLowerCase()) != -1){
										dd.add(man);
									}
								}
							}
						}
						// Only a freshly built list is handed to the adapter, so filtering never
						// changes LinkmanList. When no contacts are loaded, a non-empty keyword
						// leaves the shown data as it was.
						adapter.setData(dd);
					}
				}else{
					// An empty keyword restores the full list.
					if(LinkmanList != null)
						adapter.setData(LinkmanList);
					else
						adapter.setData(new ArrayList<Linkman>());
				}
			}
		});
	}
	EditText et_search;
	
	/**
	 * Uses the search box's window token, so et_search must already be assigned; initView does
	 * this before the touch listener can fire.
	 */
	void hide(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}
	
	private void initData() {
		showLoadingView();
		requestHttpsYS("","");
	}

	/**
	 * Builds the GET parameters from the stored token, a fixed orgCode and an empty DeptSN, then
	 * starts the request on a new thread. The 1 passed here matches the case that handleMessage
	 * handles.
	 */
	private void requestHttpsYS(String orgCode, String DeptSN) {
		Map<String, String> map = new HashMap<String, String>();
		 map.put("Token",
		 GlobalManager.getToken(mBaseActivity));
		map.put("orgCode", "06001");
		map.put("DeptSN", "");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SSL.svc/GetDeptTeacher", map, 1, Constants.HTTP_GET, true))
				.start();
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			YSMessage(msg);
			
			// Refreshes the adapter only when at least one contact survived the Resident check.
			if(LinkmanList != null && LinkmanList.size() > 0){
				adapter.setData(LinkmanList);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the loading view first, so it clears on both success and failure. On success,
	 * "data" is parsed by Gson and an entry is kept only if Resident equals "1"; for example,
	 * records with Resident "1", "0" and empty add just the first. On failure, "msg" is parsed as
	 * ErrorMsg only when it starts with "{", and its ErrReason is shown, or the generic error
	 * string if that is null.
	 */
	private void YSMessage(Message msg) {
		dismissLoadingView();// 取消进度条
		String result = msg.getData().getString("result");
		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			List<Linkman> datas = new Gson().fromJson(json,
					new TypeToken<List<Linkman>>() {}.getType());
			if(datas!=null&&datas.size()>0){
				
				for (int i = 0; i < datas.size(); i++) {
					String Resident=datas.get(i).getResident();
					if(!StringUtil.isEmpty(Resident)){
						if("1".equals(Resident)){
							LinkmanList.add(datas.get(i));
						}
					}
				}
			}
		} else {
			String json = retObj.getString("msg");
			if (json != null && json.trim().startsWith("{")) {
				ErrorMsg en = new Gson().fromJson(json,
						new TypeToken<ErrorMsg>() {}.getType());
				if (en.getErrReason() != null)
					Toast.makeText(mBaseActivity, en.getErrReason(),
							Toast.LENGTH_LONG).show();
				else
					NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
			} else
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
		}
	}
	
	 /**
	  * Inflates a new row on every call without reusing convertView. The avatar is the teacher
	  * image when sex is "1" or empty, and the women image for any other value.
	  */
	 class ContactsSeekYS extends BaseAdapter {
		private Context context;
		private List<Linkman> list;
		private int layoutId;

		public ContactsSeekYS(Context context, List<Linkman> list, int layoutId) {
			this.context = context;
			this.list = list;
			this.layoutId = layoutId;
		}
		
		/**
		 * Replaces the list reference rather than copying it, then notifies the ListView to
		 * redraw.
		 */
		void setData(List<Linkman> list){
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Linkman getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			ImageView  totalmessage_log_back=(ImageView)view.findViewById(R.id.totalmessage_log_back);
			TextView seek_name = (TextView) view.findViewById(R.id.zssz_ys_name);
			Linkman hos = list.get(position);
			seek_name.setText(getText(hos));
			if(!StringUtil.isEmpty(hos.getSex())){
				if("1".equals(hos.getSex())){
					totalmessage_log_back.setImageResource(R.drawable.bg_teacher_avatar);
				}else{
					totalmessage_log_back.setImageResource(R.drawable.bg_women_avatar);
				}
			}else{
				totalmessage_log_back.setImageResource(R.drawable.bg_teacher_avatar);
			}
			return view;
		}
	}
	 /**
	  * Builds the row label as the real name followed by the department in parentheses, skipping
	  * empty parts. Name "A" with department "B" gives "A(B)", a missing name gives "(B)", and
	  * both empty gives "".
	  */
	 String getText(Linkman hos){
		 StringBuffer sb = new StringBuffer();
		 
		 if(!StringUtil.isEmpty(hos.getRealName()))
			 sb.append(hos.getRealName());
		 
		 if(!StringUtil.isEmpty(hos.getDeptName())){
			 sb.append("(").append(hos.getDeptName()).append(")");
		 }
		 return sb.toString();
	 }
	 //点击事件
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.contacts_add_back:
					ContactsSeekYSActivity.this.finish();
					break;
				}
			}
		};
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads through the adapter, so the position maps into the list currently shown, which
			// may be the filtered one.
			Linkman lin = adapter.getItem(position);
			Intent intent = new Intent(mBaseActivity,
					ContactsExpatiationActivity.class);
			intent.putExtra("contact", lin);
			startActivity(intent);
		}
}
