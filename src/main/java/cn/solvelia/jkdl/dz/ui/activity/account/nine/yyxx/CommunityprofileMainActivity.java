/*
 * Shows a web page for the current user's organisation. It builds the views, warns with a toast if
 * no network is found, then loads the fixed address with the user's org code appended. Links
 * tapped in the page load in the same WebView, and the back button closes the screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.yyxx;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * 医院介绍：网页显示 COMMUNITY_PROFILE_WAP_ADDRESS 加当前用户的机构编码。
 */
public class CommunityprofileMainActivity extends BaseActivity {
	private Button btn_back;
	private WebView wv_communityprofile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nine_communityprofile);
		initView();
		// This only warns; the page load below is still attempted without a network.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		// 地址以 "orgcode=" 结尾，直接接上机构编码
		wv_communityprofile.loadUrl(Constants.COMMUNITY_PROFILE_WAP_ADDRESS
				+ getCurrentPersonEntity().getOrgCode());
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		wv_communityprofile = (WebView) findViewById(R.id.wv_communityprofile);
		wv_communityprofile.getSettings().setJavaScriptEnabled(true);
		wv_communityprofile.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面内的链接留在本页打开
				view.loadUrl(url);
				// Returning true tells the WebView the load was handled here, so no outside
				// browser is opened.
				return true;
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

}
