/*
 * Shows the user's contacts sorted by the first pinyin letter of each name, with a side letter
 * bar, a search box, pull to refresh, a tap that opens the message screen and a long press that
 * offers deletion. onCreate uses the contacts cached through ShareManager when they decode to a
 * non-empty list. Otherwise it requests the list from the server, and handleMessage case 1
 * rebuilds the view from the reply. The fields contact_list, adapter and dylm are shared across
 * callbacks. dylm is set by onItemLongClick and read by handleMessage case 2 after the delete
 * request answers.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.CharacterParser;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.ClearEditText;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.PinyinComparator;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.SideBar;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.SwipeRefreshLayout;
import cn.solvelia.jkdl.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortListViewMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	AddPopWindow addPopWindow;
	private Button sort_seek;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * The full contact list; filterData builds subsets from it, and handleMessage case 2 removes
	 * deleted entries from it.
	 */
	private List<Linkman> contact_list = new ArrayList<Linkman>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	SwipeRefreshLayout swipe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zssz_listview_sort_main);

		initView();

		// The cache is used only if it is non-empty and is not the literal empty JSON array "[]";
		// otherwise the server is asked.
		if (!StringUtil.isEmpty(ShareManager.getContacts(mBaseActivity))
				&& !"[]".equals(ShareManager.getContacts(mBaseActivity))) {

			Gson gson = new Gson();
			Type type_caselist = new TypeToken<List<Linkman>>() {
			}.getType();
			contact_list = gson.fromJson(
					ShareManager.getContacts(mBaseActivity), type_caselist);
			if (contact_list != null && contact_list.size() > 0) {
				sideBar.setVisibility(View.VISIBLE);
				// Sort letters are assigned before sorting and before the adapter is built, so
				// every row already has one when first shown.
				filledData(contact_list);

				// 根据a-z进行排序源数据
				Collections.sort(contact_list, pinyinComparator);
				adapter = new SortAdapter(mBaseActivity, contact_list);
				sortListView.setAdapter(adapter);
				// Touching a letter jumps to the first contact in that section; a result of -1
				// means no contact is under that letter, so the list does not move.
				sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});

			} else {
				// A cached list that decodes to null or to no contacts falls back to a server
				// request, just as a missing cache does.
				if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
						|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
					showLoadingView();
					requestHttps();
				} else {
					NormalUtil.showToast(mBaseActivity, R.string.network_error);
				}
			}
		} else {
			if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
					|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
				showLoadingView();
				requestHttps();
			} else {
				NormalUtil.showToast(mBaseActivity, R.string.network_error);
			}
		}

	}

	public void initView() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);

		sort_seek = (Button) findViewById(R.id.sort_seek);
		sort_seek.setOnClickListener(mOnClickListener);

		sideBar.setTextView(dialog);
		/*
		 * 上拉刷新和下拉刷新
		 */
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		swipe.setOnRefreshListeners(new SwipeRefreshLayout.OnRefreshListeners() {
			@Override
			public void onRefresh() {
				// 刷新监听
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipe.setRefreshing(false);
						if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
								|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
							showLoadingView();
							dismissLoadingView();
							NormalUtil.showToast(mBaseActivity, "已加载");
							// The reply arrives later as code 1, so the notifyDataSetChanged below
							// runs against the old data.
							requestHttps();
						} else {
							NormalUtil.showToast(mBaseActivity,
									R.string.network_error);
						}

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
		swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(this);
		sortListView.setOnItemLongClickListener(this);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, so the list is filtered and re-sorted per keystroke.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 获取联系人信息
	 */
	private void requestHttps() {

		// Request code 1 routes the reply to handleMessage case 1, which caches it and rebuilds
		// the list.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("token", GlobalManager.getToken(mBaseActivity));
		requestParams.put("state", "1");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SSL.svc/GetXXTTelBook", requestParams, 1,
				Constants.HTTP_GET, true)).start();

	}

	private void requestHttps2() {

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("token", GlobalManager.getToken(mBaseActivity));
		requestParams.put("state", "1");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SSL.svc/GetXXTTelBook", requestParams, 3,
				Constants.HTTP_GET, true)).start();

	}

	@Override
	public void handleMessage(Message msg) {
		// The base handler runs first for every code, then this switch handles codes 1 and 2.
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			comboMessage(msg);
			// comboMessage replaces contact_list only on success; on failure the old list is shown
			// again if it is non-empty.
			if (contact_list != null && contact_list.size() > 0) {
				sideBar.setVisibility(View.VISIBLE);
				filledData(contact_list);

				// 根据a-z进行排序源数据
				Collections.sort(contact_list, pinyinComparator);
				adapter = new SortAdapter(mBaseActivity, contact_list);
				sortListView.setAdapter(adapter);
				// The listener is registered again with each reload so that it uses the newest
				// adapter.
				sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});

			}

			break;
		case 2:// 删除联系人
			deleteMessage(msg);
			// The reply is parsed a second time here, because deleteMessage only shows toasts.
			if (JSON.parseObject(msg.getData().getString("result"))
					.getBooleanValue("success")) {
				// Removes the contact last long-pressed. Where filterData passed contact_list
				// itself to the adapter, the row disappears after notifyDataSetChanged.
				contact_list.remove(dylm);
				adapter.notifyDataSetChanged();
			}
			// The letter bar is hidden once the last contact is gone.
			if (contact_list == null || contact_list.size() == 0) {
				sideBar.setVisibility(View.GONE);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 处理得到的信息 删除好友
	 */
	private void deleteMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {
			Toast.makeText(mBaseActivity, "已删除好友...", Toast.LENGTH_LONG).show();

		} else {
			String json = retObj.getString("msg");
			// A null msg, or one that is not a JSON object, gets the generic errors text. A JSON
			// object is parsed as ErrorMsg.
			if (json == null || !json.trim().startsWith("{")) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
			} else {
				Gson gson = new Gson();
				Type type_health = new TypeToken<ErrorMsg>() {
				}.getType();
				ErrorMsg en = gson.fromJson(json, type_health);
				// Shows the server's error reason when the object has one; otherwise the generic
				// errors string.
				if (en.getErrReason() != null) {
					Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();
				} else {
					NormalUtil.showToast(mBaseActivity,
							getString(R.string.errors));
				}
			}
		}
	}

	/**
	 * 处理得到的信息 获取联系人信息
	 */
	private void comboMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {

			// The "data" field is itself JSON text, so it is parsed again to reach "ContactList".
			String json = retObj.getString("data");
			JSONObject obj = new JSONObject();
			obj = JSONObject.parseObject(json);
			String nine = obj.get("ContactList").toString();
			// The raw ContactList text is cached so the next onCreate can build the list without a
			// request.
			ShareManager.setContacts(mBaseActivity, nine);

			Gson gson = new Gson();
			Type type_caselist = new TypeToken<List<Linkman>>() {
			}.getType();
			// Decodes the same ContactList text into Linkman objects and replaces the whole list.
			contact_list = gson.fromJson(obj.get("ContactList").toString(),
					type_caselist);

		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 */
	private void filledData(List<Linkman> data) {

		for (int i = 0; i < data.size(); i++) {
			// Takes the first pinyin character of each real name; for example, if getSelling
			// returns "zhangsan", sortString is "Z" and passes the [A-Z] test.
			String pinyin = characterParser.getSelling(data.get(i).getRealName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				data.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				// Any first character outside A-Z, such as a digit, groups the contact under "#".
				data.get(i).setSortLetters("#");
			}
		}

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {

		List<Linkman> filterDateList = new ArrayList<Linkman>();

		// An empty filter reuses contact_list itself rather than a copy, so the sort below
		// reorders the full list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = contact_list;
		} else {
			filterDateList.clear();
			for (Linkman contact : contact_list) {
				String name = contact.getRealName();
				// A contact matches when its name contains the text or its pinyin starts with it;
				// both comparisons are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(contact);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// An empty result shows an empty list.
		if (filterDateList != null && adapter != null) {
			// adapter is null until a list has loaded, so typing before then changes nothing.
			adapter.updateListView(filterDateList);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.sort_seek: // 搜索好友
				intent = new Intent(mBaseActivity, ContactsSeekYSActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Marks the tapped contact with status "1" and passes its SN and real name to
		// SendMessageActivity inside a SendEntity under "extra_sends".
		Linkman contact = adapter.getItem(arg2);
		contact.setStatus("1");

		SendEntity sendEntity = new SendEntity();
		sendEntity.setSNs(contact.getSN());
		sendEntity.setNames(contact.getRealName());

		Intent intent = new Intent(mBaseActivity, SendMessageActivity.class);
		intent.putExtra("extra_sends", sendEntity);
		startActivity(intent);
	}

	Linkman dylm;

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Remembered so handleMessage case 2 knows which entry to remove once the delete reply
		// succeeds.
		dylm = adapter.getItem(arg2);
		if (dylm != null) {
			addPopWindow = new AddPopWindow(mBaseActivity, dylm);
			addPopWindow.showPopupWindow(arg1);
		} else {
			Toast.makeText(mBaseActivity, "请求错误...", 1000).show();
		}

		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * 删除联系人
	 */
	private void deleteRequestHttps(String id) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("id", id);
		requestParams.put("token", GlobalManager.getToken(mBaseActivity));
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "DCS.svc/DeleteContact", requestParams, 2,
				Constants.HTTP_GET, true)).start();

	}

	/**
	 * Drop-down menu for one contact; its single row sends a delete request for that contact.
	 */
	public class AddPopWindow extends PopupWindow {

		private View conentView;

		@SuppressLint({ "InflateParams", "WrongViewCast" })
		public AddPopWindow(final Activity context, final Linkman contact) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(R.layout.zssz_add_popup_dialog, null);

			context.getWindowManager().getDefaultDisplay().getHeight();
			// The popup is half the screen width plus 50 px; on a 1080 px wide display that is 590
			// px.
			final int w = context.getWindowManager().getDefaultDisplay()
					.getWidth();

			// 设置弹出窗体的View
			this.setContentView(conentView);
			// 设置弹出窗体的宽
			this.setWidth(w / 2 + 50);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// A background drawable is set just below, which lets outside touches dismiss the
			// popup on older Android versions.
			this.setOutsideTouchable(true);
			// 刷新状态
			this.update();
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x0000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimationPreview);

			LinearLayout teamMemberLayout = (LinearLayout) conentView
					.findViewById(R.id.team_member_layout);
			// With a network, the loading view is shown, a delete is sent for this contact's ID
			// under code 2, and the popup closes through the outer addPopWindow field.
			teamMemberLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
							|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {

						showLoadingView();
						deleteRequestHttps(contact.getID());
						addPopWindow.dismiss();

					} else {
						NormalUtil.showToast(mBaseActivity,
								R.string.network_error);
					}

				}
			});

		}

		/**
		 * 显示popupWindow
		 * 
		 * @param parent
		 */
		public void showPopupWindow(View parent) {
			// Acts as a toggle: a second call while the popup is showing dismisses it. The x
			// offset is half the anchor's layout width, so a MATCH_PARENT width of -1 gives -1 / 2
			// = 0 in integer division.
			if (!this.isShowing()) {
				// 以下拉方式显示popupwindow
				this.showAsDropDown(parent, parent.getLayoutParams().width / 2,
						18);
			} else {
				this.dismiss();
			}
		}

	}

}
