/*
 * Shows one health-information article. On create it wires the back button, finds the views and
 * fills the time from the "time" extra. It then shows the loading view and starts a GET tagged 1
 * for the article whose id came in the "raid" extra. handleMessage hides the loading view for
 * every reply and passes tag 1 to handleLoad. handleLoad parses the JSON reply and on success
 * fills the title, an optional image and the HTML content; otherwise it shows a network-error
 * toast.
 */
package cn.solvelia.ylyjk.dz.ui.activity.account.nine.jkzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.mochen.today.SubdcriptionImageLoader;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 健康资讯文章详情. 由 NewsListActivity 打开, extras: "raid" 文章id, "time" 已格式化的时间
 */
public class ResarticleActivity extends BaseActivity {

	private TextView textview_title;
	private TextView textview_time;
	private TextView textview_content;
	private ImageView image_article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resarticle);
		initWidget();
		initData();
	}

	private void initWidget() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textview_title = (TextView) findViewById(R.id.textview_resarticle_title);
		textview_time = (TextView) findViewById(R.id.textview_resarticle_time);
		textview_content = (TextView) findViewById(R.id.textview_resarticle_content);
		image_article = (ImageView) findViewById(R.id.image_resarticle);
	}

	private void initData() {
		Intent intent = getIntent();
		String raid = intent.getStringExtra("raid");
		// The time is optional; without it the time view keeps whatever text the layout gives it.
		if (intent.getStringExtra("time") != null) {
			textview_time.setText(intent.getStringExtra("time"));
		}
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", raid);
		// The 1 passed here is the what code that handleMessage routes to handleLoad.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT_szjkzx
				+ "GetHealthInfoDetailByID", map, 1, Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the switch, so the loading view goes away for every reply, including
		// codes that are not handled.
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
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			TbInformationDetailsEntity mArticle = JSON.parseObject(
					retObj.getString("data"), TbInformationDetailsEntity.class);
			// A successful reply without a parsable data object gives null here; the toast ends
			// the handling and the article views stay as they were.
			if (mArticle == null) {
				Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
				return;
			}
			// 有图片且需要显示时才加载
			if (mArticle.getIsshowpage() == 1 && !StringUtil.isEmpty(mArticle.getRes_icon())) {
				// http and https URLs are used as they are, and any other value is treated as
				// relative to Constants.image_url. For example, "a/b.jpg" becomes image_url
				// followed by "a/b.jpg".
				String url = (mArticle.getRes_icon().startsWith("http://")
						|| mArticle.getRes_icon().startsWith("https://")) ? mArticle.getRes_icon()
						: Constants.image_url + mArticle.getRes_icon();
				image_article.setVisibility(View.VISIBLE);
				new SubdcriptionImageLoader(this).DisplayImage(url, image_article);
			}
			if (mArticle.getTitle() != null) {
				textview_title.setText(mArticle.getTitle());
			}
			if (mArticle.getContent() != null) {
				// The regex matches the literal text backslash-r backslash-n, not real line
				// breaks, so escaped line-break sequences in the content are removed before
				// Html.fromHtml renders it.
				String content = mArticle.getContent().replaceAll("\\\\r\\\\n", "").trim();
				textview_content.setText(Html.fromHtml(content));
			}
		} else {
			// A false or missing "success" flag reads as false and leads here.
			Toast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}
}
