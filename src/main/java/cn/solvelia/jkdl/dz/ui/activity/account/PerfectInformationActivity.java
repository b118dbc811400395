/*
 * Shows the current user's profile (name, ID card number, gender, phone, outpatient card and
 * archive number), lets the user edit it and bind an outpatient card, and draws the bound card
 * number as a barcode. onCreate wires the views, then initData sends a CheckToken request on a
 * background thread. Each request passes an integer that handleMessage switches on: 1 fills the
 * screen from the profile, 2 handles the card lookup, 99 handles the gender update. Edits come
 * back through onActivityResult and are written to the shared PersonEntity, to both MyApp slots
 * and to GlobalManager. The isTurnOn flag is kept in step with the gender view: true is male and
 * sex "1", false is female and sex "2".
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.util.BarcodeCreater;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 资料完善
 * */
public class PerfectInformationActivity extends BaseActivity {
	/**
	 * Request codes for DoPerfectInfoActivity. Each is also sent as the "key" extra, and
	 * refushUser switches on it when the result returns.
	 */
	public static final int REQUEST_NAME = 3;

	public static final int REQUEST_IDCARD = 4;

	public static final int REQUEST_TEL = 5;

	/**
	 * True means male ("1"), false means female ("2"). It is flipped by taps on the gender view,
	 * and set from the server's sex value or from a digit of the ID card number.
	 */
	private boolean isTurnOn = true;

	private TextView tv_health_card;

	private TextView tv_name;

	private TextView tv_idcard;

	private TextView tv_tel;

	private TextView tv_archives;

	private TextView tv_gender;

	private TextView tv_remarks;

	private Button btn_getcode;

