/*
 * Shows the about screen with the app name and a version line filled from the installed version
 * name; the back button closes it.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * <p>关于：应用名称和版本号</p>
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must run after setContentView, or findViewById returns null and attaching the listener
		// throws.
		initViews();
	}

	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		// One TextView variable is reused for both labels; each cast assumes the id names a
		// TextView in activity_about.
		TextView tv = (TextView) findViewById(R.id.tv_app_name);
		tv.setText(R.string.app_name);

		tv = (TextView) findViewById(R.id.tv_version_name);
		tv.setText(getString(R.string.more_version_name, AppInfoUtil.getVersionName(mBaseActivity)));
	}

	/**
	 * A field initializer runs before onCreate, so the listener already exists when initViews
	 * attaches it.
	 */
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
