/*
 * Holds one query row of seven String fields with plain getters and setters; nothing is parsed or
 * validated, so every field, the check time included, is kept exactly as supplied and reads null
 * until set.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class ExamineQuery implements Serializable {
	private String lrchecktime; // 检验时间
	private String username; // 申请人
	private String lrdapart; // 申请科室
	private String lrname; // 姓名
	private String userid; // 病人ID
	private String lrdh; // 检验登号
	private String hospitalname;
	
	
	/**
	 * The time comes back as the stored String, so sorting or comparing by it goes by character
	 * order, which matches time order only if every value shares one fixed format.
	 */
	public String getLrchecktime() {
		return lrchecktime;
	}
	public void setLrchecktime(String lrchecktime) {
		this.lrchecktime = lrchecktime;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLrdapart() {
		return lrdapart;
	}
	public void setLrdapart(String lrdapart) {
		this.lrdapart = lrdapart;
	}
	public String getLrname() {
		return lrname;
	}
	public void setLrname(String lrname) {
		this.lrname = lrname;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLrdh() {
		return lrdh;
	}
	public void setLrdh(String lrdh) {
		this.lrdh = lrdh;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	
	
}
