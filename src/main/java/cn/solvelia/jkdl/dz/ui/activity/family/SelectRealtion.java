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
 * 选择与本人关系. 返回结果码 200, 附带 "id"(关系代码) 和 "relation"(文字)
 */
public class SelectRealtion extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_item);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.select_relation_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final String[] names = getResources().getStringArray(R.array.arr_relation_names);
		final String[] ids = getResources().getStringArray(R.array.arr_relation_ids);
		ListView list = (ListView) findViewById(R.id.list_select);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.family_selectitem, R.id.text, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("id", ids[position]);
				data.putExtra("relation", names[position]);
				setResult(200, data);
				finish();
			}
		});
	}
}
