/*
 * Lets the user choose an outpatient card from the "mzkh" array. Each entry is a dash-separated
 * record: person ID card, card number, then the value sent as "stunumber". Rows show the text
 * after the first dash. The row that matches the current card or person is grayed out and ignores
 * clicks. Clicking any other row sends an update request. If "success" comes back as "true", the
 * raw entry is returned as "data" with RESULT_OK; otherwise the server's "msg" is shown as a
 * toast.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class selectMZKH extends BaseActivity{

	Button btn_back;
	ListView list_mzkh;
	//门诊卡号信息
	String mzkh[];
	//显示
	String mzkhData[];
	//选中的门诊号
	private String selectmzkh="";
	//选中的人 personIdCard
	private String selectbrid="";
	/**
	 * Set on every click before the request is sent, so handleMessage knows which raw entry to
	 * return. It stays -1 until a row is clicked.
	 */
	int chickPo=-1;//选择的项目
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectmzkh);
		// The caller must supply "mzkh", "selectmzkh" and "selectbrid". The last two are compared
		// with equals for every row and every click, so a null would throw at the first
		// comparison.
		Bundle b=getIntent().getExtras();
		mzkh=b.getStringArray("mzkh");
		selectmzkh=b.getString("selectmzkh");
		selectbrid=b.getString("selectbrid");
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//将门诊卡号进行处理
		mzkhData=new String[mzkh.length];
		for(int i=0;i<mzkh.length;i++)
		{
			// Drops everything up to and including the first dash, so "A-B-C" shows as "B-C". With
			// no dash, indexOf returns -1 and the whole string is kept.
			mzkhData[i]=mzkh[i].substring(mzkh[i].indexOf("-")+1, mzkh[i].length());
		}
		list_mzkh=(ListView)findViewById(R.id.list_mzkh);
		list_mzkh.setAdapter(new MzkhAdapter(mBaseActivity));
		list_mzkh.setOnItemClickListener(new mItemClickListener());
	}
	
	class mItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			chickPo=position;
			String data[]=new String[4];
			// The fields come out in order ID card, card number, stunumber. An entry needs at
			// least three dash-separated fields, or data[2] below throws.
			data=mzkh[position].split("-");
			//如果和非选择项一样，原先的不变
			if(selectmzkh.equals(data[1])||selectbrid.equals(data[0])){
				return ;
			}
			Map<String, String> map = new HashMap<String, String>();
			// The account fields come from the logged-in person held by BaseActivity. Only the
			// three card fields change with the row.
			map.put("userid", getCurrentPersonEntity().getUserid());
			map.put("personid", getCurrentPersonEntity().getPatientid());
			map.put("token", getCurrentPersonEntity().getToken());
			map.put("idCard", getCurrentPersonEntity().getIdCard());
			map.put("patientname", getCurrentPersonEntity().getRealName());
			map.put("telphone", getCurrentPersonEntity().getMobile());
			map.put("personIdCard", data[0]);
			map.put("outpatientCard", data[1]);
			map.put("stunumber",data[2]);
			map.put("flag", "1");
			selectMZKH.this.showLoadingView();
			// The 1 here is the what code that handleMessage expects.
			new Thread(new HttpForPlatformRunnable(
					Constants.HOST_BSOFTNEW_wsxx + "UpdatePatientInfoToDL", map, 1,
					Constants.HTTP_GET, true)).start();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed for every message, before the switch, so it closes even on
		// codes that are not handled.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
					"result"));
			if ("true".equals(retObj.getString("success"))) {
				if(chickPo!=-1)
				{
					// The raw entry with all its dash-separated fields is returned, not the
					// trimmed display text, so the caller can split it itself.
					getIntent().putExtra("data", mzkh[chickPo]);
				}
				//返回正确，带回数据
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}
			break;
		}
	}
	
	//adapter继承
	class MzkhAdapter extends BaseAdapter{
		Context context;
		private LayoutInflater inflater;
		
		public MzkhAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One row per entry; an empty "mzkh" array gives an empty list.
			return mzkhData.length;
		}

		@Override
		public String getItem(int position) {
			
			return mzkhData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup partent) {
			HoldView holdView;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.family_selectitem, null);
				holdView = new HoldView();
				holdView.text=(TextView) convertView.findViewById(R.id.text);
				// The text view's original background is saved once per inflated row, so a
				// recycled row that was grayed can be restored.
				holdView.background=holdView.text.getBackground();
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView)convertView.getTag();
			}
			String data[]=new String[4];
			data=mzkh[position].split("-");
			Map<String, Integer> map = new HashMap<String, Integer>();
			//当前的门诊卡应该呈现灰色
			if(selectmzkh.equals(data[1])||selectbrid.equals(data[0])){
				holdView.text.setBackgroundColor(Color.GRAY);
			} else {
				// The saved background must be put back because convertView may be a recycled row
				// that was gray before.
				holdView.text.setBackgroundDrawable(holdView.background);
			}
			holdView.text.setText(getItem(position));
			return convertView;
		}
		public class HoldView{
			TextView text;
			Drawable background;
		}
	}
	
}
