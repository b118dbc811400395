/*
 * Edits one profile item, whose label comes from the "title" extra, whose kind comes from the
 * integer "key" extra and whose starting text comes from the "value" extra. The submit button
 * stays unclickable and greyed out until the trimmed text is non-empty and differs from the
 * starting value. submit upper-cases the entry and builds request parameters for key 3 (name) or
 * key 4 (ID card, with sex derived from it). It sends them on a background thread with message
 * code 99, and handleMessage passes the JSON reply to updateResult, which returns the entered text
 * to the caller on success.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.IDCardValidate;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料
 */
public class DoPerfectInfoActivity extends BaseActivity {
	private String mTitle;          //完善项
	private int mKey;                     //填写的资料项
	private String mOldValue;       //原始值
	private String mNewValue;       //填写的新值
	private Button btn_submit;      //提交按钮
	private EditText et_content;    //填写框
	private Map<String,String> personInfoMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doperfectinfo);
		initViews();
	}
	private void initViews() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		// Defaults to 0 when the extra is missing; submit fills in parameters only for keys 3 and
		// 4.
		mKey = intent.getIntExtra("key",0);
		mOldValue = intent.getStringExtra("value");
		mNewValue = "";
		personInfoMap = new HashMap<String, String>();
		
		View view = null;
		view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(mOnClickListener);
		btn_submit.setClickable(false);
		btn_submit.setBackgroundColor(getResources().getColor(R.color.btn_unavailable));
		
		et_content = (EditText)findViewById(R.id.et_content);
		et_content.addTextChangedListener(mTextWatcher);
		et_content.setHint(getResources().getString(R.string.perfect_hint) + mTitle);
		// Setting the text fires mTextWatcher, and because the text equals mOldValue the submit
		// button stays disabled; the cursor is then moved to the end of the prefilled text.
		et_content.setText(mOldValue);
		if(!StringUtil.isEmpty(mOldValue)){
			et_content.setSelection(mOldValue.length());
		}
		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
	}
	/**
	 * TextWatcher监听
	 */
	private TextWatcher mTextWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			mNewValue = s.toString().trim();
			// The comparison uses the trimmed text, so adding only spaces around the old value
			// does not enable submit.
			if(!mNewValue.equals(mOldValue) && !StringUtil.isEmpty(mNewValue)){
				btn_submit.setClickable(true);
				btn_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_common));
			}else{
				btn_submit.setClickable(false);
				btn_submit.setBackgroundColor(getResources().getColor(R.color.btn_unavailable));
			}
		}
	};
	
	
	/**
	 * 按钮点击监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back://返回
				finish();
				break;
			case R.id.btn_submit://提交
				submit();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 提交服务器修改信息
	 */
	private void submit(){
		Map<String,String> map = new HashMap<String, String>();
		// Upper-casing happens before every check, so a lowercase x in an ID card is sent as X;
		// the space check then rejects any inner spaces that trimming leaves in place.
		mNewValue = et_content.getText().toString().trim().toUpperCase();
		if(StringUtil.isEmpty(mNewValue)){
			NormalUtil.showToast(mBaseActivity, getResources().getString(R.string.perfect_hint) + mTitle);
		}else if(mNewValue.indexOf(" ")!=-1){
		     NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
		}else{
			switch(mKey){
			case 3: //姓名
				// The name must not equal the login user name, compared without regard to case.
				if(mNewValue.equalsIgnoreCase(getCurrentPersonEntity().getUserName())){
					NormalUtil.showToast(mBaseActivity,"\u59d3\u540d\u4e0d\u80fd\u4e3a\u7528\u6237\u540d,\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d!");
					return;
				}
				map.put("token", getCurrentPersonEntity().getToken());
				map.put("personid", getCurrentPersonEntity().getPatientid());
				map.put("userid", getCurrentPersonEntity().getUserid());
				map.put("patientName", mNewValue);
				break;
			case 4: //身份证
				 
				 try {
					// An empty string from IDCardValidate means the entry is valid; any other
					// text, or a ParseException, rejects it with the same toast.
					String str = IDCardValidate.idCardValidate(mNewValue);
					if(!str.equals("")){
						NormalUtil.showToast(mBaseActivity, R.string.reg_idcard_Validate);
						return ;
					}
				} catch (ParseException e) {
				
					e.printStackTrace();
					NormalUtil.showToast(mBaseActivity, R.string.reg_idcard_Validate);
					return ;
				}
				 String fsexId ="1";
		        //18位取第17位,15位取第15位
                String str = "";
                if(mNewValue.length()>15){
                	 str =  mNewValue.substring(16, 17);
                }else{
                    str = mNewValue.substring(14, 15);
                }
                //解析性别
                
                int i= Integer.parseInt(str);
                if(i%2==0){
                	fsexId = "2";
                }
				// stunumber is sent as "1" only when the stored value is exactly the empty string.
				if("".equals(getCurrentPersonEntity().getStuNumber())){
					map.put("stunumber", "1");
				}
				map.put("token", getCurrentPersonEntity().getToken());
				map.put("personid", getCurrentPersonEntity().getPatientid());
				map.put("userid", getCurrentPersonEntity().getUserid());
				map.put("idCard", mNewValue);
				map.put("sex", fsexId);
				break;
			default:
				break;
			}
			// For keys other than 3 and 4 the map stays empty, and the request is still sent.
			showLoadingView();
			
			// Uses GET and the HOST_BSOFTNEW_wsxx base; the code 99 must match the case in
			// handleMessage.
			new Thread(new HttpForPlatformRunnable(
					Constants.HOST_BSOFTNEW_wsxx+"UpdatePatientInfoToDL", 
					map, 
					99,
					Constants.HTTP_GET
					,true
					)).start();
		}
	}
	/**
	 * 处理子线程回调消息
	 */
	public void handleMessage(Message msg){
		dismissLoadingView();
		switch (msg.what) {
		case 99:
			dismissLoadingView();
			updateResult(msg);
			break;

		default:
			break;
		}
	}
	
	private void updateResult(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		if(retObj.getBooleanValue("success")){
			NormalUtil.showToast(mBaseActivity, getString(R.string.perfect_success));
			// Returns the field's current text, which may differ in case from the upper-cased
			// value that was sent, under "data" on the original Intent together with RESULT_OK.
			getIntent().putExtra("data", et_content.getText().toString());
			mBaseActivity.setResult(Activity.RESULT_OK, getIntent());
			finish();
			
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
	
}
