package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

/**
 * 首页功能图标：图标、类型、名称和点击后打开的界面
 */
public class IndexModel {
	public int drawable;// 图标资源
	public int type;// 类型
	public String name;// 名称
	public Class<?> classZ;// 打开的界面

	public IndexModel(int drawable, int type, String name, Class<?> classZ) {
		this.drawable = drawable;
		this.type = type;
		this.name = name;
		this.classZ = classZ;
	}

	public String getName() {
		return name;
	}
}
