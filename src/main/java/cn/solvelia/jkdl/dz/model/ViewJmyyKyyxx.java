/*
 * Carries one row of string codes, dates and two Integer values as a plain getter and setter bean
 * with no logic of its own. Equality is by identity, because equals and hashCode are not
 * overridden, so two rows with the same logicid are still different keys in a HashSet.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

public class ViewJmyyKyyxx {
	private String logicid;
	private String ymcode;
	private String hospital;
	private Date yjrq;
	/**
	 * Boxed, so null means unset; comparing it with an int literal such as == 1 unboxes it and
	 * throws NullPointerException on null.
	 */
	private Integer sfjz;
	private Date yyrq;
	private String yfsb;
	private String ymbm;
	private String ymmc;
	private Integer zc;
	
	public String getLogicid() {
		return logicid;
	}
	public void setLogicid(String logicid) {
		this.logicid = logicid;
	}
	public String getYmcode() {
		return ymcode;
	}
	public void setYmcode(String ymcode) {
		this.ymcode = ymcode;
	}
	public Integer getZc() {
		return zc;
	}
	public void setZc(Integer zc) {
		this.zc = zc;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public Integer getSfjz() {
		return sfjz;
	}
	public void setSfjz(Integer sfjz) {
		this.sfjz = sfjz;
	}
	public Date getYjrq() {
		return yjrq;
	}
	public void setYjrq(Date yjrq) {
		this.yjrq = yjrq;
	}
	public Date getYyrq() {
		return yyrq;
	}
	public void setYyrq(Date yyrq) {
		this.yyrq = yyrq;
	}
	public String getYfsb() {
		return yfsb;
	}
	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}
	public String getYmbm() {
		return ymbm;
	}
	public void setYmbm(String ymbm) {
		this.ymbm = ymbm;
	}
	public String getYmmc() {
		return ymmc;
	}
	public void setYmmc(String ymmc) {
		this.ymmc = ymmc;
	}
}
