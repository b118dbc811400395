/*
 * Shows one contact passed in the "contact" intent extra and lets the user message or add them,
 * depending on whether the contact's status is "1". initData fills the name, avatar and button
 * labels, and the main button's click handler then branches on that label text. Adding and
 * deleting each run HttpForPlatformRunnable on a new thread, with message codes 1 and 2.
 * handleMessage routes the replies to sendsMessage and deleteMessage. Deletion is reached through
 * AddPopWindow, a drop-down opened from the edit button that is visible only for existing
 * contacts.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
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
import java.util.HashMap;
import java.util.Map;

/** 联系人详情页 */
public class ContactsExpatiationActivity extends BaseActivity {

	private Button contacts_add_compile;
	private TextView contacts_add_title;
	private ImageView contacts_expatiation_ima, contacts_expatiation_sex;
	private Button back;
	private TextView contacts_expatiation_name, contacts_expatiation_add, contacts_expatiation_address;
	private Button contacts_expatiation_btn;
	/**
	 * Set from the intent in initData; the click handlers, addContact and deleteRequestHttps all
	 * read it, so they depend on initData having run.
	 */
	private cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman contact;
	/**
	 * Created anew on each edit-button click; the popup's own click handler dismisses it through
	 * this field.
	 */
	AddPopWindow addPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zssz_contacts_expatiation);
		initView();
		initData();
	}

	private void initView() {
		back = (Button) findViewById(R.id.contacts_expatiation_back);
		back.setOnClickListener(mOnClickListener);

		contacts_add_title = (TextView) findViewById(R.id.contacts_add_title);
		contacts_expatiation_ima = (ImageView) findViewById(R.id.contacts_expatiation_ima);
		contacts_expatiation_sex = (ImageView) findViewById(R.id.contacts_expatiation_sex);
		contacts_expatiation_name = (TextView) findViewById(R.id.contacts_expatiation_name);
		contacts_expatiation_address = (TextView) findViewById(R.id.contacts_expatiation_address);
		contacts_expatiation_add = (TextView) findViewById(R.id.contacts_expatiation_add);
		contacts_expatiation_btn = (Button) findViewById(R.id.contacts_expatiation_btn2);
		contacts_expatiation_btn.setOnClickListener(mOnClickListener);
		contacts_add_compile = (Button) findViewById(R.id.contacts_add_compile);
		contacts_add_compile.setOnClickListener(mOnClickListener);
		contacts_expatiation_btn.setOnClickListener(mOnClickListener);
	}

	// 获取通讯录内容
	String getText(cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman hos) {
		// Builds realName followed by the department in parentheses, e.g. realName "A" and
		// deptName "B" give "A(B)"; an empty part is skipped, so a name alone has no parentheses.
		StringBuffer sb = new StringBuffer();
		if (!StringUtil.isEmpty(hos.getRealName())) {
			sb.append(hos.getRealName());
		}

		if (!StringUtil.isEmpty(hos.getDeptName())) {
			sb.append("(").append(hos.getDeptName()).append(")");
		}
		return sb.toString();
	}

	private void initData() {
		// The extra must be a Linkman, or the cast fails.
		contact = (cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman) getIntent().getSerializableExtra("contact");// 传过来
		if (contact.getID() == null && "".equals(contact.getID())) {
			return;
		} else {
			contacts_expatiation_name.setText(getText(contact));
			contacts_expatiation_add.setVisibility(View.GONE);
			contacts_expatiation_address.setVisibility(View.GONE);
			// Sex "1" picks the teacher avatar, any other non-empty value the women avatar, and an
			// empty value falls back to the teacher avatar.
			if (!StringUtil.isEmpty(contact.getSex())) {
				if("1".equals(contact.getSex())){
					contacts_expatiation_ima.setImageResource(R.drawable.bg_teacher_avatar);
				} else  {
					contacts_expatiation_ima.setImageResource(R.drawable.bg_women_avatar);
				}
			} else {
				contacts_expatiation_ima.setImageResource(R.drawable.bg_teacher_avatar);
			}

			// A status other than "1", including null, is treated as not yet a contact: the button
			// offers adding and the edit button is hidden. Status "1" offers messaging and shows
			// the edit button for deletion.
			if (contact.getStatus() == null || !"1".equals(contact.getStatus())) {
				contacts_expatiation_btn.setText("添加通讯录");
				contacts_add_compile.setVisibility(View.GONE);
				contacts_add_title.setText("添加朋友");
			} else {
				contacts_expatiation_btn.setText("发消息");
				contacts_add_compile.setVisibility(View.VISIBLE);
				contacts_add_title.setText("通讯");
			}
		}
	}

	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contacts_expatiation_back:
				finish();
				break;
			case R.id.contacts_add_compile:
				addPopWindow = new AddPopWindow(mBaseActivity);
				addPopWindow.showPopupWindow(contacts_add_compile);
				break;
			case R.id.contacts_expatiation_btn2:
				// The label set in initData decides the action, so the text here and there must
				// stay identical.
				if ("发消息".equals(contacts_expatiation_btn.getText().toString())) {
					// The message screen receives a SendEntity carrying this contact's SN and real
					// name under "extra_sends".
					SendEntity sendEntity = new SendEntity();
					sendEntity.setSNs(contact.getSN());
					sendEntity.setNames(contact.getRealName());
					intent = new Intent(mBaseActivity, SendMessageActivity.class);
					intent.putExtra("extra_sends", sendEntity);
					startActivity(intent);
				} else {
					// The action is refused only when both the general network check and the Wi-Fi
					// check report no connection.
					if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
						NormalUtil.showToast(mBaseActivity, R.string.network_error);
						return;
					}
					showLoadingView();
					addContact();// 添加通讯录
					// The add request runs on its own thread, so this returns to HomeActivity on
					// tab 2 without waiting for the reply; FLAG_ACTIVITY_CLEAR_TOP clears
					// activities above an existing HomeActivity in the task.
					Intent intent = new Intent(ContactsExpatiationActivity.this, HomeActivity.class);
					intent.putExtra("tab_num", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			}
		}
	};

	/** 添加联系人 */
	private void addContact() {
		// Name, SN and mobile are sent only when non-empty, while the token and state "0" are
		// always sent; message code 1 routes the reply to sendsMessage.
		Map<String, String> map = new HashMap<String, String>();
		if (contact.getRealName() != null && !"".equals(contact.getRealName())) {
			map.put("realName", contact.getRealName());
		}
		map.put("token", GlobalManager.getToken(mBaseActivity));
		if (contact.getSN() != null && !"".equals(contact.getSN())) {
			map.put("newSN", contact.getSN());
		}
		if (contact.getMobile() != null && !"".equals(contact.getMobile())) {
			map.put("Mobile", contact.getMobile());
		}
		map.put("state", "0");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS + "DCS.svc/AddContact", map, 1, Constants.HTTP_GET, true)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			sendsMessage(msg);
			break;
		case 2:
			deleteMessage(msg);
			break;
		default:
			break;
		}
	}

	private void deleteMessage(Message msg) {
		dismissLoadingView();
		String result = msg.getData().getString("result");
		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {

			// On success the user is taken to SortListViewMainActivity, and this screen is not
			// finished.
			Toast.makeText(mBaseActivity, "已删除好友...", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(mBaseActivity, SortListViewMainActivity.class);
			startActivity(intent);

		} else {
			String json = retObj.getString("msg");
			// A null msg, or one that is not a JSON object, shows the generic error and is not
			// parsed.
			if (json == null || !json.trim().startsWith("{")) {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
				return;
			}
			Gson gson = new Gson();
			Type type = new TypeToken<ErrorMsg>() {
			}.getType();
			// The msg text is read as an ErrorMsg; its errReason is shown when present, otherwise
			// the generic error string.
			ErrorMsg en = gson.fromJson(json, type);
			if (en.getErrReason() != null) {
				Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();
			} else {
				NormalUtil.showToast(mBaseActivity, getString(R.string.errors));
			}
		}
	}

	private void sendsMessage(Message msg) {
		dismissLoadingView();
		String result = msg.getData().getString("result");
		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {

			Toast.makeText(mBaseActivity, "已发送验证请求...", Toast.LENGTH_LONG).show();

		} else {
			String json = retObj.getString("msg");
			// On failure the server's msg text is shown as is.
			Toast.makeText(mBaseActivity, json, Toast.LENGTH_LONG).show();
		}
	}

	/** 删除联系人 */
	private void deleteRequestHttps() {
		Map<String, String> map = new HashMap<String, String>();
		// Sends the contact's ID and the token with message code 2, which deleteMessage handles.
		map.put("id", contact.getID());
		map.put("token", GlobalManager.getToken(mBaseActivity));
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS + "DCS.svc/DeleteContact", map, 2, Constants.HTTP_GET, true))
				.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity, and the key is still passed on to the superclass.
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class AddPopWindow extends PopupWindow {
		private View conentView;

		public AddPopWindow(Activity context) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(R.layout.zssz_add_popup_dialog, null);
			context.getWindowManager().getDefaultDisplay().getHeight();
			// The popup is half the screen width plus 50 pixels wide, e.g. 590 on a
			// 1080-pixel-wide display.
			int w = context.getWindowManager().getDefaultDisplay().getWidth();

			this.setContentView(conentView);
			this.setWidth(w / 2 + 50);
			this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

			// Focusable and outside-touchable together let a tap outside the popup close it.
			this.setFocusable(true);
			this.setOutsideTouchable(true);

			this.update();
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);

			// 设置弹出窗体显示时的动画
			this.setAnimationStyle(R.style.AnimationPreview);

			LinearLayout teamMemberLayout = (LinearLayout) conentView.findViewById(R.id.team_member_layout);
			teamMemberLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same both-checks-fail rule as the add path; otherwise it shows the
					// loading view, which deleteMessage dismisses when the reply arrives, and
					// closes the popup.
					if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
						NormalUtil.showToast(mBaseActivity, R.string.network_error);
					} else {
						showLoadingView();
						deleteRequestHttps();
						addPopWindow.dismiss();
					}
				}
			});
		}

		/** 显示popupWindow */
		public void showPopupWindow(View parent) {
			// Toggles: a call while the popup is shown dismisses it. The x offset is half the
			// anchor's layout-params width, which is negative for WRAP_CONTENT (-2) and
			// MATCH_PARENT (-1) and gives offsets of -1 and 0. The popup sits 18 pixels below the
			// anchor.
			if (!this.isShowing()) {
				showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
			} else {
				this.dismiss();
			}
		}
	}

}
