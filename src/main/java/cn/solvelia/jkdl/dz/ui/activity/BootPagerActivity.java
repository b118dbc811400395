/*
 * Shows a full-screen guide pager and then leaves it for the main or login screen. onCreate clears
 * the stored first-start flag and reads the token extra into mTokenOk before the pager is built.
 * The adapter is given mOnSkipListener. When the adapter reports a skip, skip() uses mTokenOk to
 * pick HomeActivity or LoginActivity.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.account.LoginActivity;
import cn.solvelia.jkdl.dz.ui.adapter.BootPagerAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class BootPagerActivity extends BaseActivity {
	/** 判断Token是否可用 */
	public static final String EXTRA_TOKEN_OK = "extra_token_ok";
	/** Token是否可用 */
	private boolean mTokenOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NormalUtil.setFullScreen(mBaseActivity);
		setContentView(R.layout.activity_bootpager);
		initData();
		initViews();
	}

	private void initData() {
		// The flag is cleared as soon as the pager opens, not when the user skips, so leaving
		// early still counts as having seen it.
		ShareManager.setFirstStart(mBaseActivity, false);

		// A missing extra defaults to false, so a caller that omits it sends the user to login.
		mTokenOk = getIntent().getBooleanExtra(EXTRA_TOKEN_OK, false);
	}

	private void initViews() {
		ViewPager vp = (ViewPager) findViewById(R.id.vp);
		BootPagerAdapter adapter = new BootPagerAdapter(mBaseActivity);
		adapter.setOnSkipListener(mOnSkipListener);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
	}

	private void skip() {
		if(mTokenOk) {
			Intent intent = new Intent(mBaseActivity, HomeActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mBaseActivity, LoginActivity.class);
			startActivity(intent);
		}

		// Finishing removes the pager from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	private BootPagerAdapter.OnSkipListener mOnSkipListener = new BootPagerAdapter.OnSkipListener() {
		@Override
		public void onSkip() {
			skip();
		}
	};
}
