/*
 * Holds one entry with a Long steps plus time, source and sync stamp as mutable fields behind
 * plain accessors, shaped like the other AppZj classes.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 体检-运动步数
 * 
 *
 */
public class AppZjStep {
	private Long id; // ID
	private String logicid; // 主数据索引
	/**
	 * steps is a boxed Long, so large counts do not overflow, but null must be checked before
	 * unboxing.
	 */
	private Long steps; // 步数
	/**
	 * meterdate is a java.util.Date that the getter returns without copying.
	 */
	private Date meterdate; // 测量时间
	private String metertype; // 测量类型
	private String dvsource; // 数据来源
	/**
	 * idcard is stored as given, with no format check.
	 */
	private Long syntime; // 同步时间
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

	public Long getSteps() {
		return steps;
	}

	public void setSteps(Long steps) {
		this.steps = steps;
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
