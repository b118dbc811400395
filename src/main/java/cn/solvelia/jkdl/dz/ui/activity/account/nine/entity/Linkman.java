package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 联系人/医生。Gson 按字段名绑定，所以字段名与服务器返回的键（SN、ID、RealName…）一致。
 * sortLetters 不来自服务器，由通讯录页按姓名拼音首字母填入。
 */
public class Linkman implements Serializable {

	private static final long serialVersionUID = 1L;

	private String SN; // 用户编号
	private String ID; // 通讯录记录ID
	private String RealName; // 姓名
	private String Mobile; // 手机
	private String Sex; // 性别 "1"为男
	private String DeptName; // 科室名称
	private String PYCode; // 拼音码
	private String Resident; // "1"为坐诊医生
	private String Status; // "1"为已是联系人
	private String sortLetters; // 拼音首字母（A-Z 或 #）

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getPYCode() {
		return PYCode;
	}

	public void setPYCode(String pYCode) {
		PYCode = pYCode;
	}

	public String getResident() {
		return Resident;
	}

	public void setResident(String resident) {
		Resident = resident;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
