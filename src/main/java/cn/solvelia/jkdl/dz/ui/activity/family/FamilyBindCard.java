/*
 * Shows one family member passed in under the "item" extra and lets the user fetch and bind an
 * outpatient card number for them. onCreate fills the views, then initEvent wires the buttons. The
 * fetch button and the submit button each start a background HTTP request with a code, 1 or 2, and
 * handleMessage handles the reply by that code. The state and cardlist fields are shared between
 * the fetch reply, the card picked on FamilySelectMZHM (request 110) and the submit step. When the
 * reply is neither "0", "2" nor "3", the user chooses a card on that screen, and onActivityResult
 * narrows cardlist to the chosen card.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.model.CardListEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  
 * 绑定卡号的界面
 */
public class FamilyBindCard extends BaseActivity{
	
	private final String TAG = "FamilyBindCard";
	
	private Button btn_back;
	private Button ib_submit;//完成   
	private Button btn_getcode;//获取卡号   
	TextView et_code;//卡号编辑
	TextView name;//姓名 
	TextView idcard;//身份证
	TextView mobile;//手机号   
	TextView sex;//性别
	TextView birthday;//生日
	TextView relation;//关系
	
	/** 成员对象**/
	private FamilyListEntity item;
	/**
	 * Holds the "state" string from the last successful fetch reply and stays null until then.
	 * Submit checks it for "0" to finish without sending a second request.
	 */
	private String state;
	/**
	 * Holds the card entries from the fetch reply, or after selection a one-element list with the
	 * chosen card. Submit always binds entry 0.
	 */
	private ArrayList<CardListEntity> cardlist;

