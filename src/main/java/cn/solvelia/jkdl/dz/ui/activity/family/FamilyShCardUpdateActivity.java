/*
 * Lets the signed-in person edit one card number on a family link and send it to the server.
 * onCreate unpacks the link from the familyJson extra. loadData shows fcard when the person's
 * stuNumber equals the link's tid, and tcard otherwise. Submit starts UpdateCard on a new thread,
 * which writes the edited value back into that same field and posts it. The reply reaches
 * myHandler as a message with what 1, which hides the loading view and shows a toast.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.model.ViewFamilyPersonmapping;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkdl.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

public class FamilyShCardUpdateActivity extends BaseActivity {
	
	private Button btn_back;
	private Button btn_app;
	private Button ib_submit;
	private EditText et_mhcard;
	/**
	 * Link being edited; set in onCreate before loadData reads it. UpdateCard changes one of its
	 * card fields in place before the request is sent, so the change stays whatever the server
	 * then answers.
	 */
	private ViewFamilyPersonmapping family = null;
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingView();
			switch(msg.what) {
			case 1:
				addFamily(msg);
				break;
			}
		}
		
		// The toast shows msg when success is true, the network_error resource when success is
		// false and wserror is true, and msg again otherwise.
		private void addFamily(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i("1212",result);
			if(json.getBooleanValue("success")){
				NormalUtil.showToast(mBaseActivity,json.getString("msg"));
			}else{
				if(json.getBooleanValue("wserror")){
					NormalUtil.showToast(mBaseActivity,R.string.network_error);
				}else{
					NormalUtil.showToast(mBaseActivity,json.getString("msg"));
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_shcard_update);
		mBaseActivity = this;
		initViews();
		// The extra holds a JSON object whose family field is itself a JSON string, so it is
		// parsed twice.
		family = (ViewFamilyPersonmapping) JSONObject.parseObject(JSONObject.parseObject(this.getIntent().getExtras()
				.getString("familyJson")).getString("family"),ViewFamilyPersonmapping.class);
		loadData();
	}

	private void loadData() {
		if(getCurrentPersonEntity().getStuNumber().equals(family.getTid())){
			et_mhcard.setText(family.getFcard());
		}else{
			et_mhcard.setText(family.getTcard());
		}
	}
	
	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_back.setOnClickListener(new ButtonClick());
		btn_app.setOnClickListener(new ButtonClick());
		et_mhcard = (EditText) findViewById(R.id.et_mhcard);
		ib_submit = (Button) findViewById(R.id.ib_submit);
		ib_submit.setOnClickListener(new ButtonClick());
	}

	class UpdateCard implements Runnable {
		@Override
		public void run() {
			String who = "";
			if(getCurrentPersonEntity().getStuNumber().equals(family.getTid())){
				family.setFcard(et_mhcard.getText().toString());
				who = "f";
			}else{
				family.setTcard(et_mhcard.getText().toString());
				who = "t";
			}
			// Every value is a path segment after the base address: with fid 12, tid 34, fcard A,
			// tcard B and who f, the path ends in cardupdate/12/34/A/B/f/. who tells which card
			// was edited, using the same stuNumber-to-tid test that loadData uses.
			String result = HttpClientUtil.doPost(mBaseActivity,Constants.CCBUSINESS_ADDRESS + "si/family/cardupdate/"
					+ family.getFid() + "/" + family.getTid() + "/" + family.getFcard() + "/"
					+ family.getTcard() + "/" + who + "/", null, null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what=1;
			myHandler.sendMessage(msg);
		}
	}

	class ButtonClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.ib_submit:
				if(StringUtil.isNotNull(et_mhcard.getText().toString())){
					updateCard();
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.update_et_mhcard_null);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * This showLoadingView is paired with the dismissLoadingView call in myHandler, which runs
		 * once the thread's reply arrives.
		 */
		private void updateCard() {
			showLoadingView();
			new Thread(new UpdateCard()).start();
		}
	}
}
