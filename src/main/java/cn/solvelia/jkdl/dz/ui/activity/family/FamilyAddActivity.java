/*
 * Lets the signed-in user add a family member: a form collects name, ID number, phone, sex,
 * birthday and relation, requests an SMS check code for the member's phone, and submits everything
 * to the server. Leaving the ID field fills sex and birthday from the number. Sex and relation can
 * also be picked in child screens, whose results arrive in onActivityResult. Network calls run on
 * new threads, and their replies come back to handleMessage under what code 3 (check code) or 111
 * (add member). The fields sSexId, sRelationId, sTime and mCheckcode hold the state that the
 * submit checks read.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.JudgeDate;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.ScreenInfo;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.WheelMain;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.normal.TimeUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.IDCardValidate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FamilyAddActivity extends BaseActivity {
	EditText name, idcard, mobile;

	TextView sex, birthday, relation;

	/**
	 * Birthday as yyyy-MM-dd text, set from the default, the ID number or the picker; submit
	 * refuses it only when empty.
	 */
	String sTime;

	String sSex;
	/**
	 * Sex code sent to the server: "1" male or "2" female when derived from the ID number,
	 * otherwise the id returned by SelectSex; null means not chosen and blocks submit.
	 */
	String sSexId;
	RelativeLayout sexLayout;

	RelativeLayout birthdayLayout;

	String sRelation;
	/**
	 * Relation code sent as userrole, taken from SelectRealtion's result; null blocks submit.
	 */
	String sRelationId;
	RelativeLayout relationLayout;

	LayoutInflater inflater;

	WheelMain wheelMain;

	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private Button btn_app;
	private TimeCount time;// 验证码倒计时
	EditText et_code;// 验证码
	private Button btn_getcode;
	/**
	 * Check code from the last server reply; while it is empty, checkCode skips the comparison
	 * with it.
	 */
	private String mCheckcode = "";// 返回的校验码
	private Button btn_back, ib_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_add);
		inflater = LayoutInflater.from(this);
		mBaseActivity = this;
		initViews();
	}

	private void initViews() {
		// 验证码
		et_code = (EditText) findViewById(R.id.et_code);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(new ButtonClick());
		// 60-second countdown ticking once a second; the get-code button stays disabled until
		// onFinish re-enables it.
		time = new TimeCount(60000, 1000);
		// 提交
		ib_submit = (Button) findViewById(R.id.ib_submit);
		ib_submit.setOnClickListener(new ButtonClick());
		// 返回
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());

		name = (EditText) findViewById(R.id.name_addjt);

		idcard = (EditText) findViewById(R.id.idcard_addjt);
		idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves a non-empty ID field; idCardValidate returns an
				// error message, or an empty string when the number passes.
				if (!hasFocus
						&& !StringUtil.isEmpty(idcard.getText().toString())) {
					try {
						String cardValidate = IDCardValidate
								.idCardValidate(idcard.getText().toString());
						if (!StringUtil.isEmpty(cardValidate)) {
							Toast.makeText(FamilyAddActivity.this,
									cardValidate, Toast.LENGTH_SHORT).show();
						} else {
							String sex;

							int iSex = 0;
							// The sex digit is index 16 (17th character) of an 18-digit number and
							// index 14 of a 15-digit one; odd means male and even female, e.g.
							// digit 3 gives 男 and id "1".
							if (idcard.getText().toString().length() > 15)
								sex = idcard.getText().toString()
										.substring(16, 17);
							else
								sex = idcard.getText().toString()
										.substring(14, 15);
							iSex = Integer.parseInt(sex);
							if (iSex % 2 == 0) {
								FamilyAddActivity.this.sex.setText("女");
								sSexId = "2";
							} else {
								FamilyAddActivity.this.sex.setText("男");
								sSexId = "1";
							}

							// The birthday is also derived from the ID number, replacing whatever
							// the default or the picker had set.
							sTime = IDCardValidate.getBirthDay(idcard.getText()
									.toString());
							birthday.setText(sTime);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		});
		mobile = (EditText) findViewById(R.id.mobile_addjt);

		birthday = (TextView) findViewById(R.id.birthday_addjt);
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout_addjt);
		birthdayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final View timepickerview = inflater.inflate(
						R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(FamilyAddActivity.this);
				wheelMain = new WheelMain(timepickerview, false);
				wheelMain.screenheight = screenInfo.getHeight();
				String _time = birthday.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Preset the wheels to the current birthday text when it parses as yyyy-MM-dd,
				// otherwise leave the calendar at the current date.
				if (JudgeDate.isDate(_time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(_time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);

				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(mBaseActivity)
						.setTitle("选择时间")
						.setView(timepickerview)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Only a date that differs from sTime updates both the
										// label and sTime, keeping them equal.
										if (!sTime.equals(wheelMain.getTime())) {
											birthday.setText(wheelMain.getTime());
											sTime = wheelMain.getTime();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});

		// sTime gets its starting value here, before any picker or ID-derived value replaces it.
		sTime = TimeUtil.getNowDay();
		birthday.setText(sTime);

		sex = (TextView) findViewById(R.id.sex);
		sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
		sexLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FamilyAddActivity.this,
						SelectSex.class);
				// Request codes 100 and 200 are sent, but onActivityResult branches on resultCode,
				// so the child screens must finish with result code 100 (sex) or 200 (relation).
				startActivityForResult(intent, 100);
			}

		});

		relation = (TextView) findViewById(R.id.relation);
		relationLayout = (RelativeLayout) findViewById(R.id.relationLayout);
		relationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FamilyAddActivity.this,
						SelectRealtion.class);
				startActivityForResult(intent, 200);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch reads the "id" extra and a label extra ("sex" or "relation") and shows the
		// label; any other result code leaves the choices unchanged and never touches data.
		if (100 == resultCode) {
			sSexId = data.getExtras().getString("id");
			sSex = data.getExtras().getString("sex");
			sex.setText(sSex);
		}
		if (200 == resultCode) {
			sRelationId = data.getExtras().getString("id");
			sRelation = data.getExtras().getString("relation");
			relation.setText(sRelation);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stop the countdown so onFinish does not touch the button after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 按钮响应函数
	 */
	class ButtonClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_getcode:
				// Get-code path: the phone must be non-empty, exactly 11 characters and different
				// from the logged-in user's phone; each break leaves the switch without sending.
				if (StringUtil.isEmpty(mobile.getText().toString())) {
					mobile.requestFocus();
					Toast.makeText(FamilyAddActivity.this, "手机号码不能为空，请输入",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (mobile.getText().toString().length() != 11) {
					mobile.requestFocus();
					Toast.makeText(FamilyAddActivity.this,
							"手机号码不符合格式，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				}
				// 不能使用当前登录用户的手机号码
				if (getCurrentPersonEntity().getMobile().equals(
						mobile.getText().toString())) {
					mobile.requestFocus();
					Toast.makeText(FamilyAddActivity.this,
							"不能使用当前登录用户号码，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				}
				// After sending, the button is disabled and greyed until the countdown finishes.
				getcode();// 获取验证码
				btn_getcode.setClickable(false);
				btn_getcode.setBackgroundColor(getResources().getColor(
						R.color.btn_unavailable));
				time.start();
				break;
			case R.id.ib_submit:
				// Submit checks run in this order: name, ID present, ID valid, not the user's own
				// ID, sex, birthday, phone, relation and then the SMS code. The first failure
				// focuses a field or shows a toast and breaks out.
				if (StringUtil.isEmpty(name.getText().toString())) {
					name.requestFocus();
					Toast.makeText(FamilyAddActivity.this, "姓名不能为空，请输入",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (StringUtil.isEmpty(idcard.getText().toString())) {
					idcard.requestFocus();
					Toast.makeText(FamilyAddActivity.this, "身份证号不能为空，请输入",
							Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					String cardValidate;
					cardValidate = IDCardValidate.idCardValidate(idcard
							.getText().toString());
					if (!StringUtil.isEmpty(cardValidate)) {
						idcard.requestFocus();
						Toast.makeText(FamilyAddActivity.this, cardValidate,
								Toast.LENGTH_SHORT).show();
						break;
					}
					// 不能添加当前登录用户
					if (idcard.getText().toString()
							.equals(getCurrentPersonEntity().getIdCard())) {
						Toast.makeText(FamilyAddActivity.this, "家庭成员中不能添加自己!",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					idcard.requestFocus();
					break;
				}
				if (sSexId == null) {
					Toast.makeText(FamilyAddActivity.this, "性别还未选择，请选择",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (StringUtil.isEmpty(sTime)) {
					Toast.makeText(FamilyAddActivity.this, "出生日期还未选择，请选择",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (StringUtil.isEmpty(mobile.getText().toString())) {
					mobile.requestFocus();
					Toast.makeText(FamilyAddActivity.this, "手机号码不能为空，请输入",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (mobile.getText().toString().length() != 11) {
					mobile.requestFocus();
					Toast.makeText(FamilyAddActivity.this,
							"手机号码不符合格式，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				}
				if (sRelationId == null) {
					Toast.makeText(FamilyAddActivity.this, "与本人关系还未选择，请选择",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// The request is built only when the code passes; its response arrives as what 111
				// in addFamily, which clears the loading view.
				if (checkCode(et_code.getText().toString().trim())) {
					// 添加家庭成员
					showLoadingView();
					PersonEntity user = getCurrentPersonEntity();
					Map<String, String> params = new HashMap<String, String>();
					// masteridcard links the new member to the logged-in user; the birthday sent
					// is the displayed text, which both update paths keep equal to sTime.
					params.put("masteridcard", user.getIdCard());
					params.put("username", name.getText().toString());
					params.put("sex", sSexId);
					params.put("useridcard", idcard.getText().toString());
					params.put("userphone", mobile.getText().toString());
					params.put("userrole", sRelationId);
					params.put("userbirthday", birthday.getText().toString());
					params.put("checkcode", et_code.getText().toString().trim());

					new Thread(new HttpForPlatformRunnable(
							Constants.HOST_ADDRESS
									+ "SZService.svc/AddHomeMemberToDL",
							params, 111, Constants.HTTP_GET, false)).start();
				}
				break;
			default:
				break;
			}
		}

	}

	/*
	 * 输入短信验证码 是否正确
	 */
	private boolean checkCode(String code) {
		// Returns false with a toast for an empty code or one whose trimmed length is not 4. A
		// four-character code is compared with mCheckcode only once a code has been received, e.g.
		// "1234" against a stored "5678" fails.
		boolean isTrue = true;
		if (StringUtil.isEmpty(code)) {
			isTrue = false;
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_hint);
		} else if (code.trim().length() != 4) {
			isTrue = false;
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_num_error);
		} else if (!mCheckcode.equals(code) && !StringUtil.isEmpty(mCheckcode)) {
			isTrue = false;
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_dug);
		}
		return isTrue;
	}

	/**
	 * Sends the phone to GetMobileCheckCode on a new thread; the reply arrives as what 3.
	 */
	private void getcode() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile.getText().toString());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW
				+ "GetMobileCheckCode", params,
				3, Constants.HTTP_GET,
				false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Dispatches on the what code given to each HttpForPlatformRunnable; other codes are
		// ignored.
		switch (msg.what) {
		case 3:
			getMobileCheckCodeResponse(msg);
			break;
		case 111:
			addFamily(msg);
			break;
		}
	}

	/**
	 * 获取短信验证码返回函数
	 * 
	 * @param msg
	 */
	private void getMobileCheckCodeResponse(Message msg) {
		// On success, the reply's data field is itself a JSON string holding checkcode, which is
		// stored for checkCode; on failure, the server's msg is shown.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			NormalUtil
					.showToast(mBaseActivity, R.string.activate_code_successed);
			JSONObject jsondata = JSONObject
					.parseObject(retObj.getString("data"));
			mCheckcode = jsondata.getString("checkcode");
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	/*
	 * 添加家庭成员返回
	 */
	private void addFamily(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, R.string.family_msg_success);
			// RESULT_OK tells the starting screen that a member was added, just before this screen
			// closes.
			this.setResult(Activity.RESULT_OK);
			this.finish();
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}

	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setText("重新获取");
			btn_getcode.setClickable(true);
			btn_getcode.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_login));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getcode
					.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
