/*
 * Shows a constitution result passed in through Intent extras: the result text, the category name
 * and the forward flag. onCreate must bind the views in initWidget before initData writes into
 * them. initData formats the result with the category highlighted and picks a fixed description
 * for that category. The back paths depend on forward: yes means the page was opened from a saved
 * record, and any other value means it came from the questionnaire.
 */
package cn.solvelia.jkdl.dz.ui.activity.constitution;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

public class ConstitutionResultActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(ConstitutionResultActivity.class);

	/**
	 * TextView
	 */
	private TextView tv_result;
	private TextView tv_category;
	private TextView tv_category_info;
	/**
	 * Button
	 */
	private Button btn_back;
	private Button btn_app;
	private Button btn_evaluate_again;

	/**
	 * Only the value yes, compared ignoring case, changes the back behaviour; the field stays
	 * false when the extra is absent.
	 */
	private String forward = "false"; // 是否直接跳转查看已有结果
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constitution_result);
		initWidget();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent.getStringExtra("forward") != null) {
			forward = intent.getStringExtra("forward");
		}
		// Without a category extra nothing is filled in and the views keep their layout text, even
		// if a result extra is present.
		if (intent.getStringExtra("category") != null) {
			if (intent.getStringExtra("result") != null) {
				text = intent.getStringExtra("result");
				// The first 8 characters of the result are dropped and replaced by the 判定结果为
				// prefix plus the category in green, so the result must be at least 8 characters
				// long. For example, a 12-character result keeps only its last 4 characters.
				String str = text.substring(8, text.length());
				String newstr = "判定结果为" + "<font color= '#6bb833'>"
						+ intent.getStringExtra("category") + "</font>" + str;
				// The HTML string passes through StringUtil.ToDBC and then Html.fromHtml, which
				// renders the font tag as colour.
				tv_result.setText(Html.fromHtml(StringUtil.ToDBC(newstr)));
			}
			// Category names are compared ignoring case against eight fixed names, and any other
			// value falls to the last branch and is shown as 平和质.
			if (intent.getStringExtra("category").equalsIgnoreCase("气虚质")) {
				tv_category.setText("气虚质");
				tv_category_info
						.setText("总体特征：元气不足，以疲乏、气短、自汗等气虚表现为主要特征。");
			} else if(intent.getStringExtra("category").equalsIgnoreCase("阳虚质")) {
				tv_category.setText("阳虚质");
				tv_category_info
						.setText("总体特征：阳气不足，以畏寒怕冷、手足不温等虚寒表现为主要特征。");
			}else if(intent.getStringExtra("category").equalsIgnoreCase("阴虚质")) {
				tv_category.setText("阴虚质");
				tv_category_info
						.setText("总体特征：阴液亏少，以口燥咽干、手足心热等虚热表现为主要特征。");
			}else if(intent.getStringExtra("category").equalsIgnoreCase("痰湿质")) {
				tv_category.setText("痰湿质");
				tv_category_info
						.setText("总体特征：痰湿凝聚，以形体肥胖、腹部肥满、口黏苔腻等痰湿表现为主要特征。");
			}else if(intent.getStringExtra("category").equalsIgnoreCase("湿热质")) {
				tv_category.setText("湿热质");
				tv_category_info
						.setText("总体特征：湿热内蕴，以面垢油光、口苦、苔黄腻等湿热表现为主要特征。");
			}else if(intent.getStringExtra("category").equalsIgnoreCase("血瘀质")) {
				tv_category.setText("血瘀质");
				tv_category_info
						.setText("总体特征：血行不畅，以肤色晦黯、舌质紫黯等血瘀表现为主要特征。");
			}else if(intent.getStringExtra("category").equalsIgnoreCase("气郁质")) {
				tv_category.setText("气郁质");
				tv_category_info
						.setText("总体特征：气机郁滞，以神情抑郁、忧虑脆弱等气郁表现为主要特征。");
			}else if(intent.getStringExtra("category").equalsIgnoreCase("特禀质")) {
				tv_category.setText("特禀质");
				tv_category_info
						.setText("总体特征：先天失常，以生理缺陷、过敏反应等为主要特征。");
			}else{
				tv_category.setText("平和质");
				tv_category_info
				.setText("总体特征：阴阳气血调和，以体态适中、面色红润、精力充沛等为主要特征。");
			}
		}

	}

	/**
	 * 初始化控件及变量
	 */
	private void initWidget() {
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_category_info = (TextView) findViewById(R.id.tv_category_info);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		btn_evaluate_again = (Button) findViewById(R.id.btn_evaluate_again);
		btn_evaluate_again.setOnClickListener(mOnClickListener);
	}

	/**
	 * 监听事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_back:
				// When the page was opened from a saved record, back hands off to btnAppClick
				// without calling finish here; otherwise the questionnaire is reopened with back
				// yes and this page closes.
				if (forward.equalsIgnoreCase("yes")) { // 直接跳转进入
					btnAppClick(mBaseActivity);
				} else {
					intent = new Intent(ConstitutionResultActivity.this,
							ConstitutionQuestionnaireActivity.class);
					intent.putExtra("back", "yes");
					startActivity(intent);
					finish();
				}
				break;
			case R.id.btn_app:
				// The home screen is brought forward on tab 2, with CLEAR_TOP removing the
				// activities above it.
				intent = new Intent(ConstitutionResultActivity.this,
						HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_evaluate_again:
				// Starts a fresh questionnaire without the back extra.
				intent = new Intent(ConstitutionResultActivity.this,
						ConstitutionQuestionnaireActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Follows the same routing as btn_back, but also calls finish in the forward case.
			if (forward.equalsIgnoreCase("yes")) { // 直接跳转进入
				btnAppClick(mBaseActivity);
				finish();
			} else {
				Intent intent = new Intent(ConstitutionResultActivity.this,
						ConstitutionQuestionnaireActivity.class);
				intent.putExtra("back", "yes");
				startActivity(intent);
				finish();
			}
		}
		// super.onKeyDown runs for every key, including back after the branch above has already
		// called finish.
		return super.onKeyDown(keyCode, event);
	}

}
