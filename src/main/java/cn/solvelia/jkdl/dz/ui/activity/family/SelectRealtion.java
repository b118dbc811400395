/*
 * Configures the shared picker for relations; the parent class does all the work.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import cn.solvelia.jkdl.dz.R;

/**
 * 选择与本人关系. 返回结果码 200, 附带 "id"(关系代码) 和 "relation"(文字)
 */
public class SelectRealtion extends SelectItemActivity {

	public SelectRealtion() {
		super(R.string.select_relation_title, R.array.arr_relation_names, R.array.arr_relation_ids, "relation", 200);
	}
}
