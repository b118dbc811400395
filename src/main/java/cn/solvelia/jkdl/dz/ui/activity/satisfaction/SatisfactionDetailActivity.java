/*
 * Shows one evaluation record taken from the launching intent and collects the user's answer to
 * it. onCreate creates the inflater and the pjyj map before initViews and initData, since initData
 * needs both and writes into views that initViews looks up. The radio group sets sat_sfmy to 1 or
 * 2, and a 2 shows the checkbox list whose states are kept in pjyj. The complete button sends the
 * form on a background thread as request 2, and handleMessage routes the reply to addSatisaction.
 */
package cn.solvelia.jkdl.dz.ui.activity.satisfaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.DocSatisfaction;
import cn.solvelia.jkdl.dz.util.DensityUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SatisfactionDetailActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_complete;
	private TextView tv_ygxm;
	private TextView tv_ksmc;
	private TextView tv_zc;

	private EditText et_feedback;

	private ScrollView sc_satdetail;
	private LinearLayout ln_description;
	RadioGroup radioGroup;
	RadioButton radio1, radio2;
	DocSatisfaction satisfaction;
	List<DocSatisfaction> satisfactions;
	String time1;
	String time2;
	/**
	 * 1 when radio1 is checked, 2 for any other choice; it picks both the default content text and
	 * how pjyj is sent.
	 */
	private int sat_sfmy = 1;
	private LinearLayout ln_item, ln_item2;
	private LayoutInflater inflater;
	private String jzxh;
	private String pjlb;
	/**
	 * Stays 0 when the record carries no pjfs, and is sent as the score either way.
	 */
	private int pjfs;
	// item number -> "number,0" or "number,1" depending on whether it is checked
	private Map<String, String> pjyj;

	/**
	 * Hides the loading view for every reply before branching, so a failed submit also clears it;
	 * 2 is the code the submit request is started with.
	 */
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadHospitals(msg);
			break;
		case 2:
			addSatisaction(msg);
			break;
		}
	}

	private void loadHospitals(Message msg) {
		Bundle bundle = msg.getData();
		Log.i("msg", bundle.getString("result"));
		JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
		if (retObj.getString("success").equals("true")) {
			satisfactions = JSONObject.parseArray(retObj.getString("data"),
					DocSatisfaction.class);

		} else {
			Toast.makeText(this, retObj.getString("msg"), Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * success is read as a boolean, so a missing field counts as failure; on success the caller
	 * gets RESULT_OK, which the list screen uses to reload.
	 */
	private void addSatisaction(Message msg) {
		Bundle bundle = msg.getData();
		Log.i("msg", bundle.getString("result"));
		JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
		if (retObj.getBooleanValue("success")) {
			Toast.makeText(this, R.string.evaluate_sumbit_ok,
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satisfaction_detail);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pjyj = new HashMap<String, String>();
		initViews();
		initData();
	}

	/**
	 * Needs the "satisfaction" extra, and its pjfs must be null or an integer string, since
	 * Integer.parseInt throws on anything else.
	 */
	private void initData() {
		satisfaction = (DocSatisfaction) getIntent().getSerializableExtra(
				"satisfaction");
		jzxh = satisfaction.getJlxh();
		pjlb = satisfaction.getPjlb();
		if (satisfaction.getPjfs() != null) {
			pjfs = Integer.parseInt(satisfaction.getPjfs());
		}
		tv_ygxm.setText(satisfaction.getLbmc() + "[评测]");
		tv_ksmc.setText(satisfaction.getDxsm());
		tv_zc.setText(satisfaction.getFssj());
		// One container per screen: each pjjb group adds a heading TextView, then one CheckBox per
		// entry, all stacked here before the container goes into ln_description.
		ln_item2 = (LinearLayout) inflater.inflate(
				R.layout.satisfaction_detailitem, null);
		if (satisfaction.getPjjb().size() > 0) {

			for (int i = 0; i < satisfaction.getPjjb().size(); i++) {
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tiao = new TextView(ln_item2.getContext());
				tiao.setText(satisfaction.getPjjb().get(i).getHjmc());
				final List<HashMap<String, String>> typeList = satisfaction
						.getPjjb().get(i).getList();
				tiao.setTextSize(17);
				tiao.setPadding(
						DensityUtil.dip2px(mBaseActivity, 30),
						DensityUtil.dip2px(mBaseActivity, 5), 0, 0);
				tiao.setLayoutParams(lp2);
				ln_item2.addView(tiao);
				for (int j = 0; j < typeList.size(); j++) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					CheckBox check = new CheckBox(ln_item2.getContext());
					lp.setMargins(DensityUtil.dip2px(mBaseActivity, 40),
							DensityUtil.dip2px(mBaseActivity, 5), 0, 0);
					check.setLayoutParams(lp);
					check.setTextSize(15);
					check.setButtonDrawable(R.drawable.btn_more_check);
					check.setText(typeList.get(j).get("xmmc"));
					final String type = typeList.get(j).get("xmxh");

					// Each item starts as unchecked, so pjyj holds an entry for every xmxh even if
					// it is never touched; a repeated xmxh shares one entry, and the last write
					// wins.
					pjyj.put(type, type + ",0");
					// Rewrites the entry on each toggle, e.g. checking item 9 turns "9,0" into
					// "9,1" and unchecking turns it back.
					check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								pjyj.put(type, type + ",1");
							} else {
								pjyj.put(type, type + ",0");
							}
						}
					});
					ln_item2.addView(check);
				}

			}
		}
		ln_description.addView(ln_item2);
	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());

		btn_complete = (Button) findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new ButtonClick());
		tv_ygxm = (TextView) findViewById(R.id.tv_ygxm);
		tv_ksmc = (TextView) findViewById(R.id.tv_ksmc);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		ln_description = (LinearLayout) findViewById(R.id.ln_description);
		sc_satdetail = (ScrollView) findViewById(R.id.sc_satdetail);
		// Hidden at start; the radio listener shows it only when sat_sfmy becomes 2.
		ln_description.setVisibility(View.GONE);

		// Hides the keyboard and the feedback cursor on touch; returning false leaves the event to
		// the ScrollView so scrolling still works.
		sc_satdetail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) mBaseActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				et_feedback.setCursorVisible(false); // 失去光标
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				return false;
			}
		});
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radio1.getId()) {

							ln_description.setVisibility(View.GONE);
							sat_sfmy = 1;

						} else {
							ln_description.setVisibility(View.VISIBLE);
							sat_sfmy = 2;
						}
					}
				});

		// Set after the listener is attached, so the listener runs and the form starts at sat_sfmy
		// 1 with the item list hidden.
		radio1.setChecked(true);
	}

	class ButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Map<String, String> map;
			switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;

			case R.id.btn_complete:
				map = new HashMap<String, String>();
				map.put("brid", getCurrentMember().getStuCode());
				map.put("pjlb", pjlb);
				map.put("jlxh", jzxh);
				map.put("score", String.valueOf(pjfs));
				// Typed feedback is sent as content; when the box is empty, a fixed text chosen by
				// sat_sfmy is sent instead.
				if (et_feedback.getText().toString() != null
						&& !"".equals(et_feedback.getText().toString())) {
					map.put("content", et_feedback.getText().toString());
				} else {
					if (sat_sfmy == 1) {
						map.put("content", "满意");
					} else {
						map.put("content", "不满意");
					}
				}

				map.put("sfmy", sat_sfmy + "");
				// Joins the current states with "|", e.g. items 7 and 9 with only 9 checked give
				// "7,0|9,1"; the order follows HashMap iteration, not screen order, and an empty
				// map gives "".
				if (sat_sfmy == 2) {

					String aa = "";
					for (String key : pjyj.keySet()) {
						if (aa == "") {
							aa = pjyj.get(key);
						} else {
							aa = aa + "|" + pjyj.get(key);
						}
					}
					map.put("pjyj", aa);
				} else {
					// satisfied: every item is sent as unchecked
					String aa="";
					// Items 7 and 9 build "7,0|9,0|" and the trailing "|" is cut below; with no
					// items the string stays empty and nothing is cut.
					for (String key : pjyj.keySet()) {
						
						aa = aa + key + ",0" + "|";
					}
					if(aa.length()>0){
						aa = aa.substring(0, aa.length()-1);
					}
					map.put("pjyj", aa);
				}
				// The reply comes back through handleMessage with code 2, which dismisses this
				// loading view.
				showLoadingView();
				new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_HOSPITAL
						+ "setsatisfaction", map, 2, Constants.HTTP_GET, false))
						.start();
				break;

			}
		}

	}

}
