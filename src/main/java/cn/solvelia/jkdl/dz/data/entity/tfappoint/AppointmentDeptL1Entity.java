/*
 * Plain holder for one first-level department in the appointment flow. All four fields are strings
 * with getters and setters and no validation.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

/**
 * 预约挂号一级科室实体。由 getdeptlist 的返回数据填充：服务端的 "id"、"name" 在解析前被改名为
 * "deptid"、"deptname"。havedoctor 为 "0" 表示该科室暂无可预约的医生。
 */
public class AppointmentDeptL1Entity {

	private String deptid; //科室代码
	private String deptname; //科室名称
	/**
	 * Kept as a string rather than a boolean, so the check against "0" must be a string
	 * comparison.
	 */
	private String havedoctor; //是否有可预约医生
	private String address; //就诊地点

	/**
	 * The no-argument constructor lets reflection-based JSON parsers create the object before
	 * filling its fields.
	 */
	public AppointmentDeptL1Entity() {
	}

	public String getDeptid() {
		return deptid;
	}

	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getHavedoctor() {
		return havedoctor;
	}

	public void setHavedoctor(String havedoctor) {
		this.havedoctor = havedoctor;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
