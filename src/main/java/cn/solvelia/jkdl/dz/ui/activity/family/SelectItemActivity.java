/*
 * A base screen for picking one entry from a pair of string arrays. Subclasses pass the title,
 * names, ids, result extra key and result code through the constructor. A tap returns the id and
 * the name at that position with the subclass's result code and closes the screen; back closes it
 * without setting a result.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

/**
 * 从列表中选择一项（SelectSex、SelectRealtion）. 返回给定的结果码, 附带 "id"(代码) 和给定名称的文字
 */
public abstract class SelectItemActivity extends BaseActivity {

	private final int mTitle;
	private final int mNames;
	private final int mIds;
	private final String mNameKey;
	private final int mResultCode;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass must supply
	 * one that calls this.
	 */
	protected SelectItemActivity(int title, int names, int ids, String nameKey, int resultCode) {
		mTitle = title;
		mNames = names;
		mIds = ids;
		mNameKey = nameKey;
		mResultCode = resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_item);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final String[] names = getResources().getStringArray(mNames);
		// ids must be at least as long as names, because the click handler indexes both with the
		// same position.
		final String[] ids = getResources().getStringArray(mIds);
		ListView list = (ListView) findViewById(R.id.list_select);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.family_selectitem, R.id.text, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("id", ids[position]);
				data.putExtra(mNameKey, names[position]);
				setResult(mResultCode, data);
				finish();
			}
		});
	}
}
