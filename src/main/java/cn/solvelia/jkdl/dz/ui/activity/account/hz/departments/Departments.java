/*
 * One guide entry with an id, a name and an image file name. The fields are package-private, so
 * classes in this package can bypass the setters.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

/**
 * 医院导航项(科室图 / 楼层), 由 HospitalGuide 接口返回
 */
public class Departments {

	String id;
	String name;// 名称
	String imgurl;// 图片文件名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