	ImageView barImage;
	Bitmap barBitmap;
	/**
	 * Holds the last card-lookup reply parsed in selectMZKH. bindCard reads it, so bindCard must
	 * only run after selectMZKH has filled it.
	 */
	private PersonEntity person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_information);
		initViews();
		initData();
	}

	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_name);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_idcard);
		v.setOnClickListener(mOnClickListener);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(mOnClickListener);
		tv_health_card = (TextView) findViewById(R.id.tv_health_card);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_archives = (TextView) findViewById(R.id.tv_archives);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_remarks = (TextView) findViewById(R.id.tv_remarks);
		tv_gender.setOnClickListener(mOnClickListener);
		barImage = (ImageView) findViewById(R.id.barImage);
	}

	/**
	 * The loading view shown here is dismissed in handleMessage when the CheckToken reply (code 1)
	 * arrives.
	 */
	private void initData() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("Token", getCurrentPersonEntity().getToken());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW
				+ "CheckToken", map, 1, Constants.HTTP_GET, true)).start();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The intent is built for every click, but only the name and ID card cases use it.
			Intent intent = new Intent(mBaseActivity,
					DoPerfectInfoActivity.class);
			switch (v.getId()) {

			case R.id.btn_getcode:
				// This tests the displayed text, not the entity. CheckTokenResponse blanks the
				// name when it equals the user name, so that case also refuses the lookup.
				if (!"".equals(tv_name.getText().toString())
						&& !"".equals(tv_idcard.getText().toString())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("flag", "0");
					map.put("patientName", getCurrentPersonEntity()
							.getRealName());
					map.put("idCard", getCurrentPersonEntity().getIdCard());
					map.put("telphone", getCurrentPersonEntity().getMobile());
					map.put("personId", getCurrentPersonEntity()
							.getPatientid());
					map.put("token", getCurrentPersonEntity().getToken());
					showLoadingView();
					map.put("clientVer", getCurrentPersonEntity().getVersion());
					new Thread(new HttpForPlatformRunnable(
							Constants.HOST_BSOFTNEW_wsxx + "UpdatePatientInfoToDL", map, 2, Constants.HTTP_GET,
							true)).start();
				} else {
					Toast.makeText(mBaseActivity, "获取门诊卡号需先完善姓名和身份证号!",
							2000).show();
				}

				break;

			case R.id.rl_name:
				PersonEntity entity = getCurrentPersonEntity();
				// Name, ID card and gender can be edited only while no stuCode is stored. Binding
				// a card (bindCard or request 110) sets stuCode and locks these fields.
				if (StringUtil.isEmpty(entity.getStuCode())) {
					intent.putExtra("title", "姓名");
					intent.putExtra("key", REQUEST_NAME);
					intent.putExtra("value", tv_name.getText().toString());
					startActivityForResult(intent, REQUEST_NAME);
				}
				break;

			case R.id.rl_idcard:
				PersonEntity idCardEntity = getCurrentPersonEntity();
				if (StringUtil.isEmpty(idCardEntity.getStuCode())) {
					intent.putExtra("title", "身份证号");
					intent.putExtra("key", REQUEST_IDCARD);
					intent.putExtra("value",
							getCurrentPersonEntity().getIdCard());
					startActivityForResult(intent, REQUEST_IDCARD);
				}
				break;
			case R.id.tv_gender:
				PersonEntity genderEntity = getCurrentPersonEntity();
				if (StringUtil.isEmpty(genderEntity.getStuCode())) {
					String sex;
					// Toggles the gender: male becomes female with the off background, and female
					// becomes male with the on background.
					if (isTurnOn) {
						isTurnOn = false;
						sex = getString(R.string.female);
						tv_gender.setText(sex);
						tv_gender.setBackgroundDrawable(mBaseActivity
								.getResources().getDrawable(
										R.drawable.off_background));

					} else {
						isTurnOn = true;
						sex = getString(R.string.male);
						tv_gender.setText(sex);
						tv_gender.setBackgroundDrawable(mBaseActivity
								.getResources().getDrawable(
										R.drawable.on_background));
					}

					// The in-memory entity gets the new sex before the request is sent, so it
					// holds the new value whatever the server replies.
					getCurrentPersonEntity().setSex(isTurnOn ? "1" : "2");

					Map<String, String> map = new HashMap<String, String>();
					map.put("token", getCurrentPersonEntity().getToken());
					map.put("personid", getCurrentPersonEntity().getPatientid());
					map.put("userid", getCurrentPersonEntity().getUserid());
					map.put("sex", isTurnOn?"1":"2");
					new Thread(new HttpForPlatformRunnable(
							Constants.HOST_BSOFTNEW_wsxx + "UpdatePatientInfoToDL", map, 99,
							Constants.HTTP_GET, true)).start();

				}
				break;
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed for every reply, including code 99, which never showed
		// one.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			CheckTokenResponse(msg);
			break;
		case 2:
			selectMZKH(msg);
			break;
		case 99:
			updateResult(msg);
			break;
		}
	}

	/**
	 * When cardNumber is empty, the card is bound only if both stuCode and outpatientcard came
	 * back. Otherwise cardNumber is split on commas: several entries open the selectMZKH chooser
	 * (result 110), "2" means the file is still being checked, "3" means no file was found, and
	 * any other single value binds. For example, "A,B" gives two entries and opens the chooser.
	 */
	private void selectMZKH(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));

		if ("true".equals(retObj.getString("success"))) {
			person = JSON.parseObject(retObj.getString("data"),
					PersonEntity.class);

			if (StringUtil.isEmpty(person.getCardNumber())) {// cardNumbers
				if (StringUtil.isEmpty(person.getStuCode())
						|| StringUtil.isEmpty(person.getOutpatientcard())) {
					Toast.makeText(mBaseActivity, "门诊卡号信息不完整，请到挂号窗口处理。",
							2000).show();
				} else {
					bindCard();
				}
			} else {
				// mzkh
				String[] ms = person.getCardNumber().split(",");
				if (ms == null || ms.length != 1) {// 选择
					Intent intent = new Intent(this, selectMZKH.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("mzkh", ms);
					bundle.putString("selectmzkh", person.getOutpatientcard());
					bundle.putString("selectbrid", person.getStuCode());
					intent.putExtras(bundle);
					startActivityForResult(intent, 110);
				} else if ("2".equals(ms[0])) {// 档案核对中
					if (StringUtil.isEmpty(person.getStuCode())
							|| StringUtil.isEmpty(person.getOutpatientcard())) {
						Toast.makeText(mBaseActivity, "档案核对中，请5分钟后再进行卡号绑定。",
								Toast.LENGTH_LONG).show();
					} else {
						bindCard();
					}
				} else if ("3".equals(ms[0])) {// 未找到档案信息:
					Toast.makeText(mBaseActivity, "未找到档案信息，请到挂号窗口处理。",
							Toast.LENGTH_LONG).show();
				} else {// 绑定
					bindCard();
				}
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	/**
	 * Copies stuCode, outpatientcard and stuNumber from the lookup reply into the current entity.
	 * It then stores the entity as both the person and the current member in MyApp, saves it
	 * through GlobalManager and draws the barcode.
	 */
	public void bindCard() {
		tv_health_card.setText(person.getOutpatientcard());
		tv_archives.setText(person.getStuNumber());
		MyApp app = (MyApp) getApplicationContext();
		PersonEntity entity = getCurrentPersonEntity();
		entity.setStuCode(person.getStuCode());
		entity.setOutpatientcard(person.getOutpatientcard());
		entity.setStuNumber(person.getStuNumber());
		app.setPersonEntity(entity);
		app.setCurrentMember(entity);
		GlobalManager.setAccount(mBaseActivity, entity);
		createBar(person.getOutpatientcard());
		Toast.makeText(mBaseActivity, "绑定成功！", Toast.LENGTH_LONG).show();
	}

	/**
	 * When the server reports issuccess "1", the profile is reloaded through CheckToken (code 1)
	 * so the screen shows the stored values. Any other issuccess only shows the perfect_success
	 * text.
	 */
	private void updateResult(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {
			JSONObject j = JSONObject.parseObject(retObj.getString("data"));
			if ("1".equals(j.getString("issuccess"))) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Token", getCurrentPersonEntity().getToken());
				new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW
						+ "CheckToken", map, 1, Constants.HTTP_GET, true))
						.start();
			} else {
				NormalUtil.showToast(mBaseActivity,
						getString(R.string.perfect_success));
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}

	}

	/**
	 * On success this replaces the app's person with the server copy. The view filling below runs
	 * even when the request fails, so a failed reply shows whatever entity was held before.
	 */
	private void CheckTokenResponse(Message msg) {// 获取个人信息
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {
			PersonEntity person = JSONObject.parseObject(
					retObj.getString("data"), PersonEntity.class);
			// The offset is server ticks minus local milliseconds. For example, server 1000500 and
			// local 1000000 store 500.
			long serverTimeInterval = person.getServerCurTicks()
					- System.currentTimeMillis();
			ShareManager.setServerTimeInterval(mBaseActivity,
					serverTimeInterval);
			MyApp app = (MyApp) getApplicationContext();
			app.setPersonEntity(person);
			app.setCurrentMember(person);
			GlobalManager.setAccount(mBaseActivity, person);
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}

		PersonEntity entity = getCurrentPersonEntity();
		// The card number and barcode appear only when a stuCode is stored, that is, once a card
		// has been bound.
		if (!StringUtil.isEmpty(entity.getStuCode())) {
			tv_health_card.setText(entity.getOutpatientcard());
			createBar(entity.getOutpatientcard());
		}

		if (!StringUtil.isEmpty(entity.getRealName())){
			// A real name equal to the user name (ignoring case) is treated as not filled in and
			// shown blank.
			if(!entity.getRealName().equalsIgnoreCase(entity.getUserName())){
				tv_name.setText(entity.getRealName());
			}else{
				tv_name.setText("");
			}
		}

		if (!StringUtil.isEmpty(entity.getIdCard()))
			tv_idcard.setText(entity.getIdCard());

		// Sex values other than "1" or "2" leave the gender view and isTurnOn as they were.
		if (!StringUtil.isEmpty(entity.getSex())) {// 1 男 2 女
			if ("1".equals(entity.getSex())) {
				isTurnOn = true;
				tv_gender.setText(getString(R.string.male));
				tv_gender
						.setBackgroundDrawable(mBaseActivity.getResources()
								.getDrawable(R.drawable.on_background));
			}
			if ("2".equals(entity.getSex())) {
				isTurnOn = false;
				tv_gender.setText(getString(R.string.female));
				tv_gender
						.setBackgroundDrawable(mBaseActivity.getResources()
								.getDrawable(R.drawable.off_background));
			}

		}

		if (!StringUtil.isEmpty(entity.getMobile()))
			tv_tel.setText(entity.getMobile());

		if (!StringUtil.isEmpty(entity.getStuNumber())) {
			// An archive number of "1" is shown as blank.
			if ("1".equals(entity.getStuNumber())) {
				tv_archives.setText("");
			} else {
				tv_archives.setText(entity.getStuNumber());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 110) {
				// The chooser returns "stuCode-card-archive". For example, "12-A001-3" sets
				// stuCode 12, card A001 and archive 3. Any count other than three parts shows a
				// failure toast. The archive number is only displayed here and is not stored in
				// the entity.
				String[] arr = data.getStringExtra("data").split("-");
				if (arr == null || arr.length != 3) {
					NormalUtil.showToast(mBaseActivity, "绑定失败");
				} else {
					tv_health_card.setText(arr[1]);
					tv_archives.setText(arr[2]);
					MyApp app = (MyApp) getApplicationContext();
					PersonEntity entity = getCurrentPersonEntity();
					entity.setStuCode(arr[0]);
					entity.setOutpatientcard(arr[1]);
					app.setPersonEntity(entity);
					app.setCurrentMember(entity);
					GlobalManager.setAccount(mBaseActivity, entity);
					createBar(arr[1]);
				}
			} else {
				// All other successful results come from DoPerfectInfoActivity and carry the new
				// value in the "data" extra.
				refushUser(requestCode, data);
			}
		}
	}

	/**
	 * The barcode is 5/6 of the screen width wide and 1/6 of it high. For example, a
	 * 1080-pixel-wide screen gives 900 by 180. The bitmap is kept in barBitmap so onDestroy can
	 * recycle it.
	 */
	void createBar(String bar) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		barBitmap = BarcodeCreater.creatBarcode(mBaseActivity, bar,
				(displayMetrics.widthPixels) * 5 / 6,
				(displayMetrics.widthPixels) / 6, false);
		barImage.setImageBitmap(barBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the barcode's pixel memory once the screen is gone. The field is then
		// nulled so the recycled bitmap is not reused.
		if (barBitmap != null) {
			barBitmap.recycle();
			barBitmap = null;
		}
	}

	/**
	 * Writes the returned value into the matching view and entity field. For every request code,
	 * it then pushes the entity to both MyApp slots and to GlobalManager.
	 */
	public void refushUser(int requestCode, Intent data) {

		String value = data.getStringExtra("data");

		MyApp app = (MyApp) getApplicationContext();
		PersonEntity entity = getCurrentPersonEntity();

		switch (requestCode) {
		case REQUEST_NAME:
			tv_name.setText(value);
			entity.setRealName(value);
			break;
		case REQUEST_IDCARD:
			tv_idcard.setText(value);
			entity.setIdCard(value);
			String codeYear;
			// Gender comes from one digit of the ID number: index 16 (the 17th character) when the
			// number is longer than 15 characters, otherwise index 14 (the 15th). An odd digit
			// means male. For example, a '3' gives 3 % 2 = 1, so male. A value shorter than 15
			// characters makes substring throw, and a non-digit at that position makes parseInt
			// throw. The entity's sex is not updated here.
			if (tv_idcard.getText().toString().length() > 15) {
				// 截取身份证证号17位
				codeYear = tv_idcard.getText().toString().substring(16, 17);
			} else {
				// 截取身份证证号15位
				codeYear = tv_idcard.getText().toString().substring(14, 15);
			}
			// 取出性别
			isTurnOn = Integer.parseInt(codeYear) % 2 != 0;
			if (Integer.parseInt(codeYear) % 2 == 0) {// 女
				tv_gender.setText(getString(R.string.female));
				tv_gender.setBackgroundDrawable(mBaseActivity.getResources()
						.getDrawable(R.drawable.off_background));

			} else {
				tv_gender.setText(getString(R.string.male));
				tv_gender.setBackgroundDrawable(mBaseActivity.getResources()
						.getDrawable(R.drawable.on_background));
			}
			break;
		case REQUEST_TEL:
			tv_tel.setText(value);
			// The phone number is stored with setTel, while CheckTokenResponse displays getMobile.
			entity.setTel(value);
			break;
		}
		app.setPersonEntity(entity);
		app.setCurrentMember(entity);
		GlobalManager.setAccount(mBaseActivity, entity);
	}
}
