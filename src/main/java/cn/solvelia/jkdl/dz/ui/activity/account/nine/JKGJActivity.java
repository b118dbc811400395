package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.constitution.ConstitutionMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkdl.dz.ui.activity.medicinewarn.MedicineWarnMainActivity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * 健康工具：用药提醒、药品查询、体质辨识的入口。
 */
public class JKGJActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nine_jkgj);
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.jkgj_yytx).setOnClickListener(mOnClickListener);
		findViewById(R.id.jkgj_ypcx).setOnClickListener(mOnClickListener);
		findViewById(R.id.jkgj_tzbs).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.jkgj_yytx: // 用药提醒
				intent = new Intent(mBaseActivity, MedicineWarnMainActivity.class);
				startActivity(intent);
				break;
			case R.id.jkgj_ypcx: // 药品查询
				intent = new Intent(mBaseActivity, MedicineSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.jkgj_tzbs: // 体质辨识
				intent = new Intent(mBaseActivity, ConstitutionMainActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

}
