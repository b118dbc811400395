/*
 * Shows the departments of one organization, whose id arrives as the "organId" extra, with their
 * queue figures. onCreate builds the views first and then calls initData, so the adapter exists
 * before any reply arrives. initData sends a GET on a background thread. The reply reaches
 * handleMessage, where loadHospitals parses it with fastjson, reorders it through createNewDeparts
 * and gives the list and the myGh count to the adapter. Tapping a department whose brbz is "1"
 * opens QueenMySelfActivity with that department's dqxh, jzxh and ksdm.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.Depart;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.adapter.DepartCommonAdapter;
import cn.solvelia.jkdl.dz.ui.widget.PullToRefreshBaseView;
import cn.solvelia.jkdl.dz.ui.widget.PullToRefreshListView;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class QueenDepartMainActivity extends BaseActivity {
	
	private ListView listView;
	ArrayList<Map<String, Object>> listItem;
	/**
	 * Null until the first successful reply. It is the same ordered list handed to the adapter, so
	 * a click position indexes it directly.
	 */
	List<Depart> departs ;

    private Button btn_back;
	private String organId;
	PullToRefreshListView mPullRefreshListView;
	DepartCommonAdapter adapter;

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed before the switch, so it also closes for a message with
		// any other what value.
		dismissLoadingView();
		switch (msg.what) {
			case 1:
				loadHospitals(msg);
				break;
		}
	}
	/**
	 * Number of departments with brbz "1". createNewDeparts sets it and loadHospitals passes it to
	 * the adapter through setMyghsize.
	 */
	private int myGh = 0;
	private void loadHospitals(Message msg) {
		Bundle b = msg.getData();
        Log.i("msg", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		// Only code 200 updates the list; any other code shows the server's "msg" as a toast and
		// keeps what is already displayed.
		if (retObj.getIntValue("code") == 200) {
			List<Depart> departList = JSONObject.parseArray(retObj.getString("data"),Depart.class);
			// This guard turns a missing data array into an empty list, so createNewDeparts always
			// receives a list.
			if (departList == null) {
				departList = new ArrayList<Depart>();
			}
			departs = createNewDeparts(departList);
			adapter.setDepartList(departs);
			adapter.setMyghsize(myGh);
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	/**
	 * Splits the input into departments with brbz "1" and all the others. It sorts the others by
	 * ygrs, highest first, and then puts the "1" group in front in its original order. Example:
	 * A(brbz "0", ygrs 3), B("1", 5), C("0", 7) gives rest [C, A], result [B, C, A], and myGh 1.
	 */
	private List<Depart> createNewDeparts(List<Depart> _departs){
		List<Depart> departs = new ArrayList<Depart>();
		List<Depart> curntDeparts = new ArrayList<Depart>();
		for(int i=0;i<_departs.size();i++){
			if(!_departs.get(i).getBrbz().equals("1")){
				departs.add(_departs.get(i));
			}else{
				curntDeparts.add(_departs.get(i));
			}
		}
		myGh = curntDeparts.size();
		Comparator<Depart> comparator = new Comparator<Depart>(){
			public int compare(Depart dep01,Depart dep02){
				int flag = 0;
				// Returning -1 when the first department has more ygrs puts larger counts first.
				// Equal counts return 0, and Collections.sort is stable, so ties keep the server's
				// order.
				if(dep01.getYgrs()>dep02.getYgrs()){
					flag=-1;
				}else if(dep01.getYgrs() < dep02.getYgrs()){
					flag=1;
				}else if(dep01.getYgrs() == dep02.getYgrs()){
					
				}
				return flag;
			}
		};
		Collections.sort(departs, comparator);

		for(int i=0;i<curntDeparts.size();i++){
			// Inserting at index i, rather than at index 0, keeps the "1" group in the order it
			// arrived.
			departs.add(i, curntDeparts.get(i));
		}

		return departs;
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queen_depart);
		mBaseActivity = this;
		// Supplied by QueenMainActivity; both request URLs use it as organizationCode.
		organId = getIntent().getStringExtra("organId");
		initViews();
		initData();
	}

	/**
	 * 
	 * @Description:获取科室排队信息
	 * 
	 */
	private void initData() {
		PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
		// The request is sent only when the account has a non-empty outpatient card number.
		// Otherwise a toast asks the user to set it, and the list stays empty.
		if (null != entity.getOutpatientcard() && !"".equals(entity.getOutpatientcard())) {
			showLoadingView();
			StringBuffer sb = new StringBuffer();
			sb.append(Constants.CCBUSINESS_GS_ADDRESS);
			sb.append("iosserver/queryDepInfo.do?");
			sb.append("organizationCode=").append(organId).append("&");
			sb.append("idcardNo=").append(entity.getIdCard()).append("&");
			sb.append("clinicNumber=").append(entity.getOutpatientcard());
			String url = sb.toString();
			// The 1 passed here is the value that handleMessage's case 1 routes to loadHospitals.
			new Thread(new HttpForServiceRunnable(url, null, 1, Constants.HTTP_GET)).start();
		}else{
			NormalUtil.showToast(mBaseActivity, "请先维护门诊卡号!");
		}
	}



	private void initViews() {
		// 顶部标题栏
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_queen_depart);
		// 为listview添加刷新事件
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 重新请求科室排队信息
				PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
				// Builds the same URL as initData, but without the card check and without the
				// loading view.
				StringBuffer sb = new StringBuffer();
				sb.append(Constants.CCBUSINESS_GS_ADDRESS);
				sb.append("iosserver/queryDepInfo.do?");
				sb.append("organizationCode=").append(organId).append("&");
				sb.append("idcardNo=").append(entity.getIdCard()).append("&");
				sb.append("clinicNumber=").append(entity.getOutpatientcard());
				String url = sb.toString();
				new Thread(new HttpForServiceRunnable(url, null, 1, Constants.HTTP_GET)).start();
				// Called right after the thread starts, so the refresh indicator closes before the
				// reply arrives; the list updates later through handleMessage.
				mPullRefreshListView.onRefreshComplete();
			}
		});

		adapter = new DepartCommonAdapter(mBaseActivity);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only departments with brbz "1" open the detail screen; a click on any other row
				// does nothing.
				if(departs.get(position).getBrbz().equals("1")){
					Intent intent = new Intent(QueenDepartMainActivity.this.mBaseActivity,QueenMySelfActivity.class);
					intent.putExtra("dqxh", departs.get(position).getDqxh());
					intent.putExtra("jzxh", departs.get(position).getJzxh());
					intent.putExtra("ksdm", departs.get(position).getKsdm());
					startActivity(intent);
				}
			}
		});

	}

    /*
	 * 按钮点击事件
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					QueenDepartMainActivity.this.finish();
					break;
                case R.id.btn_app:
                    Intent intent = new Intent(QueenDepartMainActivity.this, HomeActivity.class);
                    // CLEAR_TOP brings an existing HomeActivity forward and finishes the
                    // activities above it; tab_num 2 goes along as an extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tab_num", 2);
                    startActivity(intent);
                    break;
				default:
					break;
			}
		}
	}
}
