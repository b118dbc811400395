/*
 * Shows the payment page for the transaction prepared by PayMainActivity, then reports its
 * outcome. initData reads the "entity" and "order" extras and builds a query string from four
 * UnionPayEntity fields plus an encoded return url. It loads that query into a JavaScript-enabled
 * WebView that keeps all navigation inside itself. The back key, btnBack and btnRecords never
 * close the screen directly: each sends a QuerySingleOrder request, and handleMessage case 1
 * toasts the resulting state, opens AppointmentCenterActivity with flag 1 and finishes.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UnionPayActivity extends BaseActivity {
	private Button btnBack,btnRecords;
	private WebView wv_pay;
	private String url_n = "https://mpos.quanminfu.com:8018/umsFrontWebQmjf/umspay";
	/**
	 * Filled in initData from payEntity. HashMap keeps no key order, so the order of parameters in
	 * the final URL is not fixed.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private UnionPayEntity payEntity;
	private AppointmentOrderEntity order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unionpay);
		initView();
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity))
		{
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuerySingleOrder();
			// Returning true consumes the back key, so the activity stays open until the status
			// reply arrives and handleMessage finishes it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initView(){
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRecords = (Button) findViewById(R.id.btn_records);
		wv_pay = (WebView) findViewById(R.id.wv_pay);
	}
	
	private void initData(){
		payEntity = (UnionPayEntity) getIntent().getSerializableExtra("entity");
		order = (AppointmentOrderEntity) getIntent().getSerializableExtra("order");
		
		if(payEntity != null){
			map.put("chrCode", payEntity.getChrCode());
			map.put("tranId", payEntity.getTranId());
			map.put("merSign", payEntity.getMerSign());
			map.put("mchantUserCode", payEntity.getMchantUserCode());
		}
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuerySingleOrder();
			}
		});
		btnRecords.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuerySingleOrder();
			}
		});
		
		wv_pay.getSettings().setJavaScriptEnabled(true);
		wv_pay.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_pay.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_pay.getSettings().setBuiltInZoomControls(true);
		wv_pay.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Paired with onPageFinished, this gives one show and one hide of the loading view
				// per page load.
				showLoadingView2(UnionPayActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoadingView();
			}
		});
		// Appended after getUrl's parameters. Encoding it keeps its own ? and & characters inside
		// this one parameter value.
		String url = getUrl(map) + "&url=" + URLEncoder.encode(payEntity.getUrl());
		System.out.println("url:" + url);
		wv_pay.loadUrl(url);
	}
	
	private void QuerySingleOrder(){
		// Needs both extras from initData: the date, id and ddbh come from order, and TransId and
		// reserve come from payEntity.
		showLoadingView();
		Map<String, String> params2 = new HashMap<String, String>();
		
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		// Keeps the text before the first space of the order's date string, dropping any time
		// part; a string with no space is sent whole.
		String strDate = order.getDate().split(" ")[0];
		
		params2.put("ReqTime", time);
		params2.put("OrderDate", strDate);
		params2.put("TransId", payEntity.getTranId());
		params2.put("id", order.getId());
		params2.put("ddbh", order.getDdbh());
		params2.put("reserve", payEntity.getReserve());
		params2.put("jylx", "2");

		// As in PayMainActivity, the 1 matches case 1 of handleMessage, which reads the reply from
		// the "result" key.
		Thread thread2 = new Thread(
				new HttpForPlatformRunnable(Constants.HOST_DL_PT
						+ "QuerySingleOrder", params2, 1, Constants.HTTP_GET,
						false));
		thread2.start();
	}
	
	/**
	 * 将参数拼接到url_n后面（会修改url_n本身）
	 */
	private String getUrl(Map<String, String> paramsMap) {
		if (paramsMap != null && paramsMap.size() > 0) {
			// An empty or null map skips this block, so url_n gets no "?" and initData's "&url="
			// part follows it directly.
			url_n += "?";
			Set<String> key = paramsMap.keySet();
			for (Iterator<String> it = key.iterator(); it.hasNext();) {				
				String paramName = it.next();
				if (paramName != null) {
					try {
						url_n += paramName + "="
								+ URLEncoder.encode(paramsMap.get(paramName), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The "&" is added only between pairs; two entries a=1 and b=2 give "?a=1&b=2"
					// with no trailing separator.
					if (it.hasNext()) {
						url_n+="&";
					}
				}
			}
		}
		return url_n;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {			
		case 1: {
			try {
				dismissLoadingView();

				Bundle b = msg.getData();

				String result = b.getString("result");

				Log.d("result", result);

				JSONObject retObj = JSON.parseObject(b.getString("result"));

				// A reply without success true is reported as a cancelled payment, the same
				// message as a TransState other than "1" or "2".
				if (retObj.getBooleanValue("success")) {
					String data = retObj.getString("data");
					OrderEntity entity = new OrderEntity();
					entity.parseEntity(data);
					
					if(entity != null) {
						if(entity.TransState.equals("1")){
							Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
						}else if(entity.TransState.equals("2")){
							Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
				}
				
				// This runs for every outcome, so the user always lands on the appointment center
				// screen with flag 1, unless the parsing above threw.
				Intent intent = new Intent(this,AppointmentCenterActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
				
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
