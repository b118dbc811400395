/*
 * Shows today's headline in full and links to the list of past headlines. initWidget finds the
 * views, presizes the image and calls initData, which requests GetTodayHeadline with no parameters
 * on a background thread under code 1. The reply comes back through handleMessage, which hides the
 * loading view and lets handleLoad parse the article into mArticle and fill image, title, date and
 * content. The previous button opens HeadlinesActivity, whose rows lead on to
 * SubdcriptionDetailedActivity.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.ImaS;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订阅号跟订阅号详细内容
 * 
 */
public class SubscriptionActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_previous;

	private TextView subscription_latest_title;// 标题
	private TextView subscription_latest_data;// 时间
	private ImageView subscription_latest_image;// 图片
	private TextView subscription_latest_content;// 内容

	/**
	 * Last parsed article; stays null until a successful reply has been parsed.
	 */
	private TbInformationDetailsEntity mArticle;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back on this screen calls btnAppClick rather than finish.
			case R.id.btn_back:
				btnAppClick(mBaseActivity);
				break;
			case R.id.btn_previous:

				Intent intent = new Intent(SubscriptionActivity.this,
						HeadlinesActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		initWidget();
	}

	private void initWidget() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setOnClickListener(mOnClickListener);

		subscription_latest_data = (TextView) findViewById(R.id.subscription_latest_data);
		subscription_latest_content = (TextView) findViewById(R.id.subscription_latest_content);
		subscription_latest_image = (ImageView) findViewById(R.id.subscription_latest_image);

		// Image height is set to 5/9 of its measured width, e.g. 720 becomes 400; the same sizing
		// is applied again when an image is shown.
		int height = (int) (subscription_latest_image.getMeasuredWidth() / 9.0f * 5);
		subscription_latest_image.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
		subscription_latest_title = (TextView) findViewById(R.id.subscription_latest_title);
		initData();
	}

	private void initData() {
		showLoadingView();
		// A null map means no query parameters are sent.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
				+ "GetTodayHeadline", null,1,Constants.HTTP_GET,false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			handleLoad(msg);
			break;
		default:
			break;
		}
	}

	private void handleLoad(Message msg) {
		JSONObject retObj = JSON
				.parseObject(msg.getData().getString("result"));
		// On failure the neterror toast is shown through NormalUtil.
		if (retObj.getBooleanValue("success")) {
			mArticle = JSON.parseObject(
					retObj.getString("data"),
					TbInformationDetailsEntity.class);
			// Parsing can give null, and then every view update below is skipped.
			if(mArticle!=null){
				if (mArticle.getIsshowpage() == 1
						&& !StringUtil.isEmpty(mArticle.getRes_icon())) {

					int height = (int) (subscription_latest_image.getMeasuredWidth() / 9.0f * 5);
					subscription_latest_image
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, height));
					// The title view is looked up again by the same id used in initWidget.
					subscription_latest_title = (TextView) findViewById(R.id.subscription_latest_title);

					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int screenWidth = metric.widthPixels; // 屏幕宽度（像素）

					ImaS imageLoader = new ImaS(this, screenWidth);
					String strImageUrl = Constants.image_url;
					imageLoader.DisplayImage(
							strImageUrl + mArticle.getRes_icon(),
							subscription_latest_image);
				}
				if (mArticle.getTitle() != null) {
					subscription_latest_title.setText(mArticle.getTitle());
				}

				// Shows only the date, as yyyy年MM月dd日, parsed from publish_time with Date(String).
				if (mArticle.getPublish_time() != null) {
					String newdate = mArticle.getPublish_time();
					Date date = new Date(newdate);
					DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
					String sStartDate = df.format(date);
					subscription_latest_data.setText(sStartDate);
				}
				if (mArticle.getContent() != null) {
					// Literal backslash-r-backslash-n text is removed before the content is
					// rendered as HTML.
					String content = mArticle.getContent().replaceAll("\\\\r\\\\n",
							"").trim();
					subscription_latest_content.setText(Html.fromHtml(content));
				}
			}
		} else
			NormalUtil.showToast(this, R.string.neterror);
	}
}
