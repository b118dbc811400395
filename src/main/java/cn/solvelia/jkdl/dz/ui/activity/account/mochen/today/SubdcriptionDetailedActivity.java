/*
 * Shows the full text of one past headline. initData reads the id and an already formatted time
 * from the launching intent, shows the time at once and fetches the article by id on a background
 * thread under code 1. handleMessage hides the loading view for any message, then handleLoad fills
 * the image, title and content from the JSON reply.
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
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.ImaS;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SubdcriptionDetailedActivity extends BaseActivity {

	private Button btn_back;
	private TextView textview_detailed_title;
	private TextView textview_detailed_time;
	private TextView textview_detailed_content;
	private ImageView image_detailed;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:// 返回
				finish();
				break;
			// Switching to the app goes through BaseActivity's btnAppClick.
			case R.id.btn_app:// 切换到应用
				btnAppClick(mBaseActivity);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_detailed);
		initWidget();
	}

	private void initWidget() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		textview_detailed_content = (TextView) findViewById(R.id.textview_detailed_content);
		textview_detailed_title = (TextView) findViewById(R.id.textview_detailed_title);
		image_detailed = (ImageView) findViewById(R.id.image_detailed);
		textview_detailed_time = (TextView) findViewById(R.id.textview_detailed_time);
		// initData runs after every view is found, because it writes the time text and its reply
		// fills the other views.
		initData();

	}

	private void initData() {
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// The time is set only when the extra is present; otherwise the layout's own text stays.
		if (intent.getStringExtra("time") != null)
			textview_detailed_time.setText(intent.getStringExtra("time"));
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);

		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
				+ "GetPastHeadlineDetailByID", map, 1, Constants.HTTP_GET,
				false)).start();

	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed before dispatch, so every message ends the loading state.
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
		// On failure the neterror toast is shown instead of any server message.
		if (retObj.getBooleanValue("success")) {
			TbInformationDetailsEntity mArticle = JSON.parseObject(
					retObj.getString("data"),
					TbInformationDetailsEntity.class);
			// The image is shown only when isshowpage is 1 and res_icon is non-empty; otherwise
			// the image view keeps its layout size.
			if (mArticle.getIsshowpage() == 1
					&& !StringUtil.isEmpty(mArticle.getRes_icon())) {

				// Height is 5/9 of the view's measured width: 900 pixels gives 500.
				int height = (int) (image_detailed.getMeasuredWidth() / 9.0f * 5);
				image_detailed.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height));

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int screenWidth = metric.widthPixels; // 屏幕宽度（像素）

				// The loader is given the screen width in pixels along with the activity.
				ImaS imageLoader = new ImaS(this, screenWidth);
				String strImageUrl = Constants.image_url;
				imageLoader.DisplayImage(strImageUrl + mArticle.getRes_icon(),
						image_detailed);
			}
			if (mArticle.getTitle() != null) {
				textview_detailed_title.setText(mArticle.getTitle());
			}
			if (mArticle.getContent() != null) {
				// Literal backslash-r-backslash-n text is removed and the rest is rendered as
				// HTML.
				String content = mArticle.getContent().replaceAll("\\\\r\\\\n",
						"").trim();
				textview_detailed_content.setText(Html.fromHtml(content));
			}
		} else
			Toast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
	}
}
