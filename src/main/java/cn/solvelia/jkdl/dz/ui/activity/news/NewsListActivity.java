/*
 * Shows health news grouped by category. initData requests the category list with message code 1,
 * and handlenavigate turns the reply into one button per category in lays, highlights the first
 * and loads its articles. Article requests use a fresh loadWhat code each time, and handleMessage
 * applies only the reply whose code matches the latest request. Tapping a button highlights it and
 * shows a cached list or requests the category. Tapping an article opens ResarticleActivity with
 * its id and formatted creation time.
 */
package cn.solvelia.jkdl.dz.ui.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.ylyjk.dz.ui.activity.account.nine.jkzx.ResarticleActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends BaseActivity {
	private ListView listView;
	NewsAdapter adapter;
	/**
	 * Category list from the first request; only each entry's id and title are used.
	 */
	List<TbInformationDetailsEntity> titles;

	/**
	 * Container for the category buttons, each tagged with its category id.
	 */
	LinearLayout lays;
	
	private final String TAG = "NewsListActivity";

	// Message code of the latest article request; replies with any other code are stale.
	private int loadWhat = 1;

	HashMap<String, List<TbInformationDetailsEntity>> dataMap = new HashMap<String, List<TbInformationDetailsEntity>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		findView();
		initData();
	}
	private void initData() {
		// Code 1 is reserved for this category request.
		new Thread(
				new HttpForPlatformRunnable(
						Constants.HOST_BSOFT_szjkzx
								+ "GetHeathInformationcategoryList", null,
						1, Constants.HTTP_GET, false))
				.start();
	}
	
	
	/**
	 * Loads page 1 of a category with up to 100 articles; the reply arrives as what loadWhat, a new
	 * code per request, with the JSON string under "result".
	 */
	private void loadData(String id) {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", id);
		map.put("pagenumber", "1");
		map.put("pagesize", "100");
		// loadWhat starts at 1 and is incremented before use, so article replies get codes 2, 3
		// and so on, never 1.
		loadWhat++;
		new Thread(
				new HttpForPlatformRunnable(Constants.HOST_BSOFT_szjkzx
						+ "GetHealthInfoList", map, loadWhat,
						Constants.HTTP_GET, false)).start();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			handlenavigate(msg);
			break;
		default:
			// A reply with an older code is dropped. For example, selecting category A sends code
			// 2, then selecting B sends code 3, so A's late reply with code 2 is ignored.
			if (msg.what == loadWhat)
				handleLoad(msg);
			break;
		}
	}
	
	private void handleLoad(Message msg) {
		dismissLoadingView();
		
		Bundle bundle = msg.getData();		
		String resStr = bundle.getString("result");
		JSONObject retObj = JSON.parseObject(resStr);
		// getBooleanValue treats a missing "success" key as false, which leads to the
		// network-error toast.
		boolean bTwoInfoSuccess = retObj.getBooleanValue("success");
		if(bTwoInfoSuccess) {
			List<TbInformationDetailsEntity> datas = JSON.parseArray(retObj.getString("data"),TbInformationDetailsEntity.class);
			// When no articles come back, a toast is shown and the adapter keeps its previous
			// list.
			if(datas!=null&&datas.size()>0){
				adapter.refresh(datas);
			} 
			else {
				Toast.makeText(mBaseActivity, R.string.no_data, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mBaseActivity, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void handlenavigate(Message msg) {
		dismissLoadingView();
		Bundle b = msg.getData();
		Log.d(TAG, b.getString("result"));
		JSONObject retObj = JSON.parseObject(b.getString("result"));
		boolean bSuccess = retObj.getBooleanValue("success");
		// When success is false, no message is shown and no buttons are built.
		if (bSuccess) {
			titles = JSON.parseArray(retObj.getString("data"), TbInformationDetailsEntity.class);
			if (titles != null && titles.size() > 0) {
				initTitle();
				// findViewWithTag compares tags by equality, so the first category's id finds its
				// button.
				lays.findViewWithTag(titles.get(0).getId())
							.setBackgroundResource(R.drawable.btn_survey_main_press);
				loadData(titles.get(0).getId());
			} else {
				Toast.makeText(mBaseActivity, R.string.neterror, Toast.LENGTH_SHORT).show();
			}
		}
	}

	void findView() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lays = (LinearLayout) findViewById(R.id.lays);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new NewsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The creation time is parsed and reformatted as yyyy-MM-dd HH:mm for the "time"
				// extra, while "raid" carries the article id.
				String newdate = adapter.getItem(arg2).getCreatedtime();
				Date date =new Date(newdate);
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
				String sStartDate=df.format(date);
				Intent intent = new Intent(mBaseActivity, ResarticleActivity.class);
				intent.putExtra("raid", adapter.getItem(arg2).getId());
				intent.putExtra("time", sStartDate);
				startActivity(intent);
			}
		});
	}

	void initTitle() {
		for (final TbInformationDetailsEntity vo : titles) {
			// One button per category, added to lays in list order, with its tag set to the
			// category id for both highlighting and loading.
			final Button view = new Button(this);
			view.setPadding(10, 5, 10, 5);
			view.setText(vo.getTitle());
			view.setBackgroundResource(R.drawable.btn_survey_main_unpress);
			view.setTag(vo.getId());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Every button in lays is reset to unpressed except the one whose tag equals
					// the clicked button's id.
					for(TbInformationDetailsEntity vos:titles) {
						if(vos.getId().equals(view.getTag().toString()))
						lays.findViewWithTag(vos.getId())
								.setBackgroundResource(R.drawable.btn_survey_main_press);
						else
						lays.findViewWithTag(vos.getId())
						.setBackgroundResource(R.drawable.btn_survey_main_unpress);
					}
					// A non-empty list cached under the category id is shown directly; otherwise
					// the category is requested.
					List<TbInformationDetailsEntity> lists=dataMap.get(view.getTag().toString());
					if(lists!=null&&lists.size()>0)
						adapter.refresh(lists);
					else
						loadData(view.getTag().toString());
				}
			});
			lays.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

}
