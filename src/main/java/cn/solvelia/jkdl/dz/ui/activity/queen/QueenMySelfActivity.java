/*
 * Shows one person's place in a department queue, together with a list of queue entries. initData
 * first fills the number views from extras set by QueenDepartMainActivity, so figures appear
 * before the network reply. It then requests querySelfDetail on a background thread. loadHospitals
 * later overwrites those views with the server's values and fills the list. The refresh icon sends
 * the same request again. Waiting time is estimated at 5 minutes for each person ahead.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.GsQueenWait;
import cn.solvelia.jkdl.dz.ui.adapter.QueenMyListAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class QueenMySelfActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_jzxh;
	private TextView tv_dqxh;
	private TextView tv_my01;
	private TextView tv_my02;
	private ImageView iv_refresh;

	private ListView lv_queen_myself;

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
			case 1:
				loadHospitals(msg);
				break;
		}
	}
	List<GsQueenWait> queenWaits;
	QueenMyListAdapter applyAdapter = null;
	private void loadHospitals(Message msg) {
		Bundle b = msg.getData();
		Log.i("msg", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		if (retObj.getIntValue("code") == 200) {
			// The data field is a nested JSON object holding the queue array, queueingNo and myNo.
			JSONObject ret = JSONObject.parseObject(retObj.getString("data"));
			queenWaits = JSONObject.parseArray(ret.getString("queue"),GsQueenWait.class);
			// When the queue array is missing, the previous adapter and list stay as they are.
			if(queenWaits!= null){
				applyAdapter = new QueenMyListAdapter(mBaseActivity,queenWaits);
				lv_queen_myself.setAdapter(applyAdapter);
			}
			// fastjson's getIntValue gives 0 for a missing key, so an absent number shows as
			// "000".
			int jzxh = ret.getIntValue("queueingNo");
			int myNo = ret.getIntValue("myNo");
			// tv_dqxh receives queueingNo and tv_jzxh receives myNo, matching the dqxh and jzxh
			// extras used in initData.
			tv_dqxh.setText(queenFomat(jzxh+"")+"号");
			tv_jzxh.setText(queenFomat(myNo+"")+"号");
			// Example: myNo 15 and queueingNo 12 give 3 ahead and 15 minutes. If myNo is not above
			// queueingNo, both lines show zero.
			if(myNo > jzxh){
				tv_my01.setText("您之前还有"+(myNo - jzxh)+"位");
				tv_my02.setText("预计时间"+(myNo - jzxh)*5+"分钟");
			}else{
				tv_my01.setText("您之前还有0位");
				tv_my02.setText("预计时间0分钟");
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queen_myself);
		mBaseActivity = this;
		initViews();
		initData();
	}

	/**
	 * 
	 * @Description:获取个人排队详情
	 * 
	 */
	private void initData() {
		// The extras are read as an int (dqxh, default 0) and a String (jzxh), so
		// QueenDepartMainActivity must put them with these types.
		int dqxh = getIntent().getIntExtra("dqxh", 0);
		String jzxh = getIntent().getStringExtra("jzxh");//当前就诊序号
		tv_jzxh.setText(queenFomat(jzxh)+"号");
		tv_dqxh.setText(queenFomat(dqxh+"")+"号");
		// Example: jzxh "20" and dqxh 17 give 3 ahead and 15 minutes. When the gap is not
		// positive, these two views keep their layout text until the reply arrives.
		if(dqxh < Integer.parseInt(jzxh)){
			tv_my01.setText("您之前还有"+(Integer.parseInt(jzxh)-dqxh)+"位");
			tv_my02.setText("预计时间"+(Integer.parseInt(jzxh)-dqxh)*5+"分钟");
		}
		PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
		StringBuffer sb = new StringBuffer();
		sb.append(Constants.CCBUSINESS_GS_ADDRESS);
		sb.append("iosserver/querySelfDetail.do?");
		// ksdm is read as an int with default 0; if the extra was stored with another type, 0 is
		// sent as departmentCode.
		sb.append("departmentCode=").append(getIntent().getIntExtra("ksdm",0)).append("&");
		sb.append("idcardNo=").append(entity.getIdCard()).append("&");
		sb.append("clinicNumber=").append(entity.getOutpatientcard());
		String url = sb.toString();
		new Thread(new HttpForServiceRunnable(url, null, 1, Constants.HTTP_GET)).start();
	}

	private void initViews() {
		// 顶部标题栏
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());
        tv_jzxh = (TextView) findViewById(R.id.tv_jzxh);
        tv_dqxh = (TextView) findViewById(R.id.tv_dqxh);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new ButtonClick());
        tv_my01 = (TextView) findViewById(R.id.tv_my01);
        tv_my02 = (TextView) findViewById(R.id.tv_my02);
        lv_queen_myself = (ListView) findViewById(R.id.lv_queen_myself);
	}

	/*
	 * 按钮点击事件
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				QueenMySelfActivity.this.finish();
				break;
			case R.id.iv_refresh:
				// Unlike the first request in initData, a refresh shows the loading view;
				// handleMessage dismisses it when the reply comes.
				showLoadingView();
				PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
				StringBuffer sb = new StringBuffer();
				sb.append(Constants.CCBUSINESS_GS_ADDRESS);
				sb.append("iosserver/querySelfDetail.do?");
				sb.append("departmentCode=").append(getIntent().getIntExtra("ksdm",0)).append("&");
				sb.append("idcardNo=").append(entity.getIdCard()).append("&");
				sb.append("clinicNumber=").append(entity.getOutpatientcard());
				String url = sb.toString();
				new Thread(new HttpForServiceRunnable(url, null, 1, Constants.HTTP_GET)).start();
				break;
			default:
				break;
			}
		}
	}
	
	/*
	 * 门诊序号格式化
	 */
	private String queenFomat(String ygrs){
		// Left-pads to three digits: "7" becomes "007" and "42" becomes "042". Strings of three or
		// more characters, and the empty string, come back unchanged.
		if(ygrs.length() == 1){
			ygrs = "00"+ygrs;
		}else if(ygrs.length() == 2){
			ygrs = "0"+ygrs;
		}
		return ygrs;
	}
}
