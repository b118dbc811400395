/*
 * Search entry screen. A text watcher keeps the action label and the clear button in step with
 * whether the box is empty. Tapping the label either hands the query to SearchDataActivity or just
 * closes the screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class SearchActivity extends BaseActivity {
	TextView tm;
	EditText searchEdit;
	ImageButton ib_search_clear;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Empty text shows the cancel label and any text shows the search label, matching what
			// the click handler on tm does in each case.
			if (StringUtil.isEmpty(searchEdit.getText().toString())) {
				tm.setText("取消");
			} else {
				tm.setText("搜索");
			}
			if (StringUtil.isEmpty(s.toString())) {
				ib_search_clear.setVisibility(View.INVISIBLE);
			}
			if (!StringUtil.isEmpty(s.toString())) {
				ib_search_clear.setVisibility(View.VISIBLE);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docinfo_search);

		initView();

	}

	private void initView() {
		tm = (TextView) findViewById(R.id.tm);
		tm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With text, it starts the results screen with the query under "data" and closes
				// itself, so going back does not return here; with no text it only closes.
				if (!StringUtil.isEmpty(searchEdit.getText().toString())) {
					Intent intent = new Intent(mBaseActivity,
							SearchDataActivity.class);
					intent.putExtra("data", searchEdit.getText()
							.toString());
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});
		ib_search_clear = (ImageButton) findViewById(R.id.ib_search_clear);
		ib_search_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSearch();
			}
		});
		// Hidden at start because the box begins empty; the watcher shows it once text is typed.
		ib_search_clear.setVisibility(View.INVISIBLE);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchEdit.addTextChangedListener(textWatcher);
	}

	private void clearSearch() {
		// Setting empty text fires the watcher, which hides the clear button and resets the label;
		// the keyboard is then raised for new input.
		searchEdit.setText("");
		NormalUtil.showSoftInput(mBaseActivity, searchEdit);
	}

}
