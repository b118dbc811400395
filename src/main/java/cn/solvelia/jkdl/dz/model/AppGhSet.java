/*
 * Holds one settings row as plain mutable fields with getters and setters, and no validation or
 * logic. The fields are a hosid String, four time Strings and four boxed Integers, so null stands
 * for a value that was never set.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * mobileapp_ghSet实体对象
 * 
 * 
 */
public class AppGhSet {
	private Integer id;// 标识
	private String hosid;// 医院编号
	/**
	 * The four time fields are free-form Strings, so nothing here checks their format or that a
	 * start comes before its end.
	 */
	private String kssj1;// 上午开始时间
	private String kssj2;// 下午开始时间
	private String jssj1;// 上午结束时间
	private String jssj2;// 下午结束时间
	private Integer sumnum1;// 屏蔽号源
	private Integer space;// 间隔 秒
	private Integer sumnum2;// 取医院总有效号源上限
	private Integer num;// 预约号源数

	/**
	 * The accessors are named getID/setID rather than getId, so bean tools derive the property
	 * name ID, not id.
	 */
	public Integer getID() {
		return id;
	}

	public void setID(Integer id) {
		this.id = id;
	}

	public String getKssj1() {
		return kssj1;
	}

	public void setKssj1(String kssj1) {
		this.kssj1 = kssj1;
	}

	public String getKssj2() {
		return kssj2;
	}

	public void setKssj2(String kssj2) {
		this.kssj2 = kssj2;
	}

	public String getJssj1() {
		return jssj1;
	}

	public void setJssj1(String jssj1) {
		this.jssj1 = jssj1;
	}

	public String getJssj2() {
		return jssj2;
	}

	public void setJssj2(String jssj2) {
		this.jssj2 = jssj2;
	}

	public String getHosid() {
		return hosid;
	}

	public void setHosid(String hosid) {
		this.hosid = hosid;
	}

	public Integer getSpace() {
		return space;
	}

	public void setSpace(Integer space) {
		this.space = space;
	}

	public Integer getSumnum1() {
		return sumnum1;
	}

	public void setSumnum1(Integer sumnum1) {
		this.sumnum1 = sumnum1;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Integer getSumnum2() {
		return sumnum2;
	}

	public void setSumnum2(Integer sumnum2) {
		this.sumnum2 = sumnum2;
	}
}