	/**
	 * The order matters: initData writes into the views that initView looks up, and initEvent
	 * reads the flag of the item that initData loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_card);
		initView();
		initData();
		initEvent();
	}
	
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_getcode =(Button)findViewById(R.id.btn_getcode);
		ib_submit=(Button)findViewById(R.id.ib_submit);
		name =(TextView)findViewById(R.id.name_addjt);
		idcard =(TextView)findViewById(R.id.idcard_addjt);
		mobile =(TextView)findViewById(R.id.mobile_addjt);
		sex =(TextView)findViewById(R.id.sex);
		birthday =(TextView)findViewById(R.id.birthday_addjt);
		relation =(TextView)findViewById(R.id.relation);
		et_code = (TextView) findViewById(R.id.et_code);
	}

	private void initData() {
		Intent intent =getIntent();
		// The caller must put a FamilyListEntity under "item". Every later step, including the
		// request parameters, reads from it.
		item = (FamilyListEntity) intent.getExtras().get("item");
		
		name.setText(item.getUsername());
		idcard.setText(item.getIdcard());
		mobile.setText(item.getPhonenum());
		sex.setText(item.getSex());
		birthday.setText(item.getBirthday());
		relation.setText(getRelationName(item.getRole(), item.getSex()));
		
		// A card number already on the member is shown only when it is non-empty. Otherwise the
		// field keeps its layout text and submit will ask the user to fetch first.
		if(!StringUtil.isEmpty(item.getOutpatientcard())){
			et_code.setText(item.getOutpatientcard());
		}
	}
	
	private void initEvent(){
		ButtonClick click =new ButtonClick();
		btn_back.setOnClickListener(click);
		
		// Fetch and submit get listeners only when the flag equals "1". Otherwise both buttons get
		// the greyed background, stay without listeners so taps do nothing, and a toast says a
		// card already exists for this ID.
		if("1".equals(item.getFlag())){
			btn_getcode.setOnClickListener(click);
			ib_submit.setOnClickListener(click);
		}else{
			btn_getcode.setBackgroundResource(R.drawable.btn_uncommon);
			ib_submit.setBackgroundResource(R.drawable.btn_uncommon);
			Toast.makeText(mBaseActivity, "该身份证关联的门诊号已存在", Toast.LENGTH_LONG).show();
		}
	}
	
	    @Override
	    public void handleMessage(Message msg) {
	        // Both request codes show the loading view, so it is dismissed before every reply is
	        // parsed.
	        dismissLoadingView();
	        Bundle b = msg.getData();
	    	Log.d(TAG, b.getString("result"));
	    	JSONObject retObj=JSON.parseObject(b.getString("result"));
	        switch (msg.what) {
	            case 1:
	            	// Success is compared as the string "true", so a missing key counts as failure
	            	// and nothing is shown.
	            	if("true".equals(retObj.getString("success"))){
	                    JSONObject dataObj=JSON.parseObject(retObj.getString("data"));
	            		state = dataObj.getString("state");
	            		Gson gson = new Gson();
	            		cardlist = (ArrayList<CardListEntity>) gson.fromJson(dataObj.getString("cardlist"), new TypeToken<List<CardListEntity>>(){}.getType());
	            		// The state codes map as follows: "3" means no record was found, "2" means
	            		// the record is still being checked (retry in 5 minutes), and "0" means
	            		// the first card is shown directly. Any other value opens the selection
	            		// screen with the full list.
	            		if("3".equals(state)){
							Toast.makeText(mBaseActivity, "未找到档案信息，请到挂号窗口处理。", Toast.LENGTH_LONG).show();
	            		}else if("2".equals(state)){
							Toast.makeText(mBaseActivity, "档案核对中，请5分钟后再进行卡号绑定。", Toast.LENGTH_LONG).show();
	            		}else if("0".equals(state)){
	            			CardListEntity inbindmap = cardlist.get(0);
	            			et_code.setText(inbindmap.getMzhm());
	            			Toast.makeText(this, "获取卡号成功，请绑定", Toast.LENGTH_SHORT).show();
	            			// The submit button is shown only once a card number is in the field.
	            			ib_submit.setVisibility(View.VISIBLE);
	            		}else{
	            			Intent intent = new Intent(this, FamilySelectMZHM.class);
	    					intent.putExtra("cardlist", (ArrayList<CardListEntity>)cardlist);
	    					intent.putExtra("item", item);
	            			// The chosen card comes back in onActivityResult under request code
	            			// 110.
	            			startActivityForResult(intent, 110);
	            		}
	            	}
	            	break;
	            case 2:
	            	// On a bind reply, success returns RESULT_OK to the caller and closes this
	            	// screen. Failure only shows a toast, so the user can retry.
	            	if("true".equals(retObj.getString("success"))){
	                    Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
	                    setResult(RESULT_OK);
	                    finish();
	            	}else{
	            		Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
	            	}
					break;

	            default:
	                break;
	        }
	    }
	 
	
	class ButtonClick implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.btn_back://返回
					finish();
					break;
				case R.id.btn_getcode://获取卡号 
					// Sends the member's ID card, name and phone together with the current
					// account's token. Request code 1 routes the reply to case 1 of handleMessage.
					showLoadingView();
			        Map<String, String> paramsMap = new HashMap<String, String>();
			        paramsMap.put("idcard", item.getIdcard());
			        paramsMap.put("token", getCurrentPersonEntity().getToken());
			        paramsMap.put("name", item.getUsername());
			        paramsMap.put("telphone", item.getPhonenum());
			        new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT + "GetHomeMemberCardToDL", paramsMap, 1, Constants.HTTP_GET, false)).start();
					break;
				case R.id.ib_submit://完成
					// The field must be non-empty, whether it was filled by initData, by the fetch
					// reply or by the selection.
					if(StringUtil.isEmpty(et_code.getText().toString())){
						Toast.makeText(FamilyBindCard.this, "请先获取卡号！", Toast.LENGTH_SHORT).show();
					}else{
						// State "0" is treated as already bound, so RESULT_OK is returned without
						// a request. Any other state sends the mzhm and brid of cardlist entry 0
						// under request code 2.
						if("0".equals(state)){
		                    Toast.makeText(FamilyBindCard.this, "绑定成功", Toast.LENGTH_SHORT).show();
		                    setResult(RESULT_OK);
		                    finish();
						}else{
							showLoadingView();
							PersonEntity entity = getCurrentPersonEntity(); 
				            Map<String, String> paramsMap2 = new HashMap<String, String>();
				            paramsMap2.put("token", entity.getToken());
				            paramsMap2.put("idcard", item.getIdcard());
				            paramsMap2.put("name", item.getUsername());
				            paramsMap2.put("phonenum", item.getPhonenum());
				            paramsMap2.put("outpatientcard", cardlist.get(0).getMzhm());
				            paramsMap2.put("brid", cardlist.get(0).getBrid());
				            new Thread(new HttpForPlatformRunnable(Constants.HOST_DL_PT + "UpdateHomeMemberToDL", paramsMap2, 2, Constants.HTTP_GET, false)).start();
						}
					}
					break;
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 110://绑定选择卡号回调
					// The selection screen returns a single card under "card". Wrapping it as the
					// only list entry makes submit's get(0) bind the chosen card.
					CardListEntity card = (CardListEntity) data.getSerializableExtra("card");
					ArrayList<CardListEntity> returnList = new ArrayList<CardListEntity>();
					returnList.add(card);
					cardlist = returnList;
					// The field and the submit button change only if the chosen card has a card
					// number.
					if(cardlist.get(0).getMzhm() != null){
						et_code.setText(cardlist.get(0).getMzhm());
						ib_submit.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}
	
  	/**根据成员获得关系**/
	public String getRelationName(String relation, String sex) {
		// Maps a role code to a relation label; code "7" also depends on sex, so ("7","女") gives
		// 姐妹 and ("7","男") gives 兄弟. A null or unknown code returns an empty string.
		if ("0".equals(relation)) {
			return "家长";
		} else if ("1".equals(relation)) {
			return "配偶";
		} else if ("2".equals(relation)) {
			return "子";
		} else if ("3".equals(relation)) {
			return "女";
		} else if ("4".equals(relation)) {
			return "孙";
		} else if ("5".equals(relation)) {
			return "父母";
		} else if ("6".equals(relation)) {
			return "祖辈";
		} else if ("7".equals(relation)) {
			return "女".equals(sex) ? "姐妹" : "兄弟";
		} else if ("88".equals(relation)) {
			return "其他";
		} else if ("99".equals(relation)) {
			return "非亲属";
		}
		return "";
	}

}
