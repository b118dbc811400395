package cn.solvelia.jkdl.dz.ui.activity.family;

import cn.solvelia.jkdl.dz.R;

/**
 * 选择性别. 返回结果码 100, 附带 "id"(1 男, 2 女) 和 "sex"(文字)
 */
public class SelectSex extends SelectItemActivity {

	public SelectSex() {
		super(R.string.select_sex_title, R.array.arr_sex_names, R.array.arr_sex_ids, "sex", 100);
	}
}
