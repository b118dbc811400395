/*
 * Shows the terms text. Back closes without setting a result, which the caller receives as
 * RESULT_CANCELED, while agree sets RESULT_OK first so the caller can tell the two apart.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * 服务条款. 点"同意"返回 RESULT_OK, 注册页据此勾选"已阅读"
 */
public class RegisterMessageActivity extends BaseActivity {

	/**
	 * Created as a field, so it is ready when onCreate attaches it to both buttons.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_agree:
				// Setting the result before finish is what sends it back with the closing
				// activity.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_message);
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_agree).setOnClickListener(mOnClickListener);
	}
}
