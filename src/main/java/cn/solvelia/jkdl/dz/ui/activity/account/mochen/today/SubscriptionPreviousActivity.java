/*
 * Shows a paged list of past headline articles fetched from the GetPastHeadline endpoint and opens
 * a detail screen for a tapped item. loadData requests the first page on a background thread, and
 * handleMessage routes the reply by message code 1 to handleLoad. A pull-up on the list footer
 * requests the next page with code 2, and handleLoadMoreData appends that page. The subscription
 * list, pageindex and hasFooter are shared between these handlers and the touch listener.
 * MyAdapter renders each entity with image, title, summary and formatted time.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.ui.widget.FooterListViewExt;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionPreviousActivity extends BaseActivity {
	/**
	 * Backing data for the list: handleLoad replaces it with the first page, handleLoadMoreData
	 * appends later pages, and each then hands it to the adapter through refresh.
	 */
	List<TbInformationDetailsEntity> subscription = new ArrayList<TbInformationDetailsEntity>();
	private FooterListViewExt listview_subscription;
	private MyAdapter adapterSubscription;
	/**
	 * Becomes false once the server returns a short first page or an empty later page; it is
	 * passed to doActionUp and doActionMove so the footer stops asking for more.
	 */
	private boolean hasFooter;
	private int pageSize;
	/**
	 * One-based number of the next page to request; it moves forward only after a full first page
	 * or a non-empty later page, so a failed request asks for the same page again.
	 */
	private int pageindex;
	public boolean timeFlag = true;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_previous);
		initWidget();

	}

	private void initWidget() {
		pageSize = 5;
		pageindex = 1;
		hasFooter = true;
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		listview_subscription = (FooterListViewExt) this
				.findViewById(R.id.listview_subscripton);
		adapterSubscription = new MyAdapter(subscription, this);
		listview_subscription.setAdapter(adapterSubscription);
		listview_subscription
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Positions at or past the data size, such as the footer row, are ignored.
						if (position < subscription.size()) {
							String newdate = subscription.get(position)
									.getPublish_time();
							// publish_time is parsed with the Date(String) constructor and
							// reformatted as yyyy-MM-dd HH:mm for the "time" extra, which is sent
							// alongside the item id.
							Date date = new Date(newdate);
							DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							String sStartDate = df.format(date);
							Intent intent = new Intent(
									SubscriptionPreviousActivity.this,
									SubdcriptionDetailedActivity.class);
							intent.putExtra("id", subscription.get(position).getId());
							intent.putExtra("time", sStartDate);
							startActivity(intent);
						}
					}

					
				});
		listview_subscription.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Map<String, String> map;
				map = new HashMap<String, String>();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					// doActionUp decides from the gesture and hasFooter whether a load is due;
					// only result 1 starts a request here.
					int init = listview_subscription.doActionUp(hasFooter);
					switch (init) {
					// footer asks for the next page
					case 1:
						map = new HashMap<String, String>();
						map.put("token", GlobalManager.getToken(mBaseActivity));
						map.put("category_id", Constants.rtid);
						// pageindex was already advanced past the last page received, so this asks
						// for the following page.
						map.put("pageindex", pageindex + "");
						map.put("pagesize", pageSize + "");
						// Message code 2 routes the reply to handleLoadMoreData.
						new Thread(
								new HttpForPlatformRunnable(Constants.HOST_BSOFT
										+ "GetPastHeadline", map,
										2,
										Constants.HTTP_GET, false)).start();
						break;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					listview_subscription.doActionMove(event.getY(), hasFooter);
					break;
				}
				// Passing the event on to the list keeps normal scrolling working; this listener
				// only observes the gesture.
				return listview_subscription.onTouchEvent(event);
			}
		});

		loadData();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		timeFlag = false;
	}

	/**
	 * Shows the loading view and requests page pageindex (1 on the first call) with message code
	 * 1, so handleLoad receives the reply and dismisses the loading view.
	 */
	private void loadData() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalManager.getToken(mBaseActivity));
		map.put("category_id", Constants.rtid);
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pageSize + "");
		new Thread(
				new HttpForPlatformRunnable(Constants.HOST_BSOFT
						+ "GetPastHeadline", map, 1,
						Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			handleLoad(msg);
			break;
		case 2:
			handleLoadMoreData(msg);
			break;

		default:
			break;
		}
	}

	private void handleLoad(Message msg) {
		dismissLoadingView();
		String result = msg.getData().getString("result");
		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {
			String msubscription = retObj.getString("data");
			// The list is replaced rather than appended to, and a null parse result becomes an
			// empty list.
			subscription = JSON.parseArray(msubscription,
					TbInformationDetailsEntity.class);
			if (subscription == null) {
				subscription = new ArrayList<TbInformationDetailsEntity>();
			}
			hasFooter = true;
			if (subscription.size() == 0) {
				Toast.makeText(SubscriptionPreviousActivity.this, R.string.no_data,
						Toast.LENGTH_SHORT).show();
			} else {
				// With pageSize 5, a first page of 3 items means no second page: the footer is
				// removed and pageindex stays 1. A page of 5 adds the footer and moves pageindex
				// to 2.
				if (subscription.size() < pageSize) {
					Toast.makeText(SubscriptionPreviousActivity.this, R.string.no_more,
							Toast.LENGTH_SHORT).show();

					listview_subscription.removeFooter();
					hasFooter = false;
				} else {
					listview_subscription.addFooter();
					pageindex += 1;
				}
				Log.d("subscription",
						"count:" + listview_subscription.getCount());
				adapterSubscription.refresh(subscription);
			}
		} else {
			Toast.makeText(SubscriptionPreviousActivity.this, R.string.neterror,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void handleLoadMoreData(Message msg) {
		String result = msg.getData().getString("result");

		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {

			String msubscription = retObj.getString("data");
			List<TbInformationDetailsEntity> msubscription2 = JSON
					.parseArray(msubscription, TbInformationDetailsEntity.class);
			Log.i("接收到的往日数据是", retObj.getString("data"));
			if (msubscription2 != null)
			for (TbInformationDetailsEntity entity : msubscription2) {
			}
			// A null or empty page ends paging: the footer is removed and hasFooter is set false.
			// Any other page is appended and pageindex advanced, even when it holds fewer than
			// pageSize items.
			if (msubscription2 == null || msubscription2.size() == 0) {
				Toast.makeText(SubscriptionPreviousActivity.this, R.string.no_more,
						Toast.LENGTH_SHORT).show();

				listview_subscription.removeFooter();
				hasFooter = false;
			} else {
				subscription.addAll(msubscription2);
				pageindex += 1;
			}
			Log.d("listview_subscription",
					"count:" + listview_subscription.getCount());
			adapterSubscription.refresh(subscription);
			// stopLoad runs on both success and failure, so the footer's loading state is cleared
			// either way.
			listview_subscription.stopLoad();

		} else {
			Toast.makeText(SubscriptionPreviousActivity.this, R.string.neterror,
					Toast.LENGTH_SHORT).show();
			listview_subscription.stopLoad();
		}
	}

	/**
	 * Holds a list reference that refresh swaps out instead of copying, so the activity's later
	 * appends show after the next notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {

		List<TbInformationDetailsEntity> msubscription;
		private Context mContext;

		public MyAdapter(List<TbInformationDetailsEntity> subscription,
				Context context) {
			msubscription = subscription;
			mContext = context;
		}

		@Override
		public int getCount() {
			return msubscription.size();
		}

		@Override
		public Object getItem(int position) {
			return msubscription.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change when rows shift.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// First use inflates the row and caches its views in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_subscription_listitem, null);

				holder = new ViewHolder();
				holder.subscription_item_image = (ImageView) convertView
						.findViewById(R.id.subscription_item_image);
				holder.subscription_item_title = (TextView) convertView
						.findViewById(R.id.subscription_item_title);
				holder.subscription_item_content = (TextView) convertView
						.findViewById(R.id.subscription_item_content);
				holder.subscription_item_data = (TextView) convertView
						.findViewById(R.id.subscription_item_data);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// getWidth is 0 until the row has been laid out, so only recycled rows with a
				// measured width are resized; a width of 450 gives a height of 450 / 9.0 * 5 =
				// 250.
				int viewWidth = holder.subscription_item_image.getWidth();
				if(viewWidth> 0){
					// keep the image at a 9:5 aspect ratio
					int height = (int) (viewWidth / 9.0F * 5);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, height);
					// Margins are in pixels.
					params.setMargins(10, 10, 10, 5);
					holder.subscription_item_image.setLayoutParams(params);
				}
				
			}
			TbInformationDetailsEntity mArticle = msubscription
					.get(position);
			// The image URL is Constants.image_url followed by res_icon; rows with an empty icon
			// load nothing.
			if (!StringUtil.isEmpty(mArticle.getRes_icon())) {
				SubdcriptionImageLoader imageLoader = new SubdcriptionImageLoader(
						SubscriptionPreviousActivity.this);
				String strImageUrl = Constants.image_url;
				imageLoader.DisplayImage(
						strImageUrl + mArticle.getRes_icon(),
						holder.subscription_item_image);
			}
			if (mArticle.getTitle() != null) {
				holder.subscription_item_title.setText(mArticle.getTitle());
			}
			if (mArticle.getSummary() != null) {
				// The regex matches the literal text backslash, r, backslash, n rather than real
				// line breaks, and removes it before trimming.
				String summary = mArticle.getSummary()
						.replaceAll("\\\\r\\\\n", "").trim();
				holder.subscription_item_content.setText(summary);
			}
			if (mArticle.getPublish_time() != null) {
				String newdate = mArticle.getPublish_time();
				Date date = new Date(newdate);
				// Uses the same Date(String) parse as the click handler, but formats the result
				// with Chinese year, month and day markers.
				DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				String sStartDate = df.format(date);
				holder.subscription_item_data.setText(sStartDate);
			}
			
			return convertView;
		}

		/**
		 * Swaps in the given list reference and redraws; the callers pass the activity's
		 * subscription list.
		 */
		public void refresh(List<TbInformationDetailsEntity> articles) {
			msubscription = articles;
			notifyDataSetChanged();
		}

		public class ViewHolder {
			public ImageView subscription_item_image;
			public TextView subscription_item_title;
			public TextView subscription_item_content;
			public TextView subscription_item_data;
		}
		

	}

	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the back button is wired to this listener.
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	
}
