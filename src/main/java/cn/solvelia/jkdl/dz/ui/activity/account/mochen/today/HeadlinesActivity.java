/*
 * Shows a page of past headlines in a list and opens the detail screen for a tapped row. onCreate
 * reads the screen width, wires the back button and list, and requests the first page when the
 * network is up. Replies come back through handleMessage: code 1 builds the adapter over the
 * shared subscription list, and code 2 appends to that same list and refreshes it. Each row is
 * drawn by the inner adapter, which caches row views in ViewHolder and sizes images from
 * widthPixels. Tapping a row passes the item's id and a formatted publish time to
 * SubdcriptionDetailedActivity.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlinesActivity extends BaseActivity {
	private Button btn;
	private ListView lv;
	/**
	 * Screen width in pixels, read once in onCreate before any row is drawn; each row image uses
	 * it as its width and two thirds of it as its height.
	 */
	int widthPixels;
	private DayActivity adapter;
	/**
	 * All rows loaded so far; the adapter keeps this same list object, so addAll here followed by
	 * notifyDataSetChanged shows new rows without building a new adapter.
	 */
	List<TbInformationDetailsEntity> subscription = new ArrayList<TbInformationDetailsEntity>();
	/**
	 * Holds only the latest page parsed from a reply, before it is appended to subscription.
	 */
	List<TbInformationDetailsEntity> nextsubscription = new ArrayList<TbInformationDetailsEntity>();

	/**
	 * Page index sent as pageindex; onCreate sets it to 1, nextData raises it and an empty reply
	 * lowers it again.
	 */
	private int page;
	private int recordPage;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Publish time is parsed with the Date(String) constructor and reformatted as
			// yyyy-MM-dd HH:mm, so the detail screen gets display text, not the raw value, under
			// the time extra.
			String newdate = subscription.get(position).getPublish_time();
			Date date = new Date(newdate);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String sStartDate = df.format(date);
			Intent intent = new Intent(mBaseActivity,
					SubdcriptionDetailedActivity.class);
			intent.putExtra("id", subscription.get(position).getId());
			intent.putExtra("time", sStartDate);
			startActivity(intent);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangri);
		page = 1;

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		widthPixels = metrics.widthPixels;
		initView();
		// The toast shows only when both network checks fail; otherwise the loading view is shown
		// and the first page is requested.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&& !SystemInfoUtil.isWifiNetWork(mBaseActivity))
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		else {
			showLoadingView();
			loadData();
		}
	}

	private void initView() {
		btn = (Button) findViewById(R.id.btn_back);
		btn.setOnClickListener(mOnClickListener);
		lv = (ListView) findViewById(R.id.list);
		lv.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Asks for page `page` with size 100, plus token and category id, on a new thread; the reply
	 * arrives in handleMessage under code 1, the third argument here.
	 */
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalManager.getToken(mBaseActivity));
		map.put("category_id", Constants.rtid);
		map.put("pageindex", "" + page);
		map.put("pagesize", "100");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
				+ "GetPastHeadline", map, 1, Constants.HTTP_GET, false))
				.start();
	}

	/**
	 * Advances page and asks for 5 more items under code 2, keeping the page before the step in
	 * recordPage; unlike loadData it sends no token or category id.
	 */
	private void nextData() {
		recordPage = page;
		page += 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageindex", "" + page);
		map.put("pagesize", "5");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
				+ "GetPastHeadline", map, 2, Constants.HTTP_GET, false))
				.start();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes 1 and 2 are the ones loadData and nextData pass to HttpForPlatformRunnable, so
		// each reply goes to its own handler.
		switch (msg.what) {
		case 1:
			loadDataMessage(msg);
			break;
		case 2:
			loadDataMessage2(msg);
			break;
		default:
			break;
		}
	}

	private void loadDataMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON
				.parseObject(msg.getData().getString("result"));
		// The reply is read as JSON with success, data and msg fields; data equal to the text []
		// counts as no items.
		if (retObj.getBooleanValue("success")) {
			if (retObj.getString("data") != null
					&& !"[]".equals(retObj.getString("data"))) {
				nextsubscription = new Gson().fromJson(
						retObj.getString("data"),
						new TypeToken<List<TbInformationDetailsEntity>>() {
						}.getType());
				subscription.addAll(nextsubscription);
				// A new adapter is built over the subscription list itself and set on the list
				// view.
				adapter = new DayActivity(subscription, mBaseActivity);
				lv.setAdapter(adapter);
			}
			else {
				Toast.makeText(mBaseActivity, "无更多加载项...", Toast.LENGTH_LONG)
						.show();
				// No items: page drops by one, for example from 1 to 0.
				page = page-1;
			}

		} else {
			// Shows the server's msg when it is non-empty, else a generic server-error toast.
			if (retObj.getString("msg") != null
					&& !"".equals(retObj.getString("msg")))
				Toast.makeText(mBaseActivity, retObj.getString("msg"),
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(mBaseActivity, "服务器异常...", Toast.LENGTH_LONG)
						.show();
		}
	}

	private void loadDataMessage2(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON
				.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			if (retObj.getString("data") != null
					&& !"[]".equals(retObj.getString("data"))) {
				nextsubscription = new Gson().fromJson(
						retObj.getString("data"),
						new TypeToken<List<TbInformationDetailsEntity>>() {
						}.getType());
				subscription.addAll(nextsubscription);
				// Rows were appended to the list the adapter already holds, so a refresh is
				// enough.
				booleanAdapter();
			} else {
				// Undoes the step nextData made, e.g. page 3 goes back to 2, so the next call asks
				// for page 3 again.
				page = page - 1;
			}

		} else {
			if (retObj.getString("msg") != null
					&& !"".equals(retObj.getString("msg")))
				Toast.makeText(mBaseActivity, retObj.getString("msg"),
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(mBaseActivity, "服务器异常...", Toast.LENGTH_LONG)
						.show();
		}
	}

	/**
	 * Refreshes only once loadDataMessage has created an adapter; before that, appended rows wait
	 * until one is set.
	 */
	private void booleanAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	class DayActivity extends BaseAdapter {
		List<TbInformationDetailsEntity> list;
		private Context mContext;

		DayActivity(List<TbInformationDetailsEntity> subscription,
				Context context) {
			this.list = subscription;
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated once and its child views cached in a ViewHolder on the tag;
			// recycled rows reuse the holder instead of searching again.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_subscription_listitem, null);

				viewHolder = new ViewHolder();
				viewHolder.subscription_item_image = (ImageView) convertView
						.findViewById(R.id.subscription_item_image);
				viewHolder.subscription_item_title = (TextView) convertView
						.findViewById(R.id.subscription_item_title);
				viewHolder.subscription_item_content = (TextView) convertView
						.findViewById(R.id.subscription_item_content);
				viewHolder.subscription_item_data = (TextView) convertView
						.findViewById(R.id.subscription_item_data);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final TbInformationDetailsEntity tfde = list.get(position);
			// The image spans the full screen width with height two thirds of it: 1080 pixels
			// gives 1080 by 720.
			viewHolder.subscription_item_image
					.setLayoutParams(new LinearLayout.LayoutParams(widthPixels,
							widthPixels * 2 / 3));
			// Loads from image_url plus res_icon; an empty icon sets the white color resource,
			// which also replaces any picture left on a recycled row.
			if (!StringUtil.isEmpty(tfde.getRes_icon())) {
				SubdcriptionImageLoader imageLoader = new SubdcriptionImageLoader(
						mContext);
				String strImageUrl = Constants.image_url;
				imageLoader.DisplayImage(strImageUrl + tfde.getRes_icon(),
						viewHolder.subscription_item_image);
			} else
				viewHolder.subscription_item_image
						.setImageResource(R.color.white);
			if (tfde.getTitle() != null) {
				viewHolder.subscription_item_title.setText(tfde.getTitle());
			}
			if (tfde.getSummary() != null) {
				// The regex removes the literal text backslash-r-backslash-n, four characters, not
				// real line breaks, then trims.
				String summary = tfde.getSummary().replaceAll("\\\\r\\\\n", "")
						.trim();
				viewHolder.subscription_item_content.setText(summary);
			}
			if (tfde.getPublish_time() != null) {
				String newdate = tfde.getPublish_time();
				Date date = new Date(newdate);
				// Rows show date and minute in Chinese date form, unlike the yyyy-MM-dd HH:mm text
				// passed on click.
				DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				String sStartDate = df.format(date);
				viewHolder.subscription_item_data.setText(sStartDate);
			}
			return convertView;
		}
	}

	/**
	 * Holds the four child views of one row so getView can refill them directly.
	 */
	public class ViewHolder {
		ImageView subscription_item_image;
		TextView subscription_item_data;
		TextView subscription_item_content;
		TextView subscription_item_title;

	}
}
