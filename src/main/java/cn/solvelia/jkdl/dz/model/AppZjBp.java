/*
 * Holds one reading of three Short values (sbp, dbp, pulse), with its time, source and sync stamp,
 * as mutable fields behind plain accessors.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 体检-血压
 * 
 *
 */
public class AppZjBp {
	private Long id; // ID
	private String logicid; // 主数据索引
	/**
	 * The three values are Short, so each must lie between -32768 and 32767, and each may be null.
	 */
	private Short sbp; // 高压
	private Short dbp; // 低压
	private Short pulse; // 脉率
	/**
	 * setMeterdate keeps the passed Date reference, so later changes to that object alter this
	 * reading.
	 */
	private Date meterdate; // 测量时间
	private String metertype; // 测量类型
	private String dvsource; // 数据来源
	private Long syntime; // 同步时间
	/**
	 * idcard is stored exactly as given, with no format or length check.
	 */
	private String idcard;// 用户身份证号

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogicid() {
		return logicid;
	}

	public void setLogicid(String logicid) {
		this.logicid = logicid;
	}

	public Short getSbp() {
		return sbp;
	}

	public void setSbp(Short sbp) {
		this.sbp = sbp;
	}

	public Short getDbp() {
		return dbp;
	}

	public void setDbp(Short dbp) {
		this.dbp = dbp;
	}

	public Short getPulse() {
		return pulse;
	}

	public void setPulse(Short pulse) {
		this.pulse = pulse;
	}

	public Date getMeterdate() {
		return meterdate;
	}

	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}

	public String getMetertype() {
		return metertype;
	}

	public void setMetertype(String metertype) {
		this.metertype = metertype;
	}

	public String getDvsource() {
		return dvsource;
	}

	public void setDvsource(String dvsource) {
		this.dvsource = dvsource;
	}

	public Long getSyntime() {
		return syntime;
	}

	public void setSyntime(Long syntime) {
		this.syntime = syntime;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

}
