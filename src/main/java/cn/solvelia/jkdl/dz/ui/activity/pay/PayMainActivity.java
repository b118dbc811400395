/*
 * Screen where the user picks a way to pay for the appointment order received in the "order"
 * intent extra. Tapping btn_ylzf sends the order's fields to the platform's Payment endpoint on a
 * background thread. handleMessage case 1 turns a successful reply into a UnionPayEntity, hands it
 * with the order to UnionPayActivity and closes this screen. Case 2 reads an order-status reply
 * and toasts success or failure.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayMainActivity extends BaseActivity {
	private Button btn_back;
	private RelativeLayout btn_zfb,btn_ylzf;
	private static String urls = "http://203.0.113.1/szservice.svc/ALIPaySingleTradeGet";
	private static String ylurl = "https://203.0.113.2:9127/umsFrontWebQmjf/umspay";
	/*** 商户订单号*/
	private String out_trade_no = "201530231110";
	private String tv_project_price = "0.01";
	private AppointmentOrderEntity order;
	private DatebaseService datebaseService;
	private UnionPayEntity entity = new UnionPayEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymain);
		initView();
		// 无网络连接toast提示信息
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity))
		{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		// Runs whether or not the network check passed; the toast is only a warning.
		initData();
	}
	
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_zfb = (RelativeLayout) findViewById(R.id.btn_zfb);
		btn_ylzf = (RelativeLayout) findViewById(R.id.btn_ylzf);
		
		btn_back.setOnClickListener(mOnClickListener);
		btn_zfb.setOnClickListener(mOnClickListener);
		btn_ylzf.setOnClickListener(mOnClickListener);
	}
	
	private void initData(){
		Intent intent=getIntent();
		if(intent != null)
		{
			// The extra is cast to AppointmentOrderEntity; when it is absent, order stays null and
			// out_trade_no keeps its preset value.
			order = (AppointmentOrderEntity) intent.getSerializableExtra("order");
		}
		if(order != null){
			out_trade_no = order.getDdbh();
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.btn_back:
				PayMainActivity.this.finish();
				break;
			case R.id.btn_ylzf:
				getUnionTransNo();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 获取银联交易单号
	 */
	private void getUnionTransNo() {
		// Requires order to have been set by initData, since every value sent below is read from
		// it. The loading view shown here is dismissed at the start of handleMessage.
		showLoadingView();
		Map<String, String> params2 = new HashMap<String, String>();

		params2.put("id", order.getId());
		params2.put("ddbh", order.getDdbh());
		params2.put("patientid", order.getPatientid());
		params2.put("patientname", order.getPatientname());
		params2.put("idcard", order.getPatientidcard());
		params2.put("tel", order.getTel());
		params2.put("hisname", order.getHisname());
		params2.put("depname", order.getDepname());
		params2.put("docname", order.getDocname());
		params2.put("money", order.getMoney());
		params2.put("ddsj", order.getDate());
		params2.put("ghf", order.getGhf());
		params2.put("zlf", order.getZlf());
		params2.put("zjfy", order.getZjfy());
		// jylx is fixed to "2", the same value UnionPayActivity sends with its status query.
		params2.put("jylx", "2");
		System.out.println(params2.toString());

		// The 1 passed here matches case 1 of handleMessage, which expects the reply under the
		// "result" key of the message data.
		Thread thread2 = new Thread(
				new HttpForPlatformRunnable(Constants.HOST_DL_PT
						+ "Payment", params2, 1, Constants.HTTP_GET,
						false));
		thread2.start();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			try {
				// Dismissing first keeps the loading view from staying up if the parsing below
				// throws, because the catch only prints the stack trace.
				dismissLoadingView();

				Bundle b = msg.getData();

				String result = b.getString("result");

				Log.d("result", result);


				JSONObject retObj = JSON.parseObject(b.getString("result"));

				// fastjson's getBooleanValue yields false when "success" is absent, so such
				// replies take the msg toast branch.
				if (retObj.getBooleanValue("success")) {
					String data = retObj.getString("data");
					// The parsed values land in the shared entity field, and that same object goes
					// into the intent; finish() then takes this screen off the back stack.
					entity.parseEntity(data);
					Intent intent = new Intent(mBaseActivity,UnionPayActivity.class);
					intent.putExtra("entity", entity);
					intent.putExtra("order", order);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(mBaseActivity, retObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: {
			try {
				dismissLoadingView();

				Bundle b = msg.getData();

				String result = b.getString("result");

				Log.d("result", result);


				JSONObject retObj = JSON.parseObject(b.getString("result"));

				if (retObj.getBooleanValue("success")) {
					String data = retObj.getString("data");
					OrderEntity entity = new OrderEntity();
					entity.parseEntity(data);
					
					if(entity != null) {
						// TransState "1" and "2" each get a toast and any other value shows
						// nothing; finish() below runs in every case that does not throw.
						if(entity.TransState.equals("1")){
							Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
						}
						if(entity.TransState.equals("2")){
							Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(this, retObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}
	
}
